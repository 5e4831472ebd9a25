/*
 * Checks under Robolectric how TabAdapter drives a RecyclerView of tabs. A tap moves the selection
 * only when the select listener returns true. The grid's span count follows the item count, and
 * the selected position follows its own tab when items before it are removed. Each test builds its
 * list through attach, which sets the adapter, feeds the titles and lays the list out at a fixed
 * 720 by 1280 size, so child views exist to click and inspect.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabAdapterTest {

    /**
     * One set-up Activity per test instance; it is used only as the Context for the RecyclerView
     * and the adapter.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aTapMovesTheSelectionOnlyWhenTheListenerAgrees() {
        TabAdapter adapter = new TabAdapter(activity, TabAdapter.TYPE_SLIDING, false);
        RecyclerView list = attach(adapter, "首页", "任务", "我的");
        boolean[] agree = {false};
        // The listener reads the array slot on every tap, so flipping agree[0] changes its answer
        // without registering it again.
        adapter.setOnTabSelectListener((recyclerView, position) -> agree[0]);

        list.getChildAt(1).performClick();
        assertEquals(0, adapter.getSelectedPosition());
        agree[0] = true;
        list.getChildAt(2).performClick();
        // A new layout rebinds the rows, so the new selection shows in the title's selected state
        // and the old tab's underline.
        layout(list);
        assertEquals(2, adapter.getSelectedPosition());
        assertTrue(list.getChildAt(2).findViewById(R.id.tv_tab_sliding_title).isSelected());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.v_tab_sliding_line).getVisibility());
    }

    @Test
    public void gridFollowsTheCountAndTheSelectionFollowsItsTabPastARemoval() {
        TabAdapter adapter = new TabAdapter(activity);
        RecyclerView list = attach(adapter, "a", "b", "c", "d", "e", "f");
        assertEquals(6, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        adapter.addResource("g");
        assertEquals(7, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        adapter.setSelectedPosition(2);
        // Removing position 4 lies after the selected 2, so the selection stays at 2. With 5
        // selected, removing 4 shifts it to 4, and removing 0 then shifts it to 3.
        adapter.notifyItemRangeRemoved(4, 1);
        assertEquals(2, adapter.getSelectedPosition());
        adapter.setSelectedPosition(5);
        adapter.notifyItemRangeRemoved(4, 1);
        assertEquals(4, adapter.getSelectedPosition());
        adapter.notifyItemRangeRemoved(0, 1);
        assertEquals(3, adapter.getSelectedPosition());
        layout(list);
        assertFalse(list.getChildAt(5).findViewById(R.id.tv_tab_design_title).isSelected());
        assertTrue(list.getChildAt(3).findViewById(R.id.tv_tab_design_title).isSelected());
    }

    private RecyclerView attach(TabAdapter adapter, String... tabs) {
        RecyclerView list = new RecyclerView(activity);
        // With no item animator, changes take effect on the next layout, so the assertions need no
        // waiting.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        adapter.setData(Arrays.asList(tabs));
        layout(list);
        return list;
    }

    /**
     * Measures exactly 720 by 1280 and lays out at the origin; a RecyclerView creates its child
     * views only during layout.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
