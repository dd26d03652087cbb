// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

import kd.bos.entity.operate.result.OperationResult;

/** An operation ran. */
public class AfterDoOperationEventArgs {
    private final String operateKey;
    private final OperationResult operationResult;

    public AfterDoOperationEventArgs(String operateKey, OperationResult operationResult) {
        this.operateKey = operateKey;
        this.operationResult = operationResult;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }
}
