package com.talradex.state;

import android.app.Application;
import android.content.Context;

/** Holds the application context that the SDK was initialised with. */
public final class ApplicationContext {
    private static final ApplicationContext INSTANCE = new ApplicationContext();
    private volatile Context context;

    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    public static Context get() {
        return INSTANCE.context;
    }

    public void initialize(Application application) {
        // get() returns null until this runs, and volatile makes the value set here visible on
        // other threads.
        context = application.getApplicationContext();
    }
}
