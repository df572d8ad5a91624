package com.talradex.agent;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;

import app.config.AgentLoader;
import app.config.ConfigStore;
import app.config.DeviceUtils;

/** The object that the kernel script calls. Lists come as JSON arrays of strings. */
public class NativeAgent {
    private final ConfigStore store;
    private final AgentLoader agent;

    public NativeAgent(ConfigStore store, AgentLoader agent) {
        this.store = store;
        this.agent = agent;
    }

    /** Sets the header values: alternating names and values. */
    @JavascriptInterface
    public void load(String pairs) {
        store.load(toArray(pairs));
    }

    /** Sets the header snapshot: alternating names and values. */
    @JavascriptInterface
    public void initialize(String pairs) {
        store.initialize(toArray(pairs));
    }

    @JavascriptInterface
    public String lookup(String key, String id) {
        return agent.lookup(key, id);
    }

    @JavascriptInterface
    public void sensor(String type, String callback, String args) {
        String[] values = toArray(args);
        agent.startSensor(type, callback, values == null ? new String[0] : values);
    }

    /**
     * Malformed JSON gives null rather than throwing into the script. load and initialize pass
     * that null on, while sensor turns it into an empty array.
     */
    private static String[] toArray(String json) {
        try {
            return DeviceUtils.toStringArray(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
