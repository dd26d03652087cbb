// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.filter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The filter container's chosen values, the last chosen current. */
public class ControlFilters {
    private final Map<String, List<Object>> filters = new HashMap<>();
    private ControlFilter current;

    /** Plumbing: the user chooses values for a field. */
    public void setFilter(String fieldName, List<Object> values) {
        filters.put(fieldName, values);
        current = new ControlFilter(fieldName, values);
    }

    public List<Object> getFilter(String fieldName) {
        return filters.get(fieldName);
    }

    public ControlFilter getCurrentControlFilter() {
        return current;
    }
}
