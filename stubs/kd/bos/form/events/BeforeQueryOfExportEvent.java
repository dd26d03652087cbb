// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

/** The fields an export is about to read. */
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
