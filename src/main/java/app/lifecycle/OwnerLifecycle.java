package app.lifecycle;

import java.util.ArrayList;
import java.util.List;

import app.annotation.MainThreadOnly;
import app.annotation.NotNull;

/**
 * The owner's current state; every observer hears each state the owner moves to.
 */
public class OwnerLifecycle {

    public enum State {
        INITIALIZED, CREATED, STARTED, RESUMED, DESTROYED
    }

    public interface Observer {
        void onStateChanged(@NotNull OwnerLifecycle lifecycle, @NotNull State state);
    }

    private final List<Observer> observers = new ArrayList<>();
    private State currentState = State.INITIALIZED;

    @NotNull
    public State getCurrentState() {
        return currentState;
    }

    @MainThreadOnly
    public void addObserver(@NotNull Observer observer) {
        observers.add(observer);
    }

    @MainThreadOnly
    public void removeObserver(@NotNull Observer observer) {
        observers.remove(observer);
    }

    @MainThreadOnly
    public void setCurrentState(@NotNull State state) {
        currentState = state;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onStateChanged(this, state);
        }
    }
}
