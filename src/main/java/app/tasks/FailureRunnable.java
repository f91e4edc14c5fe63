/*
 * Runs on the forwarder's executor and passes the task's exception to its OnFailureListener,
 * checking and calling the listener while holding the forwarder's lock.
 */
package app.tasks;

public final class FailureRunnable implements Runnable {
    public final FailureForwarder forwarder;
    public final Task task;

    public FailureRunnable(FailureForwarder forwarder, Task task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    public final void run() {
        synchronized(FailureForwarder.getLock(forwarder)) {
            if (FailureForwarder.getListener(forwarder) != null) {
                FailureForwarder.getListener(forwarder).onFailure(task.getException());
            }

        }
    }
}
