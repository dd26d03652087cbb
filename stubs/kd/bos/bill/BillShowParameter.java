package kd.bos.bill;

import kd.bos.form.FormShowParameter;

/** Stand-in of the host platform: what bill to show. */
public class BillShowParameter extends FormShowParameter {
}
