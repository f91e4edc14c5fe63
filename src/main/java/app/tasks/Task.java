package app.tasks;

import java.util.concurrent.Executor;

/**
 * A one-shot asynchronous result. Each registered listener fires at most once. A listener added
 * after completion still fires. In TaskImpl, the overloads without an executor deliver on the main
 * thread. getException returns null both on success and before completion. getResult fails unless
 * the task is complete.
 */
public abstract class Task<ResultT> {

    /**
     * 添加一个任务完成的监听器
     * @param listener 任务完成的监听器
     * @return 任务
     */
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    /**
     * 添加一个任务失败的监听器
     * @param listener 任务失败监听器
     * @return 任务
     */
    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);

    /**
     * 添加一个任务成功的监听器
     * @param listener 任务成功监听器
     * @return 任务
     */
    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

    /**
     * 添加一个任务完成的监听器
     * @param executor 执行线程池
     * @param listener 任务完成的监听器
     * @return 任务
     */
    public abstract Task<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener);

    /**
     * 添加一个任务失败的监听器
     * @param executor 执行线程池
     * @param listener 任务失败监听器
     * @return 任务
     */
    public abstract Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener);

    /**
     * 添加一个任务成功的监听器
     * @param executor 执行线程池
     * @param listener 任务成功监听器
     * @return 任务
     */
    public abstract Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener);

    /**
     * 获得当前任务的执行异常，如果没有异常则会返回{@code null}
     * @return null/异常对象
     */
    public abstract Exception getException();

    /**
     * 该任务是否已经执行完成
     * @return 任务是否已经执行完成
     */
    public abstract boolean isComplete();

    /**
     * 该任务是否已经执行成功
     * @return 任务是否已经执行成功
     */
    public abstract boolean isSuccessful();

    /**
     * 获取任务执行的结果
     * @return 结果对象
     */
    public abstract ResultT getResult();

    /**
     * 获取任务执行的结果，若异常属于指定类型则直接抛出该异常
     * @param exceptionType 类型
     * @return 结果对象
     * @param <X> 异常类型
     * @throws X 结果异常
     */
    public abstract <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X;
}
