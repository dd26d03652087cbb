// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

import kd.bos.dataentity.entity.DynamicObject;

/** The rows an export read. */
public class AfterQueryOfExportEvent {
    private final DynamicObject[] queryValues;

    public AfterQueryOfExportEvent(DynamicObject[] queryValues) {
        this.queryValues = queryValues;
    }

    public DynamicObject[] getQueryValues() {
        return queryValues;
    }
}
