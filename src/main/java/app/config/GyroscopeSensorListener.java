package app.config;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** {@link BaseSensorListener} for the gyroscope (sensor type 4). */
public class GyroscopeSensorListener extends BaseSensorListener {

    public GyroscopeSensorListener(SensorManager sensorManager, EventSink<IdResult> sink, String... args) {
        super(Sensor.TYPE_GYROSCOPE, sensorManager, sink, args);
    }

    @Override
    public void onSensorValues(float[] values) {
        int accuracy = lastAccuracy;
        addSample(() -> new SensorEventData(values[0], values[1], values[2], accuracy, System.currentTimeMillis()));
    }
}
