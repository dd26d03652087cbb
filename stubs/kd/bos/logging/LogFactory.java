package kd.bos.logging;

/** Stand-in of the host platform. */
public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(type.getName());
    }
}
