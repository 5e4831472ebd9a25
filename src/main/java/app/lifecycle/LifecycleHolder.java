package app.lifecycle;

import app.annotation.NotNull;

/**
 * Has an OwnerLifecycle.
 */
public interface LifecycleHolder {

    @NotNull
    OwnerLifecycle getOwnerLifecycle();
}
