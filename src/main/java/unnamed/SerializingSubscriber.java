/*
 * Serializes signals to one downstream Subscriber so that onNext, onError and onComplete never run
 * on it concurrently. The first caller to set emitting under the lock delivers directly. Callers
 * arriving meanwhile append a NotificationLite to queue, which the emitter drains after its own
 * onNext. done makes the first terminal signal final, and request and cancel pass straight to
 * upstream, so onSubscribe must come first.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Wraps another Subscriber and serializes the calls to its onXXX methods.
 */
public final class SerializingSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    /** The actual subscriber. */
    final Subscriber<? super T> downstream;

    /**
     * Always false in both constructors, so a queued error overwrites the queue's first slot
     * instead of waiting behind queued items.
     */
    final boolean delayErrors;

    Subscription upstream;

    boolean emitting;
    LinkedArrayList<Object> queue;

    volatile boolean done;

    /**
     * Constructs a SerializingSubscriber by wrapping the given actual Subscriber.
     * @param actual the actual Subscriber to wrap, not null (not verified)
     */
    public SerializingSubscriber(Subscriber<? super T> actual) {
        this(actual, (byte) 0);
    }

    private SerializingSubscriber(Subscriber<? super T> actual, byte unused) {
        this.downstream = actual;
        this.delayErrors = false;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(T t) {
        if (done) {
            return;
        }
        // A null item cancels upstream and is turned into an onError, since null values are not
        // allowed.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // While another thread is emitting, the item is queued, and that thread's drainLoop
            // delivers it.
            if (emitting) {
                LinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new LinkedArrayList<Object>();
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        downstream.onNext(t);

        drainLoop();
    }

    @Override
    public final void onError(Throwable t) {
        if (done) {
            // A terminal error after done has no subscriber left to receive it, so it goes to the
            // RxJavaPlugins global handler.
            RxJavaPlugins.onError(t);
        } else {
            boolean reportError;
            synchronized (this) {
                if (done) {
                    reportError = true;
                } else {
                    if (emitting) {
                        done = true;
                        LinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new LinkedArrayList<Object>();
                            queue = q;
                        }
                        Object err = NotificationLite.error(t);
                        if (delayErrors) {
                            q.add(err);
                        } else {
                            // Slot 0 puts the error first, so the drain delivers it and stops at
                            // once; items queued before it are dropped.
                            q.head[0] = err;
                        }
                        return;
                    }
                    done = true;
                    emitting = true;
                    reportError = false;
                }
            }

            if (reportError) {
                RxJavaPlugins.onError(t);
                return;
            }

            downstream.onError(t);
        }
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                LinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new LinkedArrayList<Object>();
                    queue = q;
                }
                // The completion marker is queued, and the drain stops at it because accept
                // reports a terminal event.
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    /**
     * Takes the whole queue under the lock and replays it outside the lock, looping until it finds
     * no queue. That is the only place emitting is cleared. Returning early on a terminal signal
     * leaves emitting true, so nothing further is delivered.
     */
    void drainLoop() {

        for (;;) {
            LinkedArrayList<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // the last slot of each array links to the next array
            Object[] array = q.head;
            int capacity = q.capacity;
            while (array != null) {
                for (int index = 0; index < capacity; index++) {
                    Object item = array[index];
                    // A null slot marks the end of the filled entries; real items are never null
                    // because onNext rejects null first.
                    if (item == null) {
                        break;
                    }
                    if (NotificationLite.accept(item, downstream)) {
                        return;
                    }
                }
                array = (Object[]) array[capacity];
            }
        }
    }

    @Override
    public final void request(long n) {
        // Forwarded unchanged; upstream is only set in onSubscribe, so this must not be called
        // before it.
        upstream.request(n);
    }

    @Override
    public final void cancel() {
        upstream.cancel();
    }
}
