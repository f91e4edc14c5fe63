package app.tasks;

/**
 * Called only after successful completion, and the result may be null.
 */
public interface OnSuccessListener<ResultT> {
    /**
     * {@link Task}任务成功
     * @param result 当前任务的结果
     */
    void onSuccess(ResultT result);
}
