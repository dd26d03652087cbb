package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;

/** Stand-in of the host platform: an operation invoked on a form. */
public class FormOperate extends AbstractOperate {
    public FormOperate(String operateKey, OperateOption option) {
        super(operateKey, option);
    }
}
