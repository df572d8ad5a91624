package app.config;

import android.util.JsonWriter;

import java.io.IOException;

/** A structured value that was found: {"value": <what the wrapped result writes>}. */
public class JsonWriterAdapter implements IdResult {
    private final IdResult content;

    public JsonWriterAdapter(IdResult content) {
        this.content = content;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginObject().name("value");
        content.writeTo(writer);
        writer.endObject();
    }
}
