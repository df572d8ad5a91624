package app.config;

import android.util.JsonWriter;

import java.io.IOException;

/** One sensor sample: {"x", "y", "z", "accuracy", "time"}. */
public class SensorEventData implements IdResult {
    private final float x;
    private final float y;
    private final float z;
    private final int accuracy;
    private final long time;

    public SensorEventData(float x, float y, float z, int accuracy, long time) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.accuracy = accuracy;
        this.time = time;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginObject()
                .name("x").value(x)
                .name("y").value(y)
                .name("z").value(z)
                .name("accuracy").value(accuracy)
                .name("time").value(time)
                .endObject();
    }
}
