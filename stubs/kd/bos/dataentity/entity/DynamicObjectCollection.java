// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/** The rows of an entry, a multi-select base-data field or a query. */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private final DynamicObjectType rowType;

    public DynamicObjectCollection(DynamicObjectType rowType) {
        this.rowType = rowType;
    }

    public DynamicObjectType getDynamicObjectType() {
        return rowType;
    }

    /** Adds a new row (id 0) of this collection's row type. */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(rowType);
        row.set("id", 0L);
        add(row);
        return row;
    }

    /** An empty collection of the same kind and row type. */
    public DynamicObjectCollection newEmpty() {
        return new DynamicObjectCollection(rowType);
    }
}
