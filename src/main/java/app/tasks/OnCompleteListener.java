package app.tasks;

/**
 * Called once the task finishes, whether it succeeded or failed.
 */
public interface OnCompleteListener<ResultT> {
    /**
     * 任务完成
     * @param task 任务
     */
    void onComplete(Task<ResultT> task);
}
