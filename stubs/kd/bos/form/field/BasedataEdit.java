// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.IFormView;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;

/** A base-data field, its F7 button and F7 list. */
public class BasedataEdit extends Control {
    private final List<BeforeF7SelectListener> beforeListeners = new ArrayList<>();
    private final List<AfterF7SelectListener> afterListeners = new ArrayList<>();

    public BasedataEdit(String key, IFormView view) {
        super(key, view);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        beforeListeners.add(listener);
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        afterListeners.add(listener);
    }

    /** Plumbing: the user clicks the F7 button; the F7 list shown, null when it was cancelled. */
    public ListView click() {
        DynamicProperty p = view.getModel().getDataEntityType().getProperty(key);
        BeforeF7SelectEvent e = new BeforeF7SelectEvent(this, p, ShowFormHelper.createShowListForm(p.getRef(), false));
        beforeListeners.forEach(l -> l.beforeF7Select(e));
        if (e.isCancel()) {
            return null;
        }
        view.showForm(e.getFormShowParameter());
        return ListView.lookup((ListShowParameter) e.getFormShowParameter());
    }

    /** Plumbing: the user picks the row with this id from the F7 list. */
    public void select(Object pk) {
        view.getModel().setValue(key, pk);
        AfterF7SelectEvent e = new AfterF7SelectEvent(this);
        afterListeners.forEach(l -> l.afterF7Select(e));
    }
}
