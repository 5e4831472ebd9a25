/*
 * Robolectric tests for the mine tab and the screens it opens, each run against a fresh local API
 * server with the first seeded member logged in. The HTTP token source reads the token field on
 * every request. Reassigning it therefore switches member, or follows a restarted server, without
 * touching the app. Screens are started with Robolectric and waited on through waitFor. They are
 * checked both on screen and by reading the wallet back from the server with call.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.TestSupport.call;
import static app.TestSupport.clip;
import static app.TestSupport.login;
import static app.TestSupport.text;
import static app.TestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.PayPasswordForgetActivity;
import com.hjq.demo.ui.activity.PeaListActivity;
import com.hjq.demo.ui.activity.PersonalDataActivity;
import com.hjq.demo.ui.activity.ShareAppActivity;
import com.hjq.demo.ui.activity.TransferActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.hjq.http.EasyHttp;
import com.wandou.plan.R;
import com.wandou.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.Request;

/**
 * Native graphics mode makes bitmaps render for real, which the QR image and the saved poster's
 * PNG bytes depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {

    private String token;

    @Before
    public void setUp() throws IOException {
        EasyHttp.setBaseUrl(ApiServer.start(0));
        // Reads the field lazily, so the login on the next line, and any later reassignment,
        // applies to all following requests.
        EasyHttp.setTokenSource(() -> token);
        token = login("13800000001");
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void mineShowsProfileWalletTeamAndCopiesId() {
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("fragmentClass", MineFragment.class)).setup().get();
        // Waiting on the pea balance gates the rest: once 500 shows, the other profile, wallet and
        // team fields are expected to be filled as well.
        waitFor(() -> "500".equals(text(home, R.id.my_mine_pea)));
        assertEquals("豌豆一号", text(home, R.id.tv_mine_title));
        assertEquals("ID:WD0001", text(home, R.id.tv_mine_id));
        assertEquals("二星", text(home, R.id.tv_levelName));
        assertEquals("300", text(home, R.id.tv_mine_peaTrade));
        assertEquals("50", text(home, R.id.tv_peas));
        assertEquals("手续费5.0%", text(home, R.id.tv_mine_tradeFee));
        assertEquals("2", text(home, R.id.tv_indirec1));
        assertEquals("1", text(home, R.id.tv_indirec2));

        home.findViewById(R.id.tv_mine_id).performClick();
        assertEquals("复制成功：ID:WD0001", ShadowToast.getTextOfLatestToast());
        // The toast keeps the ID: label, but the clipboard gets only the bare code.
        assertEquals("WD0001", clip(home));

        home.findViewById(R.id.ll_mine_peas).performClick();
        Intent ledger = shadowOf(home).getNextStartedActivity();
        // The release pool row opens the ledger with freeze as its type.
        assertEquals("freeze", ledger.getStringExtra("peaType"));
        assertEquals("释放池", ledger.getStringExtra("peaTitle"));
    }

    @Test
    public void failedLoadShowsErrorAndRetryReloads() throws IOException {
        // Stopping the server before launch makes the first load fail, so the status hint view
        // must appear.
        ApiServer.stop();
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("fragmentClass", MineFragment.class)).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_status_hint) != null && home.findViewById(R.id.tv_status_hint).isShown());

        // A restarted server may listen on another port, so both the base URL and the token are
        // renewed before the retry; the retry is triggered on the hint's parent view.
        EasyHttp.setBaseUrl(ApiServer.start(0));
        token = login("13800000001");
        ((View) home.findViewById(R.id.tv_status_hint).getParent()).performClick();
        waitFor(() -> "豌豆一号".equals(text(home, R.id.tv_mine_title)));
        assertFalse(home.findViewById(R.id.tv_status_hint).isShown());
    }

    @Test
    public void peaRowWithoutPayPasswordPromptsToSetOne() throws IOException {
        token = login("13800000003");
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("fragmentClass", MineFragment.class)).setup().get();
        waitFor(() -> "豌豆三号".equals(text(home, R.id.tv_mine_title)));

        home.findViewById(R.id.ll_mine_pea).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_common_cancel).performClick();
        assertEquals(PayPasswordForgetActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ledgerListsPagesByLastIdAndOpensTransfer() throws IOException {
        for (int i = 0; i < 11; i++) {
            // Eleven trades of 1 raise the pea balance from 500 to 511 and add eleven ledger
            // entries, one more than the first page of 10 holds.
            call(token, "pea/tradeToPea", "{\"amount\":\"1\",\"payPassword\":\"888888\"}");
        }
        PeaListActivity activity = Robolectric.buildActivity(PeaListActivity.class,
                new Intent().putExtra("peaType", "pea").putExtra("peaTitle", "我的豌豆")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("511", text(activity, R.id.tv_search));

        SmartRefreshLayout refresh = activity.findViewById(R.id.sl_browser_refresh);
        // autoLoadMore starts loading the next page. Reaching 12 rows, two more than the first
        // page, shows that the second page was appended rather than replacing the list.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        activity.findViewById(R.id.tv_otc).performClick();
        Intent transfer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("pea", transfer.getStringExtra("trade"));
    }

    @Test
    public void freezeLedgerHidesSearchRow() {
        PeaListActivity activity = Robolectric.buildActivity(PeaListActivity.class,
                new Intent().putExtra("peaType", "freeze").putExtra("peaTitle", "释放池")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_bg).getVisibility());
    }

    @Test
    public void transferEachWayShowsFeeAndMovesPeasOnServer() throws IOException {
        // trade moves 100 from peaTrade into pea with no fee: the service row stays INVISIBLE, the
        // total is 100.0, and the wallet goes from 300 to 200 and from 500 to 600.
        Activity trade = transfer("trade", "100");
        assertEquals(View.INVISIBLE, trade.findViewById(R.id.ll_view_service).getVisibility());
        assertEquals("合计:100.0", pay("888888"));
        // The page finishing after the password entry is what the test waits on before reading the
        // wallet back.
        waitFor(trade::isFinishing);
        JsonObject wallet = wallet();
        assertEquals("200", wallet.get("peaTrade").getAsString());
        assertEquals("600", wallet.get("pea").getAsString());

        // pea moves the other way with a charge: 100 plus 5.0% (5) plus the 2 in tv_service gives
        // 107.0. So pea drops from 600 to 493, while peaTrade rises only by the 100, from 200 to
        // 300.
        Activity pea = transfer("pea", "100");
        assertEquals("5.0%", text(pea, R.id.tv_premium));
        assertEquals("2", text(pea, R.id.tv_service));
        assertEquals("合计:107.0", pay("888888"));
        waitFor(pea::isFinishing);
        wallet = wallet();
        assertEquals("493", wallet.get("pea").getAsString());
        assertEquals("300", wallet.get("peaTrade").getAsString());
    }

    @Test
    public void emptyOrTooLargeTransferAmountOnlyToasts() {
        // An empty amount and 3000000000, which exceeds Integer.MAX_VALUE, must each stop at a
        // toast; no pay dialog is ever shown.
        transfer("trade", "");
        assertEquals("请输入您要划转的豌豆", ShadowToast.getTextOfLatestToast());
        transfer("trade", "3000000000");
        assertEquals("请输入正确的豌豆数量", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareCopiesInviteLinkAndSavesPoster() {
        ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        ImageView qr = activity.findViewById(R.id.image_share);
        waitFor(() -> qr.getDrawable() != null);
        // The QR drawable appearing marks the share data as loaded; the text then shows the invite
        // code on a second line.
        assertEquals("邀请码:\nWD0001", text(activity, R.id.tv_share_text));

        activity.findViewById(R.id.btn_share_url).performClick();
        assertEquals("http://invite.example/?inviteCode=WD0001", clip(activity));

        // Storage permissions are granted up front, so saving the poster is not stopped by a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream poster = new ByteArrayOutputStream();
        // The insert made after the counter is set to 0 is expected at id 1, so the output stream
        // is registered at that URI to capture what the screen writes.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), poster);
        activity.findViewById(R.id.btn_commit).performClick();
        // A PNG file starts with one byte followed by the letters PNG, so bytes 1 to 3 show that a
        // PNG was written.
        assertEquals("PNG", new String(poster.toByteArray(), 1, 3));
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/png", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void personalDataUploadsPickedAvatar() throws IOException {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        activity.findViewById(R.id.ll_person_data_avatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(activity.getCacheDir(), "picked.png");
        // The picked content has known bytes, so the uploaded avatar can be compared with it byte
        // for byte afterwards.
        Files.write(picture.toPath(), "avatar bytes".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = call(token, "user/info", "{}").getAsJsonObject("data").get("avatar").getAsString();
        assertEquals("avatar bytes", EasyHttp.getClient().newCall(new Request.Builder().url(avatar).build()).execute().body().string());
    }

    /** Opens the transfer page, waits for the balance, types the amount and presses commit. */
    private Activity transfer(String type, String amount) {
        Activity activity = Robolectric.buildActivity(TransferActivity.class,
                new Intent().putExtra("trade", type).putExtra("pea", "mPea")).setup().get();
        // The amount is typed only after tv_premium shows text; the pea extra passes the fixed
        // value mPea.
        waitFor(() -> !text(activity, R.id.tv_premium).isEmpty());
        ((EditText) activity.findViewById(R.id.et_pea)).setText(amount);
        activity.findViewById(R.id.btn_commit).performClick();
        return activity;
    }

    /** Types the pay password into the open dialog and returns the total it showed. */
    private static String pay(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The total is read before the password goes in; the test presses nothing after typing it
        // and waits for the page to finish instead.
        String total = ((TextView) dialog.findViewById(R.id.tv_pay_sub_title)).getText().toString();
        ((EditText) dialog.findViewById(R.id.et_pay_password)).setText(password);
        return total;
    }

    private JsonObject wallet() throws IOException {
        // Reads the wallet object of the current token's member straight from the server,
        // bypassing the screens.
        return call(token, "user/info", "{}").getAsJsonObject("data").getAsJsonObject("wallet");
    }
}
