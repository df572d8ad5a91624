package app.config;

/** A device fact provider that the kernel script looks up by key. */
public abstract class BaseProvider {
    protected final String name;

    public BaseProvider(String name) {
        this.name = name;
    }

    /** Whether lookups through this provider are answered. */
    public abstract boolean isAvailable();

    public abstract IdResult lookup(String id);
}
