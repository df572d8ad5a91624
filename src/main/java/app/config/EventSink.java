package app.config;

/** Receives the results that a sensor produces. */
public interface EventSink<T> {
    void send(T item);
}
