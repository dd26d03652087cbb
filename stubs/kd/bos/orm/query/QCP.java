// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.orm.query;

/** Filter operators. */
public class QCP {
    public static final String equals = "=";
}
