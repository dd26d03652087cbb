// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.control;

import kd.bos.form.IFormView;

/** A control of a form. */
public class Control {
    protected final String key;
    protected final IFormView view;

    public Control(String key, IFormView view) {
        this.key = key;
        this.view = view;
    }

    public String getKey() {
        return key;
    }
}
