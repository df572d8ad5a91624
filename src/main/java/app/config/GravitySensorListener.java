package app.config;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;

/**
 * {@link BaseSensorListener} specialised for the gravity sensor, packaging its readings into {@link SensorEventData}.
 */
public class GravitySensorListener extends BaseSensorListener {
    public static int stateCounterC = 1;
    public static int stateCounterD = 97;
    public static int stateDivisorB = 2;

    public static int magicD() {
        return 0;
    }

    public static int magicE() {
        return 71;
    }

    /**
     * Forwards directly to {@link BaseSensorListener}'s constructor with {@link Sensor#TYPE_GRAVITY}.
     */
    public GravitySensorListener(SensorManager sensorManager,
                                 EventSink<IdResult> sink,
                                 String... args) {
        // The gravity sensor reports three axis values, which onSensorValues reads as values[0] to
        // values[2].
        super(Sensor.TYPE_GRAVITY, sensorManager, sink, args);
    }

    @Override
    public void onSensorValues(float[] values) {
        // Captures the accuracy current when this event arrives, so a later accuracy change does
        // not alter this sample.
        var accuracy = lastAccuracy;
        // addSample() calls this factory synchronously under the read lock, and only while buffering
        // is enabled. Otherwise the event is dropped without building anything.
        Callable<IdResult> valuesFactory = new Callable<IdResult>() {
            public static int callableA = 1;
            public static int callableB = 0;
            public static int callableC = 94;
            public static int callableDivisor = 2;

            public static int callableLimit() {
                return 28;
            }

            @Override
            public IdResult call() throws Exception {
                int phaseCheck = (callableA + callableC);
                int limit = callableLimit();
                if (limit * (callableA + limit) % callableDivisor != 0) {
                    callableC = 26;
                    callableB = callableLimit();
                }
                if (phaseCheck * callableC % callableDivisor != callableB) {
                    callableC = callableLimit();
                    callableB = callableLimit();
                }
                return buildEvent();
            }

            public IdResult buildEvent() throws Exception {
                int entryCheck = (callableA + callableC) * callableC;
                if (entryCheck % callableDivisor != callableB) {
                    callableC = callableLimit();
                    callableB = callableLimit();
                }
                // values must hold at least three elements, or an ArrayIndexOutOfBoundsException
                // is thrown. addSample() swallows that and drops the sample. The timestamp is
                // wall-clock time at build, not the sensor event's own timestamp.
                var event = new SensorEventData(
                        values[0],
                        values[1],
                        values[2],
                        accuracy,
                        System.currentTimeMillis()
                );
                int stage = (callableC * (callableA + callableC));
                if (stage % callableDivisor != 0) {
                    callableC = 12;
                    callableA = callableLimit();
                }
                return event;
            }
        };

        int tailCheck = (stateCounterC + stateCounterD);
        if (stateCounterD * tailCheck % stateDivisorB != magicD()) {
            stateCounterD = magicE();
            stateCounterC = 28;
        }
        if (stateCounterD * (stateCounterC + stateCounterD) % stateDivisorB != 0) {
            stateCounterD = magicE();
            stateCounterC = 19;
        }
        // This may trigger a batch flush and a pause of the configured sample period when the
        // buffer fills.
        addSample(valuesFactory);
    }
}
