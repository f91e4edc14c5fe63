/*
 * Wraps a task's failure cause and always reports status code -100.
 */
package app.tasks;

public class TaskRuntimeException extends TaskException {
    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }

    @Override
    public int getStatusCode() {
        return -100;
    }
}
