/*
 * Shares one cached thread pool for background work, which starts threads as needed and reuses
 * idle ones.
 */
package support.kit.app.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 *    desc   : 后台任务线程池
 */
public final class ExecutorHolder {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private ExecutorHolder() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
