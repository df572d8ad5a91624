/*
 * Stand-in for the Java face of the SDK's native signals library, which this project does not
 * hold. It loads no native code: it keeps the kernel id it is given and reports no native
 * signals (both readings are 0).
 */
package com.talradex.signals;

import android.content.Context;

public final class NdkManager {
    private static NdkManager instance;
    private volatile String kernelId;

    private NdkManager() {
    }

    public static synchronized NdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NdkManager();
        }
        return instance;
    }

    /** Hands the kernel id to the signals library. */
    public void querySpi(String kernelId) {
        this.kernelId = kernelId;
    }

    /** The library's pending signal count: none without the native library. */
    public int getDpi() {
        return 0;
    }

    /** The library's integrity reading: none without the native library. */
    public int getIpi() {
        return 0;
    }
}
