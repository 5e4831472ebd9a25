package app.savedstate;

import androidx.savedstate.SavedStateRegistry;

import app.annotation.NotNull;
import app.lifecycle.LifecycleHolder;

public interface SavedStateRegistryOwner extends LifecycleHolder {

    @NotNull
    SavedStateRegistry getSavedStateRegistry();
}
