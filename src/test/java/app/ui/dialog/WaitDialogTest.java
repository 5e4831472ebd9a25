/*
 * Shows a wait dialog, finds it as the latest Robolectric dialog and checks its message text. It
 * then checks that setting a null message on the builder after show hides the message view.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wandou.plan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaitDialogTest {

    @Test
    public void showsItsMessageAndHidesANullOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WaitDialogs.WaitDialog builder = new WaitDialogs.WaitDialog(activity).setMessage("加载中…");
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_wait_message);
        assertEquals("加载中…", message.getText().toString());

        // Called after show, so the builder must change the live dialog's view; a null message
        // leaves the view GONE.
        builder.setMessage(null);
        assertEquals(View.GONE, message.getVisibility());
    }
}
