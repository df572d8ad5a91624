package com.talradex.io;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The kernel's payload as it is saved between starts: its values and its snapshot. */
public class KernelPayloadInstance implements Serializable {
    private static final long serialVersionUID = 1L;

    public final HashMap<String, String> minPayload;
    public final HashMap<String, String> maxPayload;

    public KernelPayloadInstance(Map<String, String> minPayload, Map<String, String> maxPayload) {
        // Copying means later changes to the caller's maps are not saved. A null map throws
        // NullPointerException.
        this.minPayload = new HashMap<>(minPayload);
        this.maxPayload = new HashMap<>(maxPayload);
    }
}
