package app.config;

/** Keeps one saved object in a file of its own, named by the session's key. */
public class Session {
    private static final String CONFIG_KEY = "config.session";
    public static final String PAYLOAD_KEY = "payload.session";

    private final String key;

    public Session() {
        this(CONFIG_KEY);
    }

    public Session(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Uses the key argument, not the session's own key; only clear() goes by the key given to the
     * constructor.
     */
    public boolean saveInstance(String key, Object instance) {
        return FileStore.writeToFile(FileStore.getStorageFile(key), instance);
    }

    public Object loadInstance(String key) {
        return FileStore.readFromFile(FileStore.getStorageFile(key));
    }

    public void clear() {
        FileStore.deleteFile(FileStore.getStorageFile(key));
    }
}
