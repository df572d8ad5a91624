package app.config;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** {@link BaseSensorListener} for the proximity sensor (sensor type 8), which reports one value. */
public class ProximitySensorListener extends BaseSensorListener {

    public ProximitySensorListener(SensorManager sensorManager, EventSink<IdResult> sink, String... args) {
        super(Sensor.TYPE_PROXIMITY, sensorManager, sink, args);
    }

    @Override
    public void onSensorValues(float[] values) {
        int accuracy = lastAccuracy;
        addSample(() -> new SensorEventData(values[0], 0f, 0f, accuracy, System.currentTimeMillis()));
    }
}
