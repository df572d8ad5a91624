package app.config;

import android.util.JsonWriter;

import java.io.IOException;

/** A value that was found: {"value": "..."}. */
public class IdValue implements IdResult {
    private final String value;

    public IdValue(String value) {
        this.value = value;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginObject().name("value").value(value).endObject();
    }
}
