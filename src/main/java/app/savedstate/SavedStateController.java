/*
 * Ties one SavedStateRegistry to a SavedStateRegistryOwner and drives its restore and save. The
 * owner calls performRestore once, while its OwnerLifecycle is still INITIALIZED. That call
 * attaches a Recreator observer and then lets the registry read the saved Bundle. performSave
 * later writes the registry's state into the outgoing Bundle.
 */
package app.savedstate;

import android.os.Bundle;


import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.lifecycle.OwnerLifecycle;

public final class SavedStateController {

    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry savedStateRegistry;

    private SavedStateController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    @NonNull
    public static SavedStateController create(@NonNull SavedStateRegistryOwner owner) {
        return new SavedStateController(owner);
    }

    @NonNull
    public SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    @MainThread
    public void performRestore(@Nullable Bundle savedState) {
        OwnerLifecycle lifecycle = this.owner.getOwnerLifecycle();
        // Any state other than INITIALIZED throws, so a call made after the lifecycle has moved on
        // fails instead of adding another Recreator.
        if (lifecycle.getCurrentState() != OwnerLifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            lifecycle.addObserver(new Recreator(this.owner));
            this.savedStateRegistry.performRestore(lifecycle, savedState);
        }
    }

    @MainThread
    public void performSave(@NonNull Bundle outState) {
        this.savedStateRegistry.performSave(outState);
    }
}
