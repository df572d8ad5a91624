/*
 * Stand-in for the Java face of the SDK's native signals library, which this project does not
 * hold and cannot have. It loads no native code: the kernel id it is handed goes nowhere, and every
 * reading it gives is 0, as from a device where the library found nothing.
 */
package com.talradex.signals;

import android.content.Context;

public final class NdkManager {
    private static NdkManager instance;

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
    }

    public int getDpi() {
        return 0;
    }

    public int getIpi() {
        return 0;
    }
}
