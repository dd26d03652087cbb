package kd.bos.bill;

import kd.bos.form.plugin.AbstractFormPlugin;

/** Stand-in of the host platform: a bill plug-in. */
public abstract class AbstractBillPlugIn extends AbstractFormPlugin {
}
