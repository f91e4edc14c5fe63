/*
 * Shared executors for listener callbacks: one runs them inline on the calling thread, the other
 * posts them to the Android main thread's looper to run later.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor directExecutor = new DirectExecutor();
    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    public static final class MainThreadExecutor implements Executor {
        public final android.os.Handler handler = new Handler(Looper.getMainLooper());

        public final void execute(Runnable runnable) {
            this.handler.post(runnable);
        }
    }
}
