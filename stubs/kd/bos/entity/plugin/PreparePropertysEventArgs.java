package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the host platform: the fields an operation loads (the stand-in loads all). */
public class PreparePropertysEventArgs {
    private final List<String> fieldKeys = new ArrayList<>();

    public List<String> getFieldKeys() {
        return fieldKeys;
    }
}
