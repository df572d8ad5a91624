package com.selbeto.mobile.SimasMerchant;

import android.app.Application;
import android.util.Log;

import com.talradex.APIGuard;

import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.ApiGuardManager;

/** The app's start: sets the request-protection SDK going with the config it ships. */
public class MainApplication extends Application implements APIGuard.InitializationCallback {
    static final String CONFIG_ASSET = "apiguard.json";
    private static final String TAG = "SimasMerchant";

    /** What the SDK reported through its callbacks, in order. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The application passes itself as both context and callback, so every SDK report ends up
        // in messages.
        ApiGuardManager.getInstance().initFromAssetName(this, this, CONFIG_ASSET, 2, BuildConfig.BUILD_TYPE);
    }

    private void report(String message) {
        // A CopyOnWriteArrayList lets readers iterate while callbacks add from another thread
        // without ConcurrentModificationException.
        messages.add(message);
        Log.i(TAG, message);
    }

    @Override
    public void checkCertificates(List<Certificate> certificates, String host) {
        report("certificates checked for " + host);
    }

    @Override
    public void log(String message) {
        report("log: " + message);
    }

    @Override
    public void onInitializationSuccess() {
        report("initialization succeeded");
    }

    @Override
    public void onInitializationFailure(String error) {
        report("initialization failed: " + error);
    }
}
