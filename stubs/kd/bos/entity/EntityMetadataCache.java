// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the form metadata (every metadata/forms.json on the class
 * path) and gives one entity type per table; a form with "table" shares that entity's table.
 */
public class EntityMetadataCache {
    private static final JSONObject FORMS = load();
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    private static JSONObject load() {
        JSONObject forms = new JSONObject();
        try {
            Enumeration<URL> urls = EntityMetadataCache.class.getClassLoader().getResources("metadata/forms.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    forms.putAll(JSON.parseObject(in, JSONObject.class));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return forms;
    }

    public static MainEntityType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(table(entity), t -> new BasedataEntityType(t, form(t)));
    }

    /** The metadata of a form, empty for a form it does not name. */
    public static JSONObject form(String formId) {
        JSONObject form = FORMS.getJSONObject(formId);
        return form == null ? new JSONObject() : form;
    }

    public static Set<String> formIds() {
        return FORMS.keySet();
    }

    /** A new instance of a class the metadata names (a plug-in or a controller). */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    /** The table whose rows a form reads and writes. */
    public static String table(String formId) {
        String table = form(formId).getString("table");
        return table == null ? formId : table;
    }
}
