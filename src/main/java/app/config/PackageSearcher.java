package app.config;

import android.content.Context;
import android.content.pm.PackageManager;

/** Looks a package up by name: its version name when it is installed. */
public class PackageSearcher extends BaseProvider {
    private final Context context;

    public PackageSearcher(Context context) {
        super("package");
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public IdResult lookup(String packageName) {
        try {
            return new IdValue(context.getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return new AbsentProperty(ErrorCatalog.ErrorCode.NOT_FOUND.getCode());
        }
    }
}
