/*
 * A shared Runnable whose run() does nothing and returns at once.
 */
package app.home;

public final class IdleRunnable implements Runnable {
    public static final IdleRunnable INSTANCE = new IdleRunnable();

    @Override
    public final void run() {
    }
}
