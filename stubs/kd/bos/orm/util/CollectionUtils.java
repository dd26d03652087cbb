package kd.bos.orm.util;

import java.util.Collection;

/** Stand-in of the host platform. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
