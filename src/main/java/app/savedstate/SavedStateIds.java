/*
 * Holds the resource id used as the view tag key for a tree's SavedStateRegistryOwner.
 */
package app.savedstate;

public final class SavedStateIds {

  private SavedStateIds() {
  }

  public static final class ViewTreeIds {

    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;

    private ViewTreeIds() {
    }
  }
}
