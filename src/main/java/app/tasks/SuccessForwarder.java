/*
 * Forwards only successful outcomes to an OnSuccessListener: a task whose isSuccessful is true is
 * handed to the executor as a SuccessRunnable, which passes on the task's result; failed tasks are
 * ignored.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class SuccessForwarder<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public OnSuccessListener<? super ResultT> listener;
    public final Object lock = new Object();

    public SuccessForwarder(Executor executor, OnSuccessListener<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void onComplete(Task<ResultT> task) {
        if (task.isSuccessful()) {
            synchronized(this.lock) {
                if (this.listener == null) {
                    return;
                }
            }

            // Only successful tasks reach this point, so the runnable's getResult call returns the
            // result instead of throwing.
            this.executor.execute(new SuccessRunnable(this, task));
        }

    }

    public static OnSuccessListener getListener(SuccessForwarder forwarder) {
        return forwarder.listener;
    }

    public static Object getLock(SuccessForwarder forwarder) {
        return forwarder.lock;
    }
}
