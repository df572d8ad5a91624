package com.talradex;

import java.util.Map;

/** The headers of a response that the app received. */
public class AGResponse {
    private final Map<String, String> headers;

    public AGResponse(Map<String, String> headers) {
        // The map is kept as given, so later changes to it show here.
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
