package kd.bos.form.events;

/** Stand-in of the host platform: the fields an export is about to read. */
public class BeforeQueryOfExportEvent {
    private String selectFields;

    public BeforeQueryOfExportEvent(String selectFields) {
        this.selectFields = selectFields;
    }

    public String getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(String selectFields) {
        this.selectFields = selectFields;
    }
}
