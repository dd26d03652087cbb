// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

/** What bill to show. */
public class BillShowParameter extends FormShowParameter {
}
