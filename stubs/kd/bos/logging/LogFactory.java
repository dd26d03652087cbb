// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(type.getName());
    }
}
