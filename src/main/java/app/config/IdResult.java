package app.config;

import android.util.JsonWriter;

import java.io.IOException;

/** A result handed back to the kernel script, written as JSON. */
public interface IdResult {
    void writeTo(JsonWriter writer) throws IOException;
}
