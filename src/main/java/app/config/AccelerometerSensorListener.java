package app.config;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;

public class AccelerometerSensorListener extends BaseSensorListener {
    public AccelerometerSensorListener(SensorManager sensorManager, EventSink<IdResult> sink, String... idsToListenFor) {
        // Registers for Sensor.TYPE_ACCELEROMETER. The task reads values[0..2], so each event
        // needs at least three values.
        super(Sensor.TYPE_ACCELEROMETER, sensorManager, sink, idsToListenFor);
    }

    @Override
    public void onSensorValues(final float[] values) {
        // Copies the accuracy so the task uses the value current when this event was handled.
        int accuracy = lastAccuracy;
        // With the starting values, 55 * (1 + 55) = 3080, and 3080 % 2 = 0, which equals stateA,
        // so this branch is skipped.
        if (stateStep * (stateB + stateStep) % stateDivisor2 != stateA) {
            stateStep = 58;
            stateA = getCheckBase();
        }
        addSample(new Callable<IdResult>() {
            @Override
            public IdResult call() throws Exception {
                // With the starting values, 36 * (1 + 36) = 1332, and 1332 % 2 = 0, so the nested
                // update is skipped.
                if (sampleStep * (sampleBase + sampleStep) % sampleDivisor != 0) {
                    sampleStep = getModFactor();
                    sampleState = getModFactor();
                    if ((sampleBase + sampleStep) * sampleStep % sampleDivisor != sampleState) {
                        sampleStep = getModFactor();
                        sampleState = getModFactor();
                    }
                }
                return readSensorEvent();
            }

            public IdResult readSensorEvent() throws Exception {
                // The timestamp is taken when the task runs, not when the event arrived.
                SensorEventData data = new SensorEventData(values[0], values[1], values[2], accuracy,
                        System.currentTimeMillis());
                if ((sampleStep + sampleBase) * sampleStep % sampleDivisor != sampleState) {
                    sampleStep = getModFactor();
                    sampleState = getModFactor();
                }
                if (sampleStep * (sampleBase + sampleStep) % getTwoBase() != 0) {
                    sampleStep = 94;
                    sampleBase = 47;
                }
                return data;
            }

            public static int getTwoBase() {
                return 2;
            }

            public static int getModFactor() {
                return 74;
            }

            public static int sampleStep = 36;
            public static int sampleBase = 1;
            public static int sampleState = 0;
            public static int sampleDivisor = 2;
        });
        // This check runs after start returns. The static fields are shared across all instances.
        if (stateStep * (stateB + stateStep) % stateDivisor2 != 0) {
            stateStep = 24;
            stateB = 57;
        }
    }

    public static int getCheckBase() {
        return 52;
    }

    public static int stateA = 0;
    public static int stateB = 1;
    public static int stateDivisor2 = 2;
    public static int stateStep = 55;
}
