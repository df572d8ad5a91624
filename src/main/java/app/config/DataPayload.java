package app.config;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;

/** A batch of results, written as a JSON array. */
public class DataPayload implements IdResult {
    private final List<IdResult> items;

    public DataPayload(List<IdResult> items) {
        this.items = items;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginArray();
        for (IdResult item : items) {
            item.writeTo(writer);
        }
        writer.endArray();
    }
}
