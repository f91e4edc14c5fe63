/*
 * Holds a task's one-time outcome and the listeners waiting for it. Completing records a result or
 * an exception under the lock, marks the task complete, then drains the listener queue. Each add
 * method queues a forwarder and drains at once if the task is already complete, so late listeners
 * still fire. Methods without an executor default to the main thread.
 */
package app.tasks;

import app.common.Preconditions;

import java.util.concurrent.Executor;

public final class TaskImpl<ResultT> extends Task<ResultT> {
    /**
     * Guards complete, result and exception; the listener queue has its own lock.
     */
    public final Object lock = new Object();
    public final ListenerQueue<ResultT> listeners = new ListenerQueue();
    public boolean complete;
    public ResultT result;
    public Exception exception;

    public final Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        return this.addOnCompleteListener(TaskExecutors.mainThreadExecutor, listener);
    }

    public final Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        return this.addOnFailureListener(TaskExecutors.mainThreadExecutor, listener);
    }

    public final Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        return this.addOnSuccessListener(TaskExecutors.mainThreadExecutor, listener);
    }

    public final Task<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        this.listeners.addListener(new CompleteForwarder(executor, listener));
        // Adding first and checking second means a completion racing this call is still seen:
        // either the setter's drain or this one runs the new listener.
        this.notifyIfComplete();
        return this;
    }

    public final Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        this.listeners.addListener(new FailureForwarder(executor, listener));
        this.notifyIfComplete();
        return this;
    }

    public final Task<ResultT> addOnSuccessListener(Executor executor, final OnSuccessListener<? super ResultT> listener) {
        this.listeners.addListener(new SuccessForwarder(executor, listener));
        this.notifyIfComplete();
        return this;
    }

    public final Exception getException() {
        synchronized(this.lock) {
            return this.exception;
        }
    }

    public final ResultT getResult() {
        synchronized(this.lock) {
            // Calling before completion fails the precondition; a failed task throws its exception
            // wrapped in TaskRuntimeException instead of returning a result.
            this.checkComplete();
            if (this.exception != null) {
                throw new TaskRuntimeException(this.exception);
            } else {
                return this.result;
            }
        }
    }

    public final <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
        synchronized(this.lock) {
            this.checkComplete();
            // isInstance is false for a null exception, so success falls through to the result.
            // With IOException.class, a stored IOException is thrown as is, while an
            // IllegalStateException is wrapped.
            if (exceptionType.isInstance(this.exception)) {
                throw (X) exceptionType.cast(this.exception);
            } else if (this.exception != null) {
                throw new TaskRuntimeException(this.exception);
            } else {
                return this.result;
            }
        }
    }

    public final void setException(Exception exception) {
        // The exception must not be null, since a null exception is what isSuccessful and
        // getResult read as success.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized(this.lock) {
            // The set methods fail on a second completion, while the try methods report it by
            // returning false.
            this.checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }

        // Listeners are drained after this lock is released, so callbacks do not run while it is
        // held.
        this.listeners.drain(this);
    }

    public final void setResult(ResultT result) {
        synchronized(this.lock) {
            this.checkNotComplete();
            this.complete = true;
            this.result = result;
        }

        this.listeners.drain(this);
    }

    private final void checkComplete() {
        Preconditions.checkState(this.complete, "Task is not yet complete");
    }

    private final void checkNotComplete() {
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    public final boolean isComplete() {
        synchronized(this.lock) {
            return this.complete;
        }
    }

    private final void notifyIfComplete() {
        synchronized(this.lock) {
            // An incomplete task leaves the new listener queued; the later completion's drain will
            // run it.
            if (!this.complete) {
                return;
            }
        }

        this.listeners.drain(this);
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized(this.lock) {
            // Only the first completion wins; later calls leave result and exception untouched.
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.exception = exception;
            }
        }

        this.listeners.drain(this);
        return true;
    }

    public final boolean trySetResult(ResultT result) {
        synchronized(this.lock) {
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.result = result;
            }
        }

        this.listeners.drain(this);
        return true;
    }

    public final boolean isSuccessful() {
        synchronized(this.lock) {
            // An incomplete task also returns false, so false alone does not mean failure; a null
            // result still counts as success.
            return this.complete && this.exception == null;
        }
    }
}
