/*
 * Runs on the forwarder's executor and passes the task's result to its OnSuccessListener, checking
 * and calling the listener while holding the forwarder's lock.
 */
package app.tasks;

public final class SuccessRunnable implements Runnable {
    public final SuccessForwarder forwarder;
    public final Task task;

    public SuccessRunnable(SuccessForwarder forwarder, Task task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    public final void run() {
        synchronized(SuccessForwarder.getLock(forwarder)) {
            if (SuccessForwarder.getListener(forwarder) != null) {
                SuccessForwarder.getListener(forwarder).onSuccess(task.getResult());
            }

        }
    }
}
