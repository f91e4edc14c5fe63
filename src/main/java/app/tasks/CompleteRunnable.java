/*
 * Runs on the forwarder's executor and calls its OnCompleteListener with the task, holding the
 * forwarder's lock so the null check and the call see one listener.
 */
package app.tasks;

public final class CompleteRunnable implements Runnable {
    public final CompleteForwarder forwarder;
    public final Task task;

    public CompleteRunnable(CompleteForwarder forwarder, Task task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    public final void run() {
        synchronized(CompleteForwarder.getLock(forwarder)) {
            if (CompleteForwarder.getListener(forwarder) != null) {
                CompleteForwarder.getListener(forwarder).onComplete(task);
            }

        }
    }
}
