/*
 * Robolectric test that feeds VideoSelectActivity one fake video through a provider registered
 * under the MediaStore authority "media". It lays out the activity's list at 720 by 1280 pixels
 * and checks the first cell's duration and size labels. It then checks that each tap on the cell
 * flips its check box, first on and then off again.
 */
package com.hjq.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    @Test
    public void listsMediaStoreVideosAndTapTogglesTheTick() {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
                // Values go into the requested columns by position, so the row assumes the query
                // lists path, duration in milliseconds and size in bytes, in that order.
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4", 3725000L, 1572864L});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The permission is granted before setup, so any permission check the activity makes finds
        // it already held and no request stands between setup and the loaded list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_video_select_list);
        // A RecyclerView creates and attaches its item views only when measured and laid out, so
        // this gives getChildAt(0) a cell to return.
        layout(list);

        // Without an item animator, a change after a tap is not run as an animation that could
        // move the item to another view holder, so the check box read below stays the one that was
        // tapped.
        list.setItemAnimator(null);

        View cell = list.getChildAt(0);
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, so the label reads 1:02:05.
        assertEquals("1:02:05", ((TextView) cell.findViewById(R.id.tv_video_select_duration)).getText().toString());
        // 1572864 bytes divided by 1024 twice is 1.5, shown with two decimals as 1.50M.
        assertEquals("1.50M", ((TextView) cell.findViewById(R.id.tv_video_select_size)).getText().toString());
        CheckBox check = cell.findViewById(R.id.iv_video_select_check);
        assertFalse(check.isChecked());
        cell.performClick();
        // Lays the list out again so any adapter update caused by the tap is bound before the
        // check box is read.
        layout(list);
        assertTrue(check.isChecked());
        cell.performClick();
        layout(list);
        assertFalse(check.isChecked());
    }

    /**
     * Measures the view at exactly 720 by 1280 pixels and places it at the origin, like one pass
     * of a real screen.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }
}
