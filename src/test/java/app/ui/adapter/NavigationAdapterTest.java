/*
 * Tests NavigationAdapter with three items. It ends up with a three-span GridLayoutManager and
 * starts with row 0 selected. On a tap it asks the select listener and keeps the old selection
 * when the listener returns false. After an accepted tap and a fresh layout, the new row's title
 * is selected and the old row's icon is not.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationAdapterTest {

    @Test
    public void oneRowAndATapSelectsUnlessVetoed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationAdapter adapter = new NavigationAdapter(activity);
        adapter.setData(Arrays.asList(new NavigationAdapter.NavigationItem("首页", new ColorDrawable(0xFF4CAF50)),
                new NavigationAdapter.NavigationItem("任务", new ColorDrawable(0xFF2196F3)),
                new NavigationAdapter.NavigationItem("我的", new ColorDrawable(0xFFFF9800))));
        RecyclerView list = new RecyclerView(activity);
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        TabAdapterTest.layout(list);
        // The test never sets a layout manager, so this grid comes from the adapter or its setup.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_home_navigation_icon).isSelected());

        // Vetoes position 1 only; any other tapped position is accepted and becomes selected.
        adapter.setOnSelectListener(position -> position != 1);
        list.getChildAt(1).performClick();
        // The vetoed tap on row 1 leaves the selection at 0.
        assertEquals(0, adapter.getSelectedPosition());
        list.getChildAt(2).performClick();
        // A new layout pass rebinds the rows so they show the changed selection.
        TabAdapterTest.layout(list);
        assertEquals(2, adapter.getSelectedPosition());
        assertTrue(list.getChildAt(2).findViewById(R.id.tv_home_navigation_title).isSelected());
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_home_navigation_icon).isSelected());
    }
}
