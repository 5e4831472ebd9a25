/*
 * Tests SavedStateController and ViewTreeOwners with a minimal owner that pairs an OwnerLifecycle
 * with a controller created for it. A bundle registered under a key by one owner is saved into an
 * out-state, restored into a fresh owner, and can be consumed once. Restore must happen before the
 * lifecycle reaches CREATED. An owner set on a parent view is found from its child.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lifecycle.OwnerLifecycle;

@RunWith(RobolectricTestRunner.class)
public class SavedStateControllerTest {

    static class Owner implements SavedStateRegistryOwner {
        final OwnerLifecycle lifecycle = new OwnerLifecycle();
        /**
         * Created in the field initializer with this, so the controller exists before any
         * lifecycle state change.
         */
        final SavedStateController controller = SavedStateController.create(this);

        public OwnerLifecycle getOwnerLifecycle() { return lifecycle; }
        public SavedStateRegistry getSavedStateRegistry() { return controller.getSavedStateRegistry(); }
    }

    @Test
    public void stateSavedByOneOwnerIsRestoredInTheNext() {
        Owner first = new Owner();
        // Restore, here with no saved state, runs before CREATED; the second test shows that order
        // is enforced.
        first.controller.performRestore(null);
        first.lifecycle.setCurrentState(OwnerLifecycle.State.CREATED);
        Bundle page = new Bundle();
        page.putInt("page", 3);
        first.getSavedStateRegistry().registerSavedStateProvider("list", () -> page);
        Bundle outState = new Bundle();
        first.controller.performSave(outState);

        Owner second = new Owner();
        second.controller.performRestore(outState);
        second.lifecycle.setCurrentState(OwnerLifecycle.State.CREATED);
        assertEquals(3, second.getSavedStateRegistry().consumeRestoredStateForKey("list").getInt("page"));
        // Consuming removes the entry, so a second call for the same key returns null.
        assertNull(second.getSavedStateRegistry().consumeRestoredStateForKey("list"));
    }

    @Test(expected = IllegalStateException.class)
    public void restoreAfterCreationIsRefused() {
        Owner owner = new Owner();
        owner.lifecycle.setCurrentState(OwnerLifecycle.State.CREATED);
        // The lifecycle is already CREATED, so this restore throws IllegalStateException.
        owner.controller.performRestore(null);
    }

    @Test
    public void childViewFindsTheOwnerSetOnItsParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView child = new TextView(parent.getContext());
        parent.addView(child);
        Owner owner = new Owner();
        ViewTreeOwners.setViewTreeOwner(parent, owner);
        // The child has no owner of its own, so the owner returned must come from its parent.
        assertSame(owner, ViewTreeOwners.getViewTreeOwner(child));
    }
}
