package app.config;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Reads the metrics of the default display. */
public class DisplayWrapper {
    private final WindowManager windowManager;

    public DisplayWrapper(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public DisplayMetrics getMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
