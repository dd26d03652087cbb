// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

/** Texts a page keeps between events. */
public class PageCache {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
