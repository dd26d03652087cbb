// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * An object of a type, its values by property name (ignoring
 * case); a dotted name walks referenced objects.
 */
public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final DataEntityState state = new DataEntityState();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }

    public Object getPkValue() {
        return get("id");
    }

    public Object get(String name) {
        String key = name.toLowerCase();
        int dot = key.indexOf('.');
        if (values.containsKey(key) || dot < 0) {
            return values.get(key);
        }
        Object head = values.get(key.substring(0, dot));
        return head instanceof DynamicObject ? ((DynamicObject) head).get(key.substring(dot + 1)) : null;
    }

    public void set(String name, Object value) {
        DynamicProperty p = type.getProperty(name);
        values.put(name.toLowerCase(), p.convert(get(name), value));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object v = get(name);
        if (v == null) {
            v = new DynamicObjectCollection(type.getProperty(name).getItemType());
            values.put(name.toLowerCase(), v);
        }
        return (DynamicObjectCollection) v;
    }

    public String getString(String name) {
        Object v = get(name);
        if (v instanceof LocaleDynamicObjectCollection) {
            return ((LocaleDynamicObjectCollection) v).getValue(RequestContext.get().getLang());
        }
        return v == null ? null : v.toString();
    }

    public long getLong(String name) {
        Object v = get(name);
        v = v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || v.toString().isEmpty() ? 0L : Long.parseLong(v.toString());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object v = get(name);
        return v instanceof Boolean ? (Boolean) v : v != null && ("1".equals(v.toString()) || "true".equals(v.toString()));
    }

    /**
     * A deep copy: rows of collections are copied. For the store, base data is kept as its id;
     * from the store, each value is set again, so an id of base data becomes the stored object.
     */
    public DynamicObject copy(boolean forStore) {
        DynamicObject c = new DynamicObject(type);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = ((DynamicObjectCollection) v).newEmpty();
                for (DynamicObject row : (DynamicObjectCollection) v) {
                    rows.add(row.copy(forStore));
                }
                v = rows;
            } else if (forStore && v instanceof DynamicObject && type.getProperty(e.getKey()).isRef()) {
                v = ((DynamicObject) v).getPkValue();
            }
            if (forStore) {
                c.values.put(e.getKey(), v);
            } else {
                c.set(e.getKey(), v);
            }
        }
        return c;
    }

    /** Runs an action on this object, then on each row of its entries, deep. */
    public void forEachRow(Consumer<DynamicObject> action) {
        action.accept(this);
        for (Object v : values.values()) {
            if (v instanceof DynamicObjectCollection && !(v instanceof LocaleDynamicObjectCollection)) {
                ((DynamicObjectCollection) v).forEach(row -> row.forEachRow(action));
            }
        }
    }

    /** The values by property name (lower case). */
    public Map<String, Object> values() {
        return values;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
