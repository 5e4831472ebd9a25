/*
 * Collects saved state from providers under string keys, nested in one Bundle of the owner's
 * state. performRestore must run exactly once before any consumeRestoredStateForKey; it keeps the
 * nested Bundle, which callers then take out key by key. performSave writes a fresh nested Bundle
 * made of whatever restored entries remain plus each provider's current saveState, so state that
 * was never consumed survives another recreation.
 */
package app.savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.lifecycle.OwnerLifecycle;

/**
 * Keeps each registered provider's Bundle across recreation, under one key of the owner's state.
 */
public final class SavedStateRegistry {

    /**
     * Owner-state key of the nested Bundle; restore and save both use it.
     */
    private static final String SAVED_COMPONENTS_KEY = "app.savedstate.SavedStateRegistry.key";

    public interface SavedStateProvider {
        @NonNull
        Bundle saveState();
    }

    /**
     * LinkedHashMap keeps registration order, which is the order in which performSave queries the
     * providers.
     */
    private final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
    /**
     * Null when nothing was restored or every entry has been consumed.
     */
    private Bundle restoredState;
    /**
     * Set once by performRestore; it rejects consume calls made too early and a second restore.
     */
    private boolean restored;

    @MainThread
    public void registerSavedStateProvider(@NonNull String key, @NonNull SavedStateProvider provider) {
        // A key may be registered only once; a second registration throws instead of replacing the
        // provider.
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }

    /**
     * Hands out the Bundle restored for key once; null when there is none.
     */
    @MainThread
    @Nullable
    public Bundle consumeRestoredStateForKey(@NonNull String key) {
        if (!restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after the owner was restored");
        }
        if (restoredState == null) {
            return null;
        }
        Bundle state = restoredState.getBundle(key);
        // Removing the key makes each Bundle available only once; a second call for the same key
        // returns null.
        restoredState.remove(key);
        if (restoredState.isEmpty()) {
            // Dropped when empty, so later calls return null at once and performSave copies
            // nothing.
            restoredState = null;
        }
        return state;
    }

    @MainThread
    void performRestore(@NonNull OwnerLifecycle lifecycle, @Nullable Bundle savedState) {
        if (restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null savedState leaves restoredState null but still marks the registry restored.
        if (savedState != null) {
            restoredState = savedState.getBundle(SAVED_COMPONENTS_KEY);
        }
        restored = true;
    }

    /**
     * Writes the still unconsumed restored state and every provider's state into outState.
     */
    @MainThread
    void performSave(@NonNull Bundle outState) {
        Bundle components = new Bundle();
        if (restoredState != null) {
            // Copied first, so a provider registered under the same key overwrites the leftover
            // restored Bundle.
            components.putAll(restoredState);
        }
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(SAVED_COMPONENTS_KEY, components);
    }
}
