// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {
    /**
     * multiSelect is ignored here; the host's helper applies it to the list.
     */
    public static ListShowParameter createShowListForm(String formId, boolean multiSelect) {
        ListShowParameter p = new ListShowParameter();
        p.setFormId(formId);
        return p;
    }
}
