// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.operate.result;

/** Whether an operation succeeded, and its message. */
public class OperationResult {
    private final boolean success;
    private final String message;

    public OperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
