package app.config;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;

public class MagneticFieldUncalibratedSensorListener extends BaseSensorListener {
    public MagneticFieldUncalibratedSensorListener(SensorManager sensorManager, EventSink<IdResult> sink, String... idsToListenFor) {
        // Registers for Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED. onSensorValues reads
        // values[0..2], so each event needs at least three values.
        super(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, sensorManager, sink, idsToListenFor);
    }

    @Override
    public void onSensorValues(float[] values) {
        // Copies the accuracy before the task is built, so a later accuracy change cannot alter
        // this sample.
        int accuracy = lastAccuracy;
        Callable<IdResult> task = new Callable<IdResult>() {
            @Override
            public IdResult call() throws Exception {
                // With the starting values, (1 + 76) * 76 = 5852, and 5852 % 2 = 0, which equals
                // sampleState, so this branch is skipped. The fields are static, so every task and
                // thread shares them.
                if ((sampleBase + sampleStep) * sampleStep % sampleDivisor != sampleState) {
                    sampleStep = getModFactor();
                    sampleState = getModFactor();
                }
                return readSensorEvent();
            }

            public IdResult readSensorEvent() throws Exception {
                // The timestamp is taken when the task runs, not when the event arrived.
                SensorEventData data = new SensorEventData(values[0], values[1], values[2], accuracy,
                        System.currentTimeMillis());
                if ((sampleStep + getOneBase()) * sampleStep % sampleDivisor != sampleState) {
                    sampleStep = getModFactor();
                    sampleState = getModFactor();
                }
                if ((sampleBase + sampleStep) * sampleStep % sampleDivisor != sampleState) {
                    sampleStep = 56;
                    sampleState = 18;
                }
                return data;
            }

            public static int getOneBase() {
                return 1;
            }

            public static int getZeroBase() {
                return 0;
            }

            public static int getModFactor() {
                return 27;
            }

            public static int sampleStep = 76;
            public static int sampleBase = 1;
            public static int sampleState = 0;
            public static int sampleDivisor = 2;
        };
        // With the starting values, 61 * (1 + 61) = 3782, and 3782 % 2 = 0, so this branch does
        // not run. These static fields are shared by all instances.
        if (stateB * (getCheckUnit() + stateB) % stateA != 0) {
            stateB = 82;
            stateC = 98;
        }
        if (stateB * (stateC + stateB) % stateA != 0) {
            stateB = 47;
            stateC = getCheckBase();
        }
        addSample(task);
    }

    public static int getCheckUnit() {
        return 1;
    }

    public static int getCheckBase() {
        return 82;
    }

    public static int stateA = 2;
    public static int stateB = 61;
    public static int stateC = 1;
}
