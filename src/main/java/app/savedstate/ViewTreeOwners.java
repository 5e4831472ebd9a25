package app.savedstate;

import android.view.View;
import android.view.ViewParent;

import app.annotation.MaybeNull;
import app.annotation.NotNull;

public final class ViewTreeOwners {

    private ViewTreeOwners() {
    }

    @MaybeNull
    public static SavedStateRegistryOwner getViewTreeOwner(@NotNull View view) {
        SavedStateRegistryOwner owner = (SavedStateRegistryOwner)view.getTag(SavedStateIds.ViewTreeIds.view_tree_saved_state_registry_owner);

        // Walk up the view hierarchy until a view carrying an owner is found.
        for(ViewParent parent = view.getParent(); owner == null && parent instanceof View; parent = view.getParent()) {
            view = (View)parent;
            owner = (SavedStateRegistryOwner)view.getTag(SavedStateIds.ViewTreeIds.view_tree_saved_state_registry_owner);
        }

        return owner;
    }

    public static void setViewTreeOwner(@NotNull View view, @MaybeNull SavedStateRegistryOwner owner) {
        view.setTag(SavedStateIds.ViewTreeIds.view_tree_saved_state_registry_owner, owner);
    }
}
