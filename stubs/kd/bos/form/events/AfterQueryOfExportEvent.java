package kd.bos.form.events;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in of the host platform: the rows an export read. */
public class AfterQueryOfExportEvent {
    private final DynamicObject[] queryValues;

    public AfterQueryOfExportEvent(DynamicObject[] queryValues) {
        this.queryValues = queryValues;
    }

    public DynamicObject[] getQueryValues() {
        return queryValues;
    }
}
