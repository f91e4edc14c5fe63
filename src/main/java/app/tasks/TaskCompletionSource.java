/*
 * Producer side of a task: owns one TaskImpl, exposes it as a Task, and completes it through the
 * try methods, which return false if it was already complete.
 */
package app.tasks;

public final class TaskCompletionSource<ResultT> {
    public final TaskImpl<ResultT> task = new TaskImpl<>();

    public TaskCompletionSource() {

    }

    public final Task<ResultT> getTask() {
        return this.task;
    }

    public final boolean trySetException(Exception exception) {
        return this.task.trySetException(exception);
    }

    public final boolean trySetResult(ResultT result) {
        return this.task.trySetResult(result);
    }

}
