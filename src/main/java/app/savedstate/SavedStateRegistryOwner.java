/*
 * A lifecycle holder that also supplies a SavedStateRegistry.
 */
package app.savedstate;

import androidx.annotation.NonNull;
import app.lifecycle.LifecycleHolder;

public interface SavedStateRegistryOwner extends LifecycleHolder {

    @NonNull
    SavedStateRegistry getSavedStateRegistry();
}
