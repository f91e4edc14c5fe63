/*
 * Holds pending TaskListeners for one task: addListener queues them, and drain polls and calls
 * them one by one, removing each as it runs so that each fires only once.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue<ResultT> {
    public Queue<TaskListener<ResultT>> queue;
    public boolean draining = false;
    public final Object lock = new Object();

    public final void drain(Task<ResultT> task) {
        synchronized (lock) {
            // The draining flag lets one thread drain at a time, and a second call returns at
            // once. The running loop still polls listeners added meanwhile. A null queue means
            // nothing was ever added.
            if (queue != null && !draining) {
                draining = true;
            } else {
                return;
            }
        }

        while (true) {
            TaskListener<ResultT> logic;

            synchronized (lock) {
                logic = queue.poll();

                if (logic == null) {
                    draining = false;
                    break;
                }
            }

            // Called outside the lock, so a listener can add listeners without blocking on this
            // queue.
            logic.onComplete(task);
        }

    }

    public final void addListener(TaskListener<ResultT> listener) {
        synchronized(this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }

            this.queue.add(listener);
        }
    }

}
