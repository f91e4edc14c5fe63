/*
 * Forwards only failed outcomes to an OnFailureListener: a task whose isSuccessful is false is
 * handed to the executor as a FailureRunnable, which passes on the task's exception; successful
 * tasks are ignored.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class FailureForwarder<ResultT> implements TaskListener<ResultT> {
    public final Executor executor;
    public OnFailureListener listener;
    public final Object lock = new Object();

    public FailureForwarder(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void onComplete(Task<ResultT> task) {
        // TaskImpl drains its queue only once it is complete, so false here means the task ended
        // with an exception.
        if (!task.isSuccessful()) {
            synchronized(this.lock) {
                if (this.listener == null) {
                    return;
                }
            }

            this.executor.execute(new FailureRunnable(this, task));
        }

    }

    public static Object getLock(FailureForwarder forwarder) {
        return forwarder.lock;
    }

    public static OnFailureListener getListener(FailureForwarder forwarder) {
        return forwarder.listener;
    }
}
