package kd.bos.form.events;

import java.util.List;
import java.util.Map;

/** Stand-in of the host platform: a search in the filter container ("FieldName" and "Value" lists). */
public class FilterContainerSearchClickArgs {
    private final Map<String, List<Object>> currentCommonFilter;

    public FilterContainerSearchClickArgs(Map<String, List<Object>> currentCommonFilter) {
        this.currentCommonFilter = currentCommonFilter;
    }

    public Map<String, List<Object>> getCurrentCommonFilter() {
        return currentCommonFilter;
    }
}
