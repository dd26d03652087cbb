// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.flex;

/**
 * An auxiliary property. Its display style is read from the
 * disprops text, the names of the parts shown separated by commas; the display property joins
 * them with "+".
 */
public class FlexProperty {
    public class DisplayStyle {
        private final String[] parts;

        public DisplayStyle(String disprops) {
            parts = disprops.trim().isEmpty() ? new String[0] : disprops.trim().split("\\s*,\\s*");
        }

        public DisplayProperty getDisplayProperty() {
            return new DisplayProperty(String.join("+", parts));
        }
    }

    public static class DisplayProperty {
        private final String value;

        DisplayProperty(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
