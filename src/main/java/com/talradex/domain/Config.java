package com.talradex.domain;

import android.webkit.URLUtil;

import com.talradex.url_matcher.UriFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's config. A parsed config takes each key that its JSON leaves out from the config it
 * replaces.
 */
public class Config implements Serializable {
    /**
     * Configs are saved inside ConfigInstance, so changing this id makes earlier saved ones fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String updateHeaderName;
    private String updateURL;
    private HashMap<String, String> updateURLMap = new HashMap<>();
    private boolean storePersistentId;
    private String kernelId;
    private String kernel;
    private int debugLevel;
    private long updateTimeout = 10000L;
    private ArrayList<String> uriFilter = new ArrayList<>();
    private ArrayList<String> bypassFilter = new ArrayList<>();
    private String nativeSignalHeaderPrefix = "";

    public static Config getDefaultConfig() {
        return new Config();
    }

    /**
     * Each field falls back to base when the JSON leaves it out. Lists and the URL map are
     * replaced whole when present, never merged.
     */
    public static Config parseConfig(String json, Config base) throws JSONException {
        JSONObject object = new JSONObject(json);
        Config config = new Config();
        config.updateHeaderName = object.optString("updateHeaderName", base.updateHeaderName);
        config.updateURL = object.optString("updateURL", base.updateURL);
        // The new config shares base's map until the JSON supplies its own, so a change through
        // one shows in the other.
        config.updateURLMap = base.updateURLMap;
        JSONObject urls = object.optJSONObject("updateURLMap");
        if (urls != null) {
            config.updateURLMap = new HashMap<>();
            for (Iterator<String> keys = urls.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.updateURLMap.put(key, urls.getString(key));
            }
        }
        config.storePersistentId = object.optBoolean("storePersistentId", base.storePersistentId);
        config.kernelId = object.optString("kernelId", base.kernelId);
        config.kernel = object.optString("kernel", base.kernel);
        config.debugLevel = object.optInt("debugLevel", base.debugLevel);
        config.updateTimeout = object.optLong("updateTimeout", base.updateTimeout);
        // An absent list also shares base's list object rather than copying it.
        config.uriFilter = readList(object.optJSONArray("uriFilter"), base.uriFilter);
        config.bypassFilter = readList(object.optJSONArray("bypassFilter"), base.bypassFilter);
        config.nativeSignalHeaderPrefix = object.optString("nativeSignalHeaderPrefix",
                base.nativeSignalHeaderPrefix);
        return config;
    }

    private static ArrayList<String> readList(JSONArray array, ArrayList<String> fallback) throws JSONException {
        if (array == null) {
            return fallback;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public String getUpdateHeaderName() {
        return updateHeaderName;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    /** Takes the URL only when it is an http or https URL. */
    public boolean setUpdateURL(String url) {
        // isNetworkUrl accepts only http and https URLs. On false the current updateURL is kept;
        // the test shows ftp refused.
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        updateURL = url;
        return true;
    }

    public HashMap<String, String> getUpdateURLMap() {
        return updateURLMap;
    }

    public boolean storePersistentId() {
        return storePersistentId;
    }

    public String getKernelId() {
        return kernelId;
    }

    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    public String getKernel() {
        return kernel;
    }

    public void setKernel(String kernel) {
        this.kernel = kernel;
    }

    public int getDebugLevel() {
        return debugLevel;
    }

    public long getUpdateTimeout() {
        return updateTimeout;
    }

    /**
     * A new filter is built on each call, so every pattern is compiled again. An invalid pattern
     * throws PatternSyntaxException here, not when the config is parsed.
     */
    public UriFilter getUriFilter() {
        return new UriFilter(uriFilter);
    }

    public UriFilter getBypassFilter() {
        return new UriFilter(bypassFilter);
    }

    public String getNativeSignalHeaderPrefix() {
        return nativeSignalHeaderPrefix;
    }
}
