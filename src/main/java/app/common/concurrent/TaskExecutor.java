/*
 * Runs a Task's onExecute on a thread from a shared cached pool and times it. It then posts
 * onComplete to the main thread with the elapsed milliseconds and the same Result object. Each run
 * gets a fresh Result, which carries state from onExecute to onComplete.
 */
package app.common.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.common.base.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行任务：onExecute 在工作线程运行，onComplete 带着用时和结果回到主线程
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(final Task task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so a thread keeps this task's name until another task
                // renames it.
                Thread.currentThread().setName(task.name);
                final Result<Integer, String> result = new Result<>();
                // Timing uses uptimeMillis, which does not count deep sleep.
                long start = SystemClock.uptimeMillis();
                task.onExecute(result);
                final long timeCost = SystemClock.uptimeMillis() - start;
                // This post is reached only after onExecute returns normally; if onExecute throws,
                // onComplete is never called.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onComplete(timeCost, result);
                    }
                });
            }
        });
    }

    public abstract static class Task {

        private final String name;

        public Task(String name) {
            this.name = name;
        }

        public abstract void onExecute(Result<Integer, String> result);

        public abstract void onComplete(long timeCost, Result<Integer, String> result);
    }
}
