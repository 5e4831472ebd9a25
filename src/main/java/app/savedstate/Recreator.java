/*
 * Observes the owner's lifecycle and acts once, at CREATED: it detaches itself, takes the list of
 * class names saved under CLASSES_KEY inside the COMPONENT_KEY Bundle, and builds and notifies
 * each class in list order. The registry must already have been restored by then, since
 * consumeRestoredStateForKey throws otherwise.
 */
package app.savedstate;

import android.os.Bundle;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import app.lifecycle.OwnerLifecycle;

/**
 * Once the owner is created, recreates the components its restored state names, each by its
 * no-argument constructor, and hands them the owner.
 */
final class Recreator implements OwnerLifecycle.Observer {

    /**
     * Registry key under which this component's Bundle is kept.
     */
    static final String COMPONENT_KEY = "app.savedstate.Restarter";
    static final String CLASSES_KEY = "classes_to_restore";

    public interface AutoRecreated {
        void onRecreated(@NonNull SavedStateRegistryOwner owner);
    }

    private final SavedStateRegistryOwner owner;

    Recreator(SavedStateRegistryOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(@NonNull OwnerLifecycle lifecycle, @NonNull OwnerLifecycle.State state) {
        if (state != OwnerLifecycle.State.CREATED) {
            return;
        }
        // Removed before any work, so this runs once even if a recreation below throws.
        lifecycle.removeObserver(this);
        // Consuming removes the entry, so the next save no longer carries the list unless it is
        // written again.
        Bundle bundle = owner.getSavedStateRegistry().consumeRestoredStateForKey(COMPONENT_KEY);
        ArrayList<String> classes = bundle == null ? null : bundle.getStringArrayList(CLASSES_KEY);
        if (classes == null) {
            return;
        }
        for (String name : classes) {
            try {
                // Each class must implement AutoRecreated and have an accessible no-argument
                // constructor; asSubclass throws ClassCastException otherwise, which is not a
                // ReflectiveOperationException and so propagates unchanged.
                Class.forName(name).asSubclass(AutoRecreated.class).getDeclaredConstructor().newInstance().onRecreated(owner);
            } catch (ReflectiveOperationException e) {
                // A missing class or constructor stops the remaining names and fails with the
                // class name in the message.
                throw new RuntimeException("Failed to recreate " + name, e);
            }
        }
    }
}
