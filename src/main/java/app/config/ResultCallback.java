package app.config;

import java.util.concurrent.CompletableFuture;

/** A {@link java.util.concurrent.Future} that is completed by the first call to {@link #onResult}. */
public class ResultCallback<T> extends CompletableFuture<T> {

    public void onResult(T value) {
        complete(value);
    }
}
