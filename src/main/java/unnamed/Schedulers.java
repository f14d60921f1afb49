package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import java.util.concurrent.Callable;

/**
 * Holds the shared Scheduler instances and hands them out through the {@link RxJavaPlugins} hooks.
 */
public final class Schedulers {
    /**
     * Default Scheduler instance. {@link RxJavaPlugins#initIoHandler} may replace it.
     */
    static final Scheduler ioScheduler;
    /**
     * Default Scheduler instance. {@link RxJavaPlugins#initComputationHandler} may replace it.
     */
    static final Scheduler computationScheduler;
    /**
     * Default Scheduler instance. {@link RxJavaPlugins#initSingleHandler} may replace it.
     */
    static final Scheduler singleScheduler;
    /**
     * Default trampoline Scheduler instance.
     */
    /* package */ static final Scheduler trampolineScheduler;
    /**
     * Default Scheduler instance. {@link RxJavaPlugins#initNewThreadHandler} may replace it.
     */
    static final Scheduler newThreadScheduler;

    static {
        // Each default is resolved once, during class initialization. An init hook must be set
        // before Schedulers is first used; later changes to the initXxxHandler fields do not
        // affect these fields.
        IoCallable ioCallable = new IoCallable();
        ObjectHelper.requireNonNull(ioCallable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> initIo = RxJavaPlugins.initIoHandler;
        // With no init hook, the Callable is called directly. With a hook, the hook decides
        // whether to call it, so the default scheduler need never be built.
        ioScheduler = initIo == null
                ? RxJavaPlugins.callScheduler(ioCallable) : RxJavaPlugins.applyScheduler(initIo, ioCallable);
        ComputationCallable computationCallable = new ComputationCallable();
        ObjectHelper.requireNonNull(computationCallable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> initComputation = RxJavaPlugins.initComputationHandler;
        computationScheduler = initComputation == null
                ? RxJavaPlugins.callScheduler(computationCallable) : RxJavaPlugins.applyScheduler(initComputation, computationCallable);
        SingleCallable singleCallable = new SingleCallable();
        ObjectHelper.requireNonNull(singleCallable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> initSingle = RxJavaPlugins.initSingleHandler;
        singleScheduler = initSingle == null
                ? RxJavaPlugins.callScheduler(singleCallable) : RxJavaPlugins.applyScheduler(initSingle, singleCallable);
        // The trampoline has no init hook and is always the shared instance.
        trampolineScheduler = TrampolineScheduler.instance();
        NewThreadCallable newThreadCallable = new NewThreadCallable();
        ObjectHelper.requireNonNull(newThreadCallable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> initNewThread = RxJavaPlugins.initNewThreadHandler;
        newThreadScheduler = initNewThread == null
                ? RxJavaPlugins.callScheduler(newThreadCallable) : RxJavaPlugins.applyScheduler(initNewThread, newThreadCallable);
    }

    /**
     * Returns the computation Scheduler, passed through {@link RxJavaPlugins#computationHandler} if one is set.
     *
     * @return a Scheduler meant for computation-bound work
     */
    public static Scheduler computation() {
        Scheduler s = computationScheduler;
        // Unlike the init hooks, this hook is read on every call, so setting or clearing it takes
        // effect right away.
        Function<? super Scheduler, ? extends Scheduler> f = RxJavaPlugins.computationHandler;
        return f == null ? s : RxJavaPlugins.applyFunction(f, s);
    }

    /**
     * Returns the single Scheduler, passed through {@link RxJavaPlugins#singleHandler} if one is set.
     *
     * @return the single Scheduler
     */
    public static Scheduler single() {
        Scheduler s = singleScheduler;
        Function<? super Scheduler, ? extends Scheduler> f = RxJavaPlugins.singleHandler;
        return f == null ? s : RxJavaPlugins.applyFunction(f, s);
    }

    /**
     * Returns the new-thread Scheduler, passed through {@link RxJavaPlugins#newThreadHandler} if one is set.
     *
     * @return a Scheduler that creates new threads
     */
    public static Scheduler newThread() {
        Scheduler s = newThreadScheduler;
        Function<? super Scheduler, ? extends Scheduler> f = RxJavaPlugins.newThreadHandler;
        return f == null ? s : RxJavaPlugins.applyFunction(f, s);
    }

    /**
     * IoScheduler is created only when this holder is first touched, that is, when IoCallable.call
     * runs. Class initialization guarantees one instance across threads.
     */
    static final class IoHolder {
        static final Scheduler instance = new IoScheduler();
    }

    /**
     * Returns the same instance on every call.
     */
    static final class IoCallable implements Callable<Scheduler> {

        @Override
        public final Scheduler call() {
            return IoHolder.instance;
        }
    }

    /**
     * Same lazy holder pattern as IoHolder.
     */
    static final class ComputationHolder {
        static final Scheduler instance = new ComputationScheduler();
    }

    static final class ComputationCallable implements Callable<Scheduler> {

        @Override
        public final Scheduler call() {
            return ComputationHolder.instance;
        }
    }

    /**
     * Same lazy holder pattern as IoHolder.
     */
    static final class SingleHolder {
        static final Scheduler instance = new SingleScheduler();
    }

    static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return SingleHolder.instance;
        }
    }

    /**
     * Same lazy holder pattern as IoHolder.
     */
    static final class NewThreadHolder {
        static final Scheduler instance = new NewThreadScheduler();
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return NewThreadHolder.instance;
        }
    }
}
