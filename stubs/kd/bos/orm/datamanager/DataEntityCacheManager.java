// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.orm.datamanager;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.orm.ORM;

/** Evicts cached objects of a type. */
public class DataEntityCacheManager {
    private final IDataEntityType type;

    public DataEntityCacheManager(IDataEntityType type) {
        this.type = type;
    }

    public void removeByPrimaryKey(Object[] pks) {
        ORM.evict(type.getName(), pks);
    }
}
