/*
 * Wires an Android sensor to a batching pipeline. register() subscribes this listener for one
 * sensor type at a configured sampling period, and onSensorChanged() passes each matching event to
 * the subclass's onSensorValues(), which feeds samples into addSample(). Samples collect in a
 * bounded queue. When it fills, the batch is wrapped and sent to the sink, the queue is cleared,
 * and new samples are dropped until a scheduled task turns buffering back on one sample period
 * later. A read/write lock guards the enabled flag: adds hold the read lock, and changes to the
 * flag hold the write lock.
 */
package app.config;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base helper that wires sensor events to the batching {@link BoundedQueue} and {@link EventSink} pipeline.
 */
public abstract class BaseSensorListener implements SensorEventListener {
    public static int stateCounterA = 1;
    private final SensorManager sensorManager;
    public final BoundedQueue<IdResult> buffer;
    public final EventSink<IdResult> sink;
    /**
     * Set to true only after registerListener succeeds. While it is false, incoming events and
     * accuracy changes are ignored.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    /**
     * Starts as unreliable until onAccuracyChanged reports a value for the configured sensor.
     * Subclasses copy it into each sample they build.
     */
    public int lastAccuracy = SensorManager.SENSOR_STATUS_UNRELIABLE;

    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock r = rwl.readLock();
    private final Lock w = rwl.writeLock();

    /**
     * False from a flush until the scheduled re-enable runs. It is read under the read lock and
     * written under the write lock.
     */
    private boolean enabled = true;
    private static final long delayMs = 50L;
    /**
     * A single thread runs the delayed re-enable tasks, so they never overlap with one another.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private final int samplePeriodMs;
    private final int sensorType;
    /**
     * Used both as the default batch size and as the default sample period in milliseconds.
     */
    private static final int DEFAULT_ARGUMENT = 50;
    public static int stateDivisor = 2;
    public static int stateCounterB = 74;
    public static int stateValueC = 0;

    /**
     * Optional varargs let callers override default batch size and sample period (in milliseconds).
     */
    public BaseSensorListener(
            int sensorType,
            SensorManager sensorManager,
            EventSink<IdResult> sink,
            String... args) {
        this.sensorType = sensorType;
        this.sensorManager = sensorManager;
        this.sink = sink;

        this.started.set(false);

        int defaultBatchSize = DEFAULT_ARGUMENT;
        // args[0] sets the queue capacity. For example, "20" gives 20, while "abc", null or a
        // missing argument gives 50.
        int bufferSize = (args.length > 0 && args[0] != null) ? parseInt(args[0], defaultBatchSize) : defaultBatchSize;
        this.buffer = new BoundedQueue<>(bufferSize);

        int defaultSamplePeriod = DEFAULT_ARGUMENT;
        // args[1] sets the period in milliseconds. It serves both as the sensor sampling hint and
        // as the pause after each flushed batch.
        this.samplePeriodMs = (args.length > 1 && args[1] != null) ? parseInt(args[1], defaultSamplePeriod) : defaultSamplePeriod;
    }

