package kd.bos.dataentity.resource;

/** Stand-in of the host platform: resources in one language, so a text is its given text. */
public class ResManager {
    public static String loadKDString(String text, String id, String project, Object... args) {
        return text;
    }
}
