// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.basedataref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Finds stored data of other entities (of the metadata, not the
 * ignored ones) whose base-data fields, in the head or an entry, refer to the given objects.
 */
public class BaseDataCheckRefrence {
    private final List<String> ignoreRefEntityIds = new ArrayList<>();

    public List<String> getIgnoreRefEntityIds() {
        return ignoreRefEntityIds;
    }

    public Map<Object, BaseDataCheckRefrenceResult> checkRef(BasedataEntityType type, Object[] pks) {
        Map<Object, BaseDataCheckRefrenceResult> found = new HashMap<>();
        for (String entity : EntityMetadataCache.formIds()) {
            if (ignoreRefEntityIds.contains(entity) || !entity.equals(EntityMetadataCache.table(entity))) {
                continue;
            }
            List<String> paths = new ArrayList<>();
            for (IDataEntityProperty p : new ArrayList<>(EntityMetadataCache.getDataEntityType(entity).getProperties())) {
                DynamicProperty field = (DynamicProperty) p;
                if (type.getName().equals(field.getRef())) {
                    paths.add(field.getName());
                }
                if ("entry".equals(field.getKind())) {
                    for (IDataEntityProperty q : new ArrayList<>(field.getItemType().getProperties())) {
                        if (type.getName().equals(((DynamicProperty) q).getRef())) {
                            paths.add(field.getName() + "." + q.getName());
                        }
                    }
                }
            }
            for (String path : paths) {
                for (Object pk : pks) {
                    if (!found.containsKey(pk) && !ORM.find(entity, new QFilter(path, "=", pk)).isEmpty()) {
                        found.put(pk, new BaseDataCheckRefrenceResult(new BaseDataRefenceKey(entity)));
                    }
                }
            }
        }
        return found;
    }
}
