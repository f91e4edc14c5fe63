/*
 * Base unchecked exception for task errors; each subclass supplies its own status code through
 * getStatusCode.
 */
package app.tasks;

public abstract class TaskException extends RuntimeException {
    /**
     * 获取任务状态码
     * @return 任务状态码
     */
    public abstract int getStatusCode();

    public TaskException(String message) {
        super(message);
    }

    public TaskException(Throwable cause) {
        super(cause);
    }
}
