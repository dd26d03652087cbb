// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/** Loads whole stored objects (all fields, whatever is selected). */
public class BusinessDataServiceHelper {
    /**
     * Ignores fields; the platform loads only selected fields, this loads all.
     */
    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        return ORM.find(entity, filters).toArray(new DynamicObject[0]);
    }

    public static DynamicObject[] load(Object[] pks, IDataEntityType type) {
        return ORM.find(type.getName(), new QFilter("id", "in", pks)).toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return ORM.loadRef(entity, pk);
    }

    public static DynamicObject loadSingle(String entity, String fields, QFilter[] filters) {
        List<DynamicObject> found = ORM.find(entity, filters);
        return found.isEmpty() ? null : found.get(0);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity, String fields) {
        return ORM.fromCache(entity, pk);
    }
}
