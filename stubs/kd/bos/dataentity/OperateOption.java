// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

/** The variables an operation carries. */
public class OperateOption {
    private final Map<String, String> variables = new HashMap<>();

    public static OperateOption create() {
        return new OperateOption();
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }

    public String getVariableValue(String name) {
        return variables.get(name);
    }
}
