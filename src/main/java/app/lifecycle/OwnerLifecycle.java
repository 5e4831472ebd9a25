/*
 * Holds a current State and pushes every setCurrentState call to the registered observers, in the
 * order they were added. Setting the same state again still notifies everyone.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * The owner's current state; every observer hears each state the owner moves to.
 */
public class OwnerLifecycle {

    public enum State {
        INITIALIZED, CREATED, STARTED, RESUMED, DESTROYED
    }

    public interface Observer {
        void onStateChanged(@NonNull OwnerLifecycle lifecycle, @NonNull State state);
    }

    private final List<Observer> observers = new ArrayList<>();
    private State currentState = State.INITIALIZED;

    @NonNull
    public State getCurrentState() {
        return currentState;
    }

    @MainThread
    public void addObserver(@NonNull Observer observer) {
        observers.add(observer);
    }

    @MainThread
    public void removeObserver(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @MainThread
    public void setCurrentState(@NonNull State state) {
        currentState = state;
        // Iterating over a copy lets an observer add or remove observers during its callback;
        // those changes take effect from the next call. An observer added twice is notified twice.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onStateChanged(this, state);
        }
    }
}
