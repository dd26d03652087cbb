// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;

/** An operation invoked on a form. */
public class FormOperate extends AbstractOperate {
    public FormOperate(String operateKey, OperateOption option) {
        super(operateKey, option);
    }
}
