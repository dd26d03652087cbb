package kd.bos.dataentity.entity;

import java.util.HashSet;
import java.util.Set;

/** Stand-in of the host platform: which properties of an object count as changed by the user. */
public class DataEntityState {
    private final Set<Integer> bizChanged = new HashSet<>();

    public void setBizChanged(int ordinal, boolean changed) {
        if (changed) {
            bizChanged.add(ordinal);
        } else {
            bizChanged.remove(ordinal);
        }
    }

    public boolean isBizChanged(int ordinal) {
        return bizChanged.contains(ordinal);
    }
}
