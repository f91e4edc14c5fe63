/*
 * Forwards every task outcome, success or failure, to an OnCompleteListener: onComplete hands a
 * CompleteRunnable to the given executor, and that runnable reads the listener and lock through
 * the static accessors below.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CompleteForwarder<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public OnCompleteListener<ResultT> listener;
    public final Object lock = new Object();

    public CompleteForwarder(Executor executor, OnCompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void onComplete(Task<ResultT> task) {
        synchronized(this.lock) {
            if (this.listener == null) {
                return;
            }
        }

        // The listener is checked again inside the runnable, because the field is not final and
        // may differ by the time the executor runs it.
        this.executor.execute(new CompleteRunnable(this, task));
    }

    public static OnCompleteListener getListener(CompleteForwarder forwarder) {
        return forwarder.listener;
    }

    public static Object getLock(CompleteForwarder forwarder) {
        return forwarder.lock;
    }
}
