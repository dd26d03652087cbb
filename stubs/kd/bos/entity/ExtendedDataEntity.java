// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/** An object an operation validates. */
public class ExtendedDataEntity {
    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }
}
