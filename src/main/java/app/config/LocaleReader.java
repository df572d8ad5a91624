package app.config;

import android.content.Context;

/** The locales the app's resources use: the first one, or all of them as language tags. */
public class LocaleReader extends BaseProvider {
    private final Context context;

    public LocaleReader(Context context) {
        super("locale");
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public IdResult lookup(String id) {
        switch (id) {
            case "locale":
                return new IdValue(context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
            case "locales":
                return new IdValue(context.getResources().getConfiguration().getLocales().toLanguageTags());
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
