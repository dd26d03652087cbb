// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.bill;

import kd.bos.form.plugin.AbstractFormPlugin;

/** A bill plug-in. */
public abstract class AbstractBillPlugIn extends AbstractFormPlugin {
}
