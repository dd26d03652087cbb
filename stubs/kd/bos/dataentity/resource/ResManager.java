// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.resource;

/** Resources in one language, so a text is its given text. */
public class ResManager {
    /**
     * This stub ignores the id and project; the platform looks the text up by them for the current
     * language.
     */
    public static String loadKDString(String text, String id, String project, Object... args) {
        return text;
    }
}
