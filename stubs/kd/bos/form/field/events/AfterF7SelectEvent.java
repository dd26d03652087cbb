package kd.bos.form.field.events;

import java.util.EventObject;

/** Stand-in of the host platform: a row was picked from an F7 list; the source is the field's control. */
public class AfterF7SelectEvent extends EventObject {
    public AfterF7SelectEvent(Object source) {
        super(source);
    }
}
