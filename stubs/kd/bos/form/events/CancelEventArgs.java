// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

import java.util.EventObject;

/** An event a plug-in may cancel. */
public class CancelEventArgs extends EventObject {
    private boolean cancel;

    public CancelEventArgs(Object source) {
        super(source);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
