// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;

/**
 * A filter "property operator value" with the operators =, != and
 * in. and/or join further filters to this one, evaluated left to right.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> joined = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public QFilter and(QFilter filter) {
        joined.add(new Object[] {"and", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        joined.add(new Object[] {"or", filter});
        return this;
    }

    /** Whether a row passes this filter and those joined to it. */
    public boolean matches(DynamicObject row) {
        boolean result = test(row);
        for (Object[] j : joined) {
            boolean next = ((QFilter) j[1]).matches(row);
            result = "and".equals(j[0]) ? result && next : result || next;
        }
        return result;
    }

    private boolean test(DynamicObject row) {
        List<Object> found = new ArrayList<>();
        if (property.matches("-?\\d+")) {
            found.add(Long.valueOf(property));
        } else {
            collect(row, property, found);
        }
        Collection<?> wanted = value instanceof Object[] ? Arrays.asList((Object[]) value)
                : value instanceof Collection ? (Collection<?>) value : Arrays.asList(value);
        for (Object v : found) {
            boolean any = false;
            for (Object w : wanted) {
                any |= key(v).equals(key(w));
            }
            if ("!=".equals(cp) ? !any : any) {
                return true;
            }
        }
        return false;
    }

    /** The values at a dotted path; a row of an entry or multi-select field gives one each. */
    public static void collect(Object v, String path, List<Object> out) {
        if (v instanceof DynamicObjectCollection && !(v instanceof LocaleDynamicObjectCollection)) {
            for (DynamicObject row : (DynamicObjectCollection) v) {
                collect(row, path, out);
            }
        } else if (path.isEmpty() || !(v instanceof DynamicObject)) {
            out.add(path.isEmpty() ? v : null);
        } else {
            int dot = path.indexOf('.');
            DynamicObject o = (DynamicObject) v;
            collect(o.get(dot < 0 ? path : path.substring(0, dot)), dot < 0 ? "" : path.substring(dot + 1), out);
        }
    }

    /** The value a filter compares: an object by its id, a missing one as 0, booleans as 1/0. */
    public static String key(Object v) {
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v == null) {
            return "0";
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString();
        }
        return v.toString();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("(" + property + " " + cp + " " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
        for (Object[] j : joined) {
            s.append(' ').append(j[0]).append(' ').append(j[1]);
        }
        return s.append(')').toString();
    }
}
