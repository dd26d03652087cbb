// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.filter;

import java.util.List;

/** A field of the filter container and the values chosen. */
public class ControlFilter {
    private final String fieldName;
    private final List<Object> value;

    public ControlFilter(String fieldName, List<Object> value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<Object> getValue() {
        return value;
    }
}
