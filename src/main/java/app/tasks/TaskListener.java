/*
 * Internal callback that the listener queue invokes with a completed task.
 */
package app.tasks;

public interface TaskListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
