/*
 * Stores a SavedStateRegistryOwner as a view tag and finds it again from any descendant view, so
 * child views can reach the owner set on an ancestor.
 */
package app.savedstate;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class ViewTreeOwners {

    private ViewTreeOwners() {
    }

    @Nullable
    public static SavedStateRegistryOwner getViewTreeOwner(@NonNull View view) {
        SavedStateRegistryOwner owner = (SavedStateRegistryOwner)view.getTag(SavedStateIds.ViewTreeIds.view_tree_saved_state_registry_owner);

        // Walk up the view hierarchy until a view carrying an owner is found.
        for(ViewParent parent = view.getParent(); owner == null && parent instanceof View; parent = view.getParent()) {
            view = (View)parent;
            owner = (SavedStateRegistryOwner)view.getTag(SavedStateIds.ViewTreeIds.view_tree_saved_state_registry_owner);
        }

        // Null means neither the view nor any View ancestor carries the tag; the walk stops at the
        // first parent that is not a View.
        return owner;
    }

    public static void setViewTreeOwner(@NonNull View view, @Nullable SavedStateRegistryOwner owner) {
        // Passing null clears the tag on this view only.
        view.setTag(SavedStateIds.ViewTreeIds.view_tree_saved_state_registry_owner, owner);
    }
}
