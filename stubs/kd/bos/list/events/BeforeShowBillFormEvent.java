// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.list.events;

import kd.bos.bill.BillShowParameter;
import kd.bos.form.events.CancelEventArgs;

/** A list is about to show a bill. */
public class BeforeShowBillFormEvent extends CancelEventArgs {
    private final BillShowParameter parameter;

    public BeforeShowBillFormEvent(Object source, BillShowParameter parameter) {
        super(source);
        this.parameter = parameter;
    }

    public BillShowParameter getParameter() {
        return parameter;
    }
}
