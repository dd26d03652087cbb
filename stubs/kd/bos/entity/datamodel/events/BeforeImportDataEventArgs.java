// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.datamodel.events;

import java.util.Map;

import kd.bos.form.events.CancelEventArgs;

/** A row of an import, before it is imported. */
public class BeforeImportDataEventArgs extends CancelEventArgs {
    private final Map<String, Object> sourceData;
    private String cancelMessage;
    private boolean fireAfterImportData = true;

    public BeforeImportDataEventArgs(Object source, Map<String, Object> sourceData) {
        super(source);
        this.sourceData = sourceData;
    }

    public Map<String, Object> getSourceData() {
        return sourceData;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public boolean isFireAfterImportData() {
        return fireAfterImportData;
    }

    public void setFireAfterImportData(boolean fireAfterImportData) {
        this.fireAfterImportData = fireAfterImportData;
    }
}
