// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.entity;

import java.util.HashSet;
import java.util.Set;

/** Which properties of an object count as changed by the user. */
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
