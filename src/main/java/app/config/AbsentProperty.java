package app.config;

import android.util.JsonWriter;

import java.io.IOException;

/** A value that could not be had, with its error code: {"error": "..."}. */
public class AbsentProperty implements IdResult {
    private final String code;

    public AbsentProperty(String code) {
        this.code = code;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginObject().name("error").value(code).endObject();
    }
}
