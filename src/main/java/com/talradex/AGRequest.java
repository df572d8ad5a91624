package com.talradex;

import java.util.HashMap;
import java.util.Map;

/** An app request that the SDK decorates with its headers. */
public class AGRequest {
    private final String url;
    private final Map<String, String> headers = new HashMap<>();

    public AGRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        // A repeated name replaces the earlier value. getHeaders hands out this same map, not a
        // copy.
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
