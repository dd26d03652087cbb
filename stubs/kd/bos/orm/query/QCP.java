package kd.bos.orm.query;

/** Stand-in of the host platform: filter operators. */
public class QCP {
    public static final String equals = "=";
}
