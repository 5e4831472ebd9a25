/*
 * Robolectric test that adds StatusFragment to a plain AppCompatActivity's content view and
 * expects 20 items in its list. It then checks the text of the latest toast after tapping the
 * header and after tapping the footer.
 */
package com.hjq.demo.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {

    @Test
    public void headerAndFooterTapsToast() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StatusFragment fragment = new StatusFragment();
        // commitNow runs the transaction synchronously, so the fragment's view already exists when
        // getView() is called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        assertEquals(20, ((RecyclerView) view.findViewById(R.id.rv_status_list)).getAdapter().getItemCount());

        view.findViewById(R.id.tv_status_header).performClick();
        assertEquals("点击了头部", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.tv_status_footer).performClick();
        assertEquals("点击了尾部", ShadowToast.getTextOfLatestToast());
    }
}
