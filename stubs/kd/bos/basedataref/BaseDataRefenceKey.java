// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.basedataref;

/** The entity whose data refers to base data. */
public class BaseDataRefenceKey {
    private final String refEntityKey;

    public BaseDataRefenceKey(String refEntityKey) {
        this.refEntityKey = refEntityKey;
    }

    public String getRefEntityKey() {
        return refEntityKey;
    }
}
