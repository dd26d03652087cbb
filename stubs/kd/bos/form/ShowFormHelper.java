package kd.bos.form;

import kd.bos.list.ListShowParameter;

/** Stand-in of the host platform. */
public class ShowFormHelper {
    public static ListShowParameter createShowListForm(String formId, boolean multiSelect) {
        ListShowParameter p = new ListShowParameter();
        p.setFormId(formId);
        return p;
    }
}
