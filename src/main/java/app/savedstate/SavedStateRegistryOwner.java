package app.savedstate;

import app.annotation.NotNull;
import app.lifecycle.LifecycleHolder;

public interface SavedStateRegistryOwner extends LifecycleHolder {

    @NotNull
    SavedStateRegistry getSavedStateRegistry();
}
