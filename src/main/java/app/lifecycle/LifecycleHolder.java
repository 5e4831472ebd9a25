/*
 * Lets a type expose its OwnerLifecycle so observers can be registered on it.
 */
package app.lifecycle;

import androidx.annotation.NonNull;

/**
 * Has an OwnerLifecycle.
 */
public interface LifecycleHolder {

    @NonNull
    OwnerLifecycle getOwnerLifecycle();
}
