// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.entity;

/** A text shown in the current language (one language here). */
public class LocaleString {
    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
