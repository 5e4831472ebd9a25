/*
 * A shared singleton Runnable whose run method does nothing at all.
 */
package app.home;

public final class NoopRunnable implements Runnable {
    public static final NoopRunnable INSTANCE = new NoopRunnable();

    @Override
    public final void run() {
    }
}
