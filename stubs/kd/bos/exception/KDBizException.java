// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.exception;

/** A business error, its message that of its error code. */
public class KDBizException extends RuntimeException {
    private final ErrorCode errorCode;

    public KDBizException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
