package app.tasks;

/**
 * Receives the stored exception, and is called only for a task that completed unsuccessfully.
 */
public interface OnFailureListener {
    /**
     * 任务失败
     * @param exception 异常
     */
    void onFailure(Exception exception);
}
