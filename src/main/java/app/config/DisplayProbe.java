package app.config;

import android.util.DisplayMetrics;

/** The default display: width and height in pixels, density in dpi. */
public class DisplayProbe extends BaseProvider {
    private final DisplayWrapper display;

    public DisplayProbe(DisplayWrapper display) {
        super("display");
        this.display = display;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public IdResult lookup(String id) {
        DisplayMetrics metrics = display.getMetrics();
        switch (id) {
            case "width":
                return new IdValue(String.valueOf(metrics.widthPixels));
            case "height":
                return new IdValue(String.valueOf(metrics.heightPixels));
            case "dpi":
                return new IdValue(String.valueOf(metrics.densityDpi));
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
