package co.garrivik.oper.nads.control;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The config file's close lists: inits closed by "type_name" and loads closed by ad id.
 */
public class AdCloseControl {
    private static final AdCloseControl instance = new AdCloseControl();
    private final Set<String> closedInits = new HashSet<>();
    private final Set<String> closedLoads = new HashSet<>();

    public static AdCloseControl getInstance() {
        return instance;
    }

    /** Takes the lists "close_init" and "close_load" of the config. */
    public void setConfig(JSONObject config) {
        read(config.optJSONArray("close_init"), closedInits);
        read(config.optJSONArray("close_load"), closedLoads);
    }

    private static void read(JSONArray list, Set<String> into) {
        into.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            into.add(list.optString(i));
        }
    }

    public boolean isInitAllowed(String type, String name) {
        return !closedInits.contains(type + "_" + name);
    }

    public boolean isLoadAllowed(String type, String name, String adId) {
        return !closedLoads.contains(adId);
    }
}
