package kd.bos.bill;

/** Stand-in of the host platform: how a form is opened. */
public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
