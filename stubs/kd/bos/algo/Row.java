// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.algo;

import kd.bos.dataentity.entity.DynamicObject;

/** A row of a data set. */
public class Row {
    private final DynamicObject values;

    public Row(DynamicObject values) {
        this.values = values;
    }

    public String getString(String field) {
        return values.getString(field);
    }

    public Long getLong(String field) {
        return values.getLong(field);
    }
}
