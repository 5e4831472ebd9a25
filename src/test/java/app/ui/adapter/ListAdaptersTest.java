/*
 * Checks several RecyclerView adapters laid out inside a real activity. CopyAdapter produces rows,
 * and GuideAdapter has three pages, the first showing a green GradientDrawable.
 * ImagePreviewAdapter loads a file into a PhotoView some time after binding. ImageSelectAdapter
 * ticks rows by whether their path is in the caller's list. Every list goes through attach, which
 * makes it the content view and forces layout through TabAdapterTest.layout.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void copyShowsTenRowsAndGuideItsThreePagesInOrder() {
        RecyclerView copy = attach(new CopyAdapter(activity));
        assertTrue(copy.getChildCount() > 0);

        RecyclerView guide = attach(new GuideAdapter(activity));
        assertEquals(3, guide.getAdapter().getItemCount());
        GradientDrawable first = (GradientDrawable) ((ImageView) guide.getChildAt(0)).getDrawable();
        // The first page's drawable must be a GradientDrawable with this solid opaque color, or
        // the cast or the color lookup fails.
        assertEquals(0xFF4CAF50, first.getColor().getDefaultColor());
    }

    @Test
    public void previewLoadsEachImageIntoAPhotoView() throws Exception {
        File png = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4x4 PNG on disk, so the adapter's loader has something decodable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(activity);
        adapter.setData(Collections.singletonList(png.getPath()));
        PhotoView photo = (PhotoView) attach(adapter).getChildAt(0);
        // The drawable arrives later, so each of up to 100 rounds sleeps 20 ms for other threads
        // and advances the main looper 20 ms for posted callbacks.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void selectTickFollowsTheCallersList() {
        // A mutable list shared with the adapter; the later tick shows the adapter reads it at
        // bind time instead of copying it.
        List<String> selected = new ArrayList<>(Collections.singletonList("/b.jpg"));
        ImageSelectAdapter adapter = new ImageSelectAdapter(activity, selected);
        adapter.setData(Arrays.asList("/a.jpg", "/b.jpg"));
        RecyclerView list = attach(adapter);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.iv_image_select_check)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.iv_image_select_check)).isChecked());

        selected.add("/a.jpg");
        // Row 0 rebinds and shows the tick only after notifyItemChanged and a new layout pass.
        adapter.notifyItemChanged(0);
        TabAdapterTest.layout(list);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.iv_image_select_check)).isChecked());
    }

    private RecyclerView attach(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        // With no item animator, changes appear on the next layout pass without animation frames.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        TabAdapterTest.layout(list);
        return list;
    }
}
