// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.utils;

/** Hands on to commons-lang's StringUtils. */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
