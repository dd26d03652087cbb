// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.orm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

/**
 * The data layer, an in-memory store of rows per table. Base data
 * is kept as its id and read back as the stored object; a form with "view" in the metadata reads
 * the entry rows of another entity. A cache serves cached reads until it is evicted.
 */
public class ORM {
    private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();
    private static final Map<String, Map<String, DynamicObject>> CACHE = new HashMap<>();
    private static final DynamicObjectType QUERY_TYPE = new DynamicObjectType("query", null);
    private static long lastId = 1000000L;

    public static ORM create() {
        return new ORM();
    }

    public DynamicObject newDynamicObject(String entity) {
        DynamicObject o = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        o.set("id", 0L);
        return o;
    }

    /** Plumbing: empties the store and the cache. */
    public static synchronized void reset() {
        TABLES.clear();
        CACHE.clear();
    }

    /** Plumbing: stores a new object from names and values; an Object[][] value gives entry rows. */
    public static synchronized DynamicObject store(String entity, Object... namesAndValues) {
        DynamicObject o = create().newDynamicObject(entity);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            if (namesAndValues[i + 1] instanceof Object[][]) {
                for (Object[] row : (Object[][]) namesAndValues[i + 1]) {
                    DynamicObject entry = o.getDynamicObjectCollection(name).addNew();
                    for (int j = 0; j < row.length; j += 2) {
                        entry.set((String) row[j], row[j + 1]);
                    }
                }
            } else {
                o.set(name, namesAndValues[i + 1]);
            }
        }
        save(o);
        return o;
    }

    /** Stores an object; an id of 0 or none, here and in its rows, gets a new one. */
    public static synchronized void save(DynamicObject o) {
        o.forEachRow(r -> {
            if ("0".equals(QFilter.key(r.getPkValue()))) {
                r.set("id", ++lastId);
            }
        });
        List<DynamicObject> rows = TABLES.computeIfAbsent(o.getDataEntityType().getName(), t -> new ArrayList<>());
        rows.removeIf(r -> QFilter.key(r.getPkValue()).equals(QFilter.key(o.getPkValue())));
        rows.add(o.copy(true));
    }

    /** The stored objects of an entity that pass every filter (a null filter is skipped). */
    public static synchronized List<DynamicObject> find(String entity, QFilter... filters) {
        List<DynamicObject> rows = new ArrayList<>();
        JSONObject view = EntityMetadataCache.form(entity).getJSONObject("view");
        if (view != null) {
            DynamicObjectType type = EntityMetadataCache.getDataEntityType(entity);
            for (DynamicObject parent : find(view.getString("of"))) {
                for (DynamicObject entry : parent.getDynamicObjectCollection(view.getString("entry"))) {
                    DynamicObject row = new DynamicObject(type);
                    entry.values().forEach(row::set);
                    row.set(view.getString("parent"), parent.getPkValue());
                    row.set(view.getString("seq"), entry.get("seq"));
                    rows.add(row);
                }
            }
        } else {
            for (DynamicObject stored : TABLES.getOrDefault(EntityMetadataCache.table(entity), Collections.emptyList())) {
                rows.add(stored.copy(false));
            }
        }
        for (QFilter f : filters == null ? new QFilter[0] : filters) {
            if (f != null) {
                rows.removeIf(r -> !f.matches(r));
            }
        }
        return rows;
    }

    /** Rows of the selected fields ("path alias, ..."); a field of an entry gives a row per entry row. */
    public static synchronized DynamicObjectCollection select(String entity, String fields, QFilter[] filters, String orderBy) {
        List<DynamicObject> found = find(entity, filters);
        if (orderBy != null) {
            found.sort((a, b) -> {
                String x = QFilter.key(a.get(orderBy));
                String y = QFilter.key(b.get(orderBy));
                boolean numbers = x.matches("-?[\\d.]+") && y.matches("-?[\\d.]+");
                return numbers ? new BigDecimal(x).compareTo(new BigDecimal(y)) : x.compareTo(y);
            });
        }
        List<String[]> columns = new ArrayList<>();
        for (String field : fields.split(",")) {
            columns.add(field.trim().split("\\s+"));
        }
        DynamicObjectCollection result = new DynamicObjectCollection(QUERY_TYPE);
        for (DynamicObject row : found) {
            String entry = null;
            for (String[] column : columns) {
                int dot = column[0].indexOf('.');
                if (dot > 0 && row.get(column[0].substring(0, dot)) instanceof DynamicObjectCollection) {
                    entry = column[0].substring(0, dot);
                }
            }
            List<DynamicObject> scopes = entry == null ? Collections.singletonList(row) : row.getDynamicObjectCollection(entry);
            for (DynamicObject scope : scopes) {
                DynamicObject r = new DynamicObject(QUERY_TYPE);
                for (String[] column : columns) {
                    boolean inEntry = entry != null && column[0].startsWith(entry + ".");
                    List<Object> values = new ArrayList<>();
                    QFilter.collect(inEntry ? scope : row, inEntry ? column[0].substring(entry.length() + 1) : column[0], values);
                    Object v = values.isEmpty() ? null : values.get(0);
                    r.values().put(column[column.length - 1].toLowerCase(), v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v);
                }
                result.add(r);
            }
        }
        return result;
    }

    /** The stored object of an entity with this id; null for 0 or none. */
    public static synchronized DynamicObject loadRef(String entity, Object pk) {
        if ("0".equals(QFilter.key(pk))) {
            return null;
        }
        if (EntityMetadataCache.form(entity).getJSONObject("view") == null) {
            for (DynamicObject stored : TABLES.getOrDefault(EntityMetadataCache.table(entity), Collections.emptyList())) {
                if (QFilter.key(stored.getPkValue()).equals(QFilter.key(pk))) {
                    return stored.copy(false);
                }
            }
            return null;
        }
        List<DynamicObject> found = find(entity, new QFilter("id", "=", pk));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Reads through the cache. */
    public static synchronized DynamicObject fromCache(String entity, Object pk) {
        Map<String, DynamicObject> cache = CACHE.computeIfAbsent(EntityMetadataCache.table(entity), t -> new HashMap<>());
        DynamicObject o = cache.get(QFilter.key(pk));
        if (o == null) {
            o = loadRef(entity, pk);
            cache.put(QFilter.key(pk), o);
        }
        return o;
    }

    public static synchronized void evict(String entity, Object[] pks) {
        Map<String, DynamicObject> cache = CACHE.getOrDefault(EntityMetadataCache.table(entity), new HashMap<>());
        for (Object pk : pks) {
            cache.remove(QFilter.key(pk));
        }
    }
}
