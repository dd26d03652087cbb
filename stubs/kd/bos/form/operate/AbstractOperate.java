// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;

/** An operation of a form, its key and option. */
public abstract class AbstractOperate {
    private final String operateKey;
    private final OperateOption option;

    protected AbstractOperate(String operateKey, OperateOption option) {
        this.operateKey = operateKey;
        this.option = option;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public OperateOption getOption() {
        return option;
    }
}
