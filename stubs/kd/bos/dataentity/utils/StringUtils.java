package kd.bos.dataentity.utils;

/** Stand-in of the host platform: commons-lang's StringUtils. */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
