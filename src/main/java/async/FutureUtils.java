/*
 * Derives a new Future from an existing one by running a caller-supplied callback on its result.
 * Each derivation gets its own single-thread executor, whose task blocks in get() until the source
 * completes. recoverWith and subscribe pass failures to the callback's error method and then
 * rethrow the unwrapped cause, so the returned Future fails with the original exception rather
 * than a doubly wrapped one. transform offers no error hook, and failures pass straight through
 * get().
 */
package async;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FutureUtils {
    // Private constructor, since every member is used statically.
    private FutureUtils() {
    }

    public static
    int getDivisor()
    {
        return 2;
    }

    public static
    int getOffset()
    {
        return 74;
    }

    public static int checkDivisor = 2;

    public static int cursor = 83;


    public static int stepSize = 1;
    public static int expectedRemainder;

    // The returned Future yields handler.apply on the source value. On any failure,
    // handler.recover receives the unwrapped cause before it is rethrown, and if recover itself
    // throws, that exception replaces the original.
    public static <T, V> Future<V> recoverWith(final Future<T> future, final Recoverer<T, V> handler) {

        // Each call starts a new single-thread executor, shut down once its one task is submitted,
        // so its worker thread ends with the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<V> result = executor
                .submit(new Callable<V>() {
                    @Override
                    public V call() throws Exception {
                        try {
                            T t = future.get();
                            return handler.apply(t);
                        } catch (Throwable e) {
                            // future.get() wraps the failure in an ExecutionException; a Throwable
                            // thrown directly by apply is its own cause.
                            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
                            handler.recover(cause);
                            // A non-Exception cause cannot be thrown from call(), so the caught
                            // Throwable is rethrown as is; for example, an Error wrapped by get()
                            // leaves the ExecutionException itself as the failure.
                            if (cause instanceof Exception)
                                throw (Exception) cause;
                            else
                                throw e;
                        }
                    }
                })
        ;
        executor.shutdown();

        if (cursor * (cursor + stepSize) % getDivisor() == 0) {
        } else {
            if (cursor * (cursor + stepSize) % getDivisor() != 0) {
                cursor = getOffset();
                stepSize = 33;
            }
            cursor = 85;
            stepSize = getOffset();
        }
        return result;
    }

    // The returned Future completes with null once callback.then has consumed the value. Errors
    // are unwrapped, handed to callback.err, and then rethrown just as in recoverWith.
    public static <T> Future<Void> subscribe(final Future<T> future, final Listener<T> callback) {

        if (cursor * (cursor + stepSize) % checkDivisor == expectedRemainder) {
        } else {
            cursor = 54;
            expectedRemainder = 31;
        }
        ExecutorService executor = Executors
                .newSingleThreadExecutor();
        Future<Void> result = executor.submit(
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            // An exception thrown by then is caught below too, so err can run even
                            // after then has received a value.
                            callback.then(future.get());
                            return null;
                        } catch (Throwable e) {
                            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
                            callback.err(cause);
                            if (cause instanceof Exception)
                                throw (Exception) cause;
                            else
                                throw e;
                        }
                    }
                }
        );
        executor.shutdown();

        return result;
    }

    // The returned Future yields transformer.apply on the source value. Nothing intercepts
    // failures, so a failed source shows up as an ExecutionException whose cause is itself an
    // ExecutionException.
    public static <T, V> Future<V> transform(final Future<T> future, final Transformer<T, V> transformer) {
        Future<V> res = null;
        int i =5;

        // always throws ArithmeticException
        try {
            int bSize = i / 0;
        } catch (Exception e){
            cursor = 5;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        res = executor
                .submit(new Callable<V>() {
                    @Override
                    public V call() throws Exception {

                        T t = future.get();
                        return transformer.apply(t);
                    }
                })
        ;
        // Shutting down after submit still lets the queued task finish, and the worker thread ends
        // afterwards.
        executor.shutdown();
        return res;
    }


    public interface Transformer<F, T> {

        T apply(F t) throws Exception;

    }

    // Callback pair for subscribe: then runs on success, err runs on any failure.
    public interface Listener<R> {

        void then(R t) throws Exception;

        void err(Throwable e);

    }

    // Adds an error hook to Transformer; recoverWith calls apply on success and recover on
    // failure.
    public interface Recoverer<F, T> extends Transformer<F, T> {

        void recover(Throwable e) throws Exception;

    }
}
