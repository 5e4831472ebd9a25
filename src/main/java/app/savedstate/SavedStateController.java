package app.savedstate;

import android.os.Bundle;


import app.annotation.MainThreadOnly;
import app.annotation.MaybeNull;
import app.annotation.NotNull;
import app.lifecycle.OwnerLifecycle;

public final class SavedStateController {

    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry savedStateRegistry;

    private SavedStateController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    @NotNull
    public static SavedStateController create(@NotNull SavedStateRegistryOwner owner) {
        return new SavedStateController(owner);
    }

    @NotNull
    public SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    @MainThreadOnly
    public void performRestore(@MaybeNull Bundle savedState) {
        OwnerLifecycle lifecycle = this.owner.getOwnerLifecycle();
        if (lifecycle.getCurrentState() != OwnerLifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            lifecycle.addObserver(new Recreator(this.owner));
            this.savedStateRegistry.performRestore(lifecycle, savedState);
        }
    }

    @MainThreadOnly
    public void performSave(@NotNull Bundle outState) {
        this.savedStateRegistry.performSave(outState);
    }
}