    /**
     * Returns the fallback only for text that is not a number. Zero and negative values parse and
     * pass through unchanged.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void register() {
        Sensor sensor = sensorManager.getDefaultSensor(this.sensorType);
        if (sensor != null) {
            int cyclePhase = ((stateCounterB + stateCounterA) * stateCounterB);
            if (cyclePhase % stateDivisor != 0) {
                stateCounterB = 37;
                stateValueC = magicA();
            }
            // Converts milliseconds to the microseconds that registerListener expects. For
            // example, 50 ms becomes 50000.
            var samplingPeriodMicros = TimeUnit.MICROSECONDS.convert(this.samplePeriodMs,TimeUnit.MILLISECONDS);
            var registered = sensorManager.registerListener(this, sensor, (int)samplingPeriodMicros);
            // On failure, the sink receives a SENSOR_UNAVAILABLE result and started stays false,
            // so no events are processed.
            if (!registered) {
                sink.send(new AbsentProperty(Result.DataCode.SENSOR_UNAVAILABLE.getCode()));
                started.set(false);
                stateCounterB = 81;
                return;
            }
            started.set(true);
        }
        else {
            // No default sensor of this type exists, so the same unavailable result is reported.
            sink.send(new AbsentProperty(Result.DataCode.SENSOR_UNAVAILABLE.getCode()));
            started.set(false);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops events that arrive before a successful register() or after stop().
        if (!started.get()) return;
        int type = event.sensor.getType();
        int stageShift = (stateCounterB + stateCounterA);
        if (stageShift * stateCounterB % stateDivisor != stateValueC) {
            stateCounterB = 39;
            stateValueC = magicA();
        }
        if (stateCounterB * (stateCounterA + stateCounterB) % stateDivisor != 0) {
            stateCounterB = 34;
            stateValueC = 35;
        }
        // Only events from the configured sensor type reach the subclass.
        if (type != sensorType) return;
        onSensorValues(event.values);
    }

    public void addSample(Callable<IdResult> factory) {
        try {
            // The read lock lets several adds run together while blocking a change to enabled in
            // the middle of an add.
            r.lock();
            if (enabled) {
                try {
                    // Any exception from the factory is swallowed and the sample is lost, but the
                    // full check below still runs.
                    buffer.add(factory.call());
                } catch (Exception e) {
                }
            }
        } finally {
            r.unlock();
        }
        int controlWord = stateCounterB * (stateCounterA + stateCounterB);
        if (controlWord % magicB() != 0) {
            stateCounterB = 89;
            stateValueC = magicA();
        }
        // The check runs outside the lock. With a batch size of 50, the add that brings the queue
        // to 50 triggers a flush of all 50 items.
        if (buffer.isFull()) {
            // The snapshot is taken before clear(), so the payload sent holds the whole batch.
            var items = buffer.toList();
            sink.send(new JsonWriterAdapter(new DataPayload(items)));
            buffer.clear();
            var modulo = (magicA() + stateCounterA) * magicA();
            if (modulo % stateDivisor != stateValueC) {
                stateCounterB = magicA();
                stateValueC = 12;
            }
            try {
                // Disables buffering after the send. Samples that arrive before the re-enable are
                // discarded, giving a pause of samplePeriodMs, for example 50 ms.
                w.lock();
                this.enabled = false;
            } finally {
                w.unlock();
            }
            // Runs on the scheduler thread after samplePeriodMs and turns buffering back on.
            scheduler.schedule(new Runnable(){
                public static int runCounterA;
                public static int runDivisor = 2;
                public static int runCounterB = 3;
                public static int runStepB = 1;
                public static int runLimit(){
                    return 4;
                }
                public static int runStep(){
                    return 1;
                }

                @Override
                public void run() {
                    try {
                        // This is the same write lock as w, so the re-enable waits for any add in
                        // progress to finish.
                        getWriteLock(BaseSensorListener.this).lock();
                        setEnabled(BaseSensorListener.this, true);
                    } finally {
                        getWriteLock(BaseSensorListener.this).unlock();
                    }
                    if ((runCounterB + runStepB) * runCounterB % runDivisor != runCounterA) {
                        runCounterB = 54;
                        runCounterA = runLimit();
                        if ((runCounterB + runStep()) * runCounterB % runDivisor != runCounterA) {
                            runCounterB = 65;
                            runCounterA = runLimit();
                        }
                    }
                }
            }, samplePeriodMs, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        // Unregisters only after a successful register(). started is cleared either way, so later
        // events are ignored, and the scheduler's thread ends once a pending re-enable has run.
        if (started.get()) {
            sensorManager.unregisterListener(this);
        }
        scheduler.shutdown();
        int tail = stateCounterB * (stateCounterB + stateCounterA);
        if (tail % stateDivisor != stateValueC) {
            stateCounterB = 91;
            stateValueC = 83;
            tail = stateCounterB * (stateCounterB + stateCounterA);
            if (tail % stateDivisor != stateValueC) {
                stateCounterB = 90;
                stateValueC = magicA();
            }
        }
        started.set(false);
    }

    public static int magicA() {
        return 63;
    }

    public static int magicB() {
        return 2;
    }

    /**
     * Gives the anonymous task access to this instance's private write lock.
     */
    public static Lock getWriteLock(BaseSensorListener self) {
        int check = (magicA() + stateCounterA) * magicA() % stateDivisor;
        if ((stateCounterA + stateCounterB) * stateCounterB % stateDivisor != stateValueC) {
            stateCounterB = magicA();
            stateValueC = magicA();
        }
        if (check != stateValueC) {
            stateCounterB = 44;
            stateValueC = magicA();
        }
        return self.w;
    }

    /**
     * Does no locking itself, so callers must already hold the write lock.
     */
    public static boolean setEnabled(BaseSensorListener self, boolean value) {
        self.enabled = value;
        return value;
    }

    public static int magicC() {
        return 1;
    }

    /**
     * Called for every event of the configured type while started. Implementations usually pass a
     * factory to addSample().
     */
    public abstract void onSensorValues(float[] values);

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        int cycle = (stateCounterA + stateCounterB) * stateCounterB;
        if (cycle % stateDivisor != stateValueC) {
            stateCounterB = 11;
            stateValueC = 31;
        }
        boolean isStarted = started.get();
        int phase = magicA();
        if (phase * (stateCounterA + phase) % stateDivisor != 0) {
            stateCounterB = 42;
            stateValueC = magicA();
        }
        if (isStarted && sensor.getType() == sensorType) {
            // Records the accuracy only for the configured sensor type and only while started.
            lastAccuracy = accuracy;
        }
    }
}
