// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.bill;

/** How a form is opened. */
public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
