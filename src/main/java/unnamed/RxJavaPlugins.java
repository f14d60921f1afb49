package unnamed;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Scheduler;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import org.reactivestreams.Subscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

/**
 * Hooks into error delivery, scheduling and assembly.
 */
public final class RxJavaPlugins {

    static volatile Consumer<? super Throwable> onErrorHandler;

    static volatile Function<? super Runnable, ? extends Runnable> onScheduleHandler;

    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initComputationHandler;

    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initIoHandler;

    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initSingleHandler;

    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initNewThreadHandler;

    public static volatile Function<? super Scheduler, ? extends Scheduler> computationHandler;

    public static volatile Function<? super Scheduler, ? extends Scheduler> singleHandler;

    public static volatile Function<? super Scheduler, ? extends Scheduler> newThreadHandler;

    static volatile Function<? super Flowable, ? extends Flowable> onFlowableAssembly;

    public static volatile Function<? super Maybe, ? extends Maybe> onMaybeAssembly;

    public static volatile BiFunction<? super Flowable, ? super Subscriber, ? extends Subscriber> onFlowableSubscribe;

    public static volatile BiFunction<? super Maybe, ? super MaybeObserver, ? extends MaybeObserver> onMaybeSubscribe;

    /**
     * Delivers an error that has no other place to go:
     * <ul>
     *     <li> via the global error handler, if one is set
     *     <li> else on the current thread's exception handler
     * </ul>
     * Errors that are not of a known bug type are wrapped into an {@link UndeliverableException}.
     * @param error the error to deliver
     */
    public static void onError(Throwable error) {
        // The handler is read once into a local, so a concurrent change to the volatile field
        // cannot take effect between the null check and the call.
        Consumer<? super Throwable> f = onErrorHandler;

        // A null error becomes a NullPointerException, so the handler and the thread's handler
        // never receive null.
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(error instanceof OnErrorNotImplementedException
                || error instanceof MissingBackpressureException
                || error instanceof IllegalStateException
                || error instanceof NullPointerException
                || error instanceof IllegalArgumentException
                || error instanceof CompositeException)) {
            // The six listed types pass through unchanged. Any other type is wrapped before it
            // reaches a handler.
            error = new UndeliverableException(error);
        }

        if (f != null) {
            try {
                f.accept(error);
                // Returning here skips the fallback. The fallback runs only when no handler is set
                // or the handler throws.
                return;
            } catch (Throwable e) {
                // If the handler fails, its own exception is reported first. The original error is
                // still reported below.
                e.printStackTrace();
                reportUncaught(e);
            }
        }

        error.printStackTrace();
        reportUncaught(error);
    }

    /**
     * Method to delegate this exception to the current thread's unhandled exception handler.
     * @param error the exception to report on the current thread
     */
    private static void reportUncaught(Throwable error) {
        Thread thread = Thread.currentThread();
        // The error goes to the current thread's handler instead of being thrown to the caller.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }

    // -------------------------------------------------------------------------------------------------------
    // Plugin hooks
    // -------------------------------------------------------------------------------------------------------

    /**
     * Calls the associated hook function.
     */
    public static Runnable onSchedule(Runnable run) {
        // A null hook means the input is returned as it is.
        Function<? super Runnable, ? extends Runnable> f = onScheduleHandler;
        if (f == null) {
            return run;
        }
        return (Runnable) applyFunction(f, run);
    }

    /**
     * Calls the associated hook function.
     */
    public static <T> Flowable<T> onAssembly(Flowable<T> source) {
        Function<? super Flowable, ? extends Flowable> f = onFlowableAssembly;
        if (f == null) {
            return source;
        }
        return (Flowable<T>)applyFunction(f, source);
    }

    /**
     * Calls the associated hook function.
     */
    public static <T , R > R applyFunction(Function<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            // Exceptions from the hook are rethrown through ExceptionHelper.wrapOrThrow, so this
            // method declares no checked exceptions.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Calls the associated hook function.
     */
    public static <T, U, R> R callSafely(BiFunction<T, U, R> f, T t, U u) {
        try {
            return f.apply(t, u);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Calls the associated hook function.
     */
    public static Scheduler callScheduler(Callable<Scheduler> c) {
        try {
            // A Callable that returns null fails here, so a null Scheduler is never stored.
            return ObjectHelper.requireNonNull(c.call(), "Scheduler Callable result can't be null");
        } catch (Throwable t) {
            throw ExceptionHelper.wrapOrThrow(t);
        }
    }

    /**
     * Calls the associated hook function.
     */
    public static Scheduler applyScheduler(Function<? super Callable<Scheduler>, ? extends Scheduler> f, Callable<Scheduler> t) {
        // The same non-null rule applies to whatever an init hook returns.
        return ObjectHelper.requireNonNull(RxJavaPlugins.applyFunction(f, t), "Scheduler Callable result can't be null");
    }
}
