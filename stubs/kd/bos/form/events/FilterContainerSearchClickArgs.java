// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

import java.util.List;
import java.util.Map;

/** A search in the filter container ("FieldName" and "Value" lists). */
public class FilterContainerSearchClickArgs {
    private final Map<String, List<Object>> currentCommonFilter;

    public FilterContainerSearchClickArgs(Map<String, List<Object>> currentCommonFilter) {
        this.currentCommonFilter = currentCommonFilter;
    }

    public Map<String, List<Object>> getCurrentCommonFilter() {
        return currentCommonFilter;
    }
}
