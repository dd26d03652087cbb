// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

/** A shown form closed, with the data it returns. */
public class ClosedCallBackEvent {
    private final String actionId;
    private final Object returnData;

    public ClosedCallBackEvent(String actionId, Object returnData) {
        this.actionId = actionId;
        this.returnData = returnData;
    }

    public String getActionId() {
        return actionId;
    }

    public Object getReturnData() {
        return returnData;
    }
}
