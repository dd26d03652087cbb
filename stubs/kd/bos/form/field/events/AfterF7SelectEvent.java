// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.field.events;

import java.util.EventObject;

/** A row was picked from an F7 list; the source is the field's control. */
public class AfterF7SelectEvent extends EventObject {
    public AfterF7SelectEvent(Object source) {
        super(source);
    }
}
