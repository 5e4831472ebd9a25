/*
 * Exercises the team, ranking, exchanged-task, game, chat and settings screens against a local
 * ApiServer, logged in as a seeded account. setUp points EasyHttp at the server and gives it a
 * token supplier that reads the token field, so the login result assigned afterwards is what
 * requests carry. register creates extra members by asking for a code, capturing the code the
 * server prints to standard output and registering with it. Tests wait on adapter counts through
 * TestSupport.waitFor, then force a layout so rows exist to inspect.
 */
package com.hjq.demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.TestSupport.call;
import static app.TestSupport.clip;
import static app.TestSupport.login;
import static app.TestSupport.text;
import static app.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.ui.activity.ChatActivity;
import com.hjq.demo.ui.activity.MyTakListActivity;
import com.hjq.demo.ui.activity.PlayGameActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.demo.ui.activity.TeamListActivity;
import com.hjq.demo.ui.activity.TopTeamActivity;
import com.hjq.demo.ui.fragment.TeamListFragment;
import com.hjq.demo.ui.fragment.TopTeamFragment;
import com.hjq.http.EasyHttp;
import com.wandou.plan.R;
import com.wandou.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import app.common.BaseListAdapter;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {

    /**
     * Read by the token-source lambda on every request, so it can be assigned after setTokenSource
     * and changed later.
     */
    private String token;

    @Before
    public void setUp() throws IOException {
        EasyHttp.setBaseUrl(ApiServer.start(0));
        EasyHttp.setTokenSource(() -> token);
        token = login("13800000001");
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void teamIsListedCopiedSearchedAndPaged() throws IOException {
        // Adds eight members under invite code WD0001. The test then expects 11 team members in
        // all: a first page of 10 and one more on the next.
        for (int i = 10; i < 18; i++) {
            register("139000000" + i);
        }
        Activity activity = Robolectric.setupActivity(TeamListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        waitFor(() -> adapter.getCount() == 10);
        assertEquals("11", text(activity, R.id.tv_team_indirecs2));
        // measure(0, 0) is UNSPECIFIED in both directions. The explicit 4000-pixel-high layout
        // then leaves room for the rows, so getChildAt finds them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        TextView phone = list.getChildAt(0).findViewById(R.id.tv_phone);
        // The phone is shown masked: the first three and last four digits stay, and the four in
        // between become asterisks.
        assertEquals("138****0002", phone.getText().toString());
        // Tapping a row copies that member's invite code to the clipboard.
        list.getChildAt(0).performClick();
        assertEquals("WD0002", clip(activity));

        TeamListFragment fragment = (TeamListFragment) ((TeamListActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fm_team_list);
        activity.findViewById(R.id.tv_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout content = dialog.findViewById(R.id.ll_common_content);
        ((EditText) content.getChildAt(content.getChildCount() - 1)).setText("13800000003");
        dialog.findViewById(R.id.tv_common_confirm).performClick();
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("13800000003", text(activity, R.id.tv_search));
        // the next page of a search holds only members with that phone
        fragment.onLoadMore(activity.findViewById(R.id.rl_status_refresh));
        // The search matches one member, so the next page adds none and hasMore turns false.
        waitFor(() -> !adapter.hasMore());
        assertEquals(1, adapter.getCount());
        // Clearing the search empties the field, hides the clear button and reloads the unfiltered
        // first page of 10.
        activity.findViewById(R.id.tv_del).performClick();
        assertEquals("", text(activity, R.id.tv_search));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_del).getVisibility());
        waitFor(() -> adapter.getCount() == 10);

        // The second page adds the eleventh member and hasMore stays true; only the third, empty
        // page turns it false.
        fragment.onLoadMore(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> adapter.getCount() == 11);
        assertTrue(adapter.hasMore());
        fragment.onLoadMore(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> !adapter.hasMore());
        assertEquals(11, adapter.getCount());
        // after a refresh the next page follows the refreshed first page
        fragment.onRefresh(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> adapter.getCount() == 10);
        fragment.onLoadMore(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> adapter.getCount() == 11);
    }

    @Test
    public void rankingShowsMedalsAndCounts() throws IOException {
        // Seventeen extra members fill a first ranking page of 20 and leave one row for the next
        // page.
        for (int i = 10; i < 27; i++) {
            register("139000000" + i);
        }
        Activity activity = Robolectric.setupActivity(TopTeamActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_index);
        assertEquals("1", first.getText().toString());
        // The first rank is drawn in the medal colour #ffca28.
        assertEquals(Color.parseColor("#ffca28"), first.getCurrentTextColor());
        assertEquals("豌豆一号", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("4", ((TextView) list.getChildAt(3).findViewById(R.id.tv_index)).getText().toString());

        TopTeamFragment fragment = (TopTeamFragment) ((TopTeamActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fm_top_team);
        fragment.onLoadMore(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // after a refresh the next page follows the refreshed first page
        fragment.onRefresh(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        fragment.onLoadMore(activity.findViewById(R.id.rl_status_refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void exchangedTasksAreListed() throws IOException {
        // Before any exchange the list shows the empty-state hint. The hint view is looked up
        // until it exists.
        Activity empty = Robolectric.setupActivity(MyTakListActivity.class);
        waitFor(() -> empty.findViewById(R.id.tv_status_hint) != null);
        assertEquals("空空如也", text(empty, R.id.tv_status_hint));
        // Exchanges pack 2 with source "pea" through the API; a freshly built activity then loads
        // the one resulting task.
        call(token, "pack/exchange", "{\"packId\":\"2\",\"source\":\"pea\"}");
        Activity activity = Robolectric.setupActivity(MyTakListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_status_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals("兑换包名称：初级任务包",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_album_name)).getText().toString());
        assertEquals("高级", ((TextView) list.getChildAt(0).findViewById(R.id.tv_team_auth)).getText().toString());
    }

    @Test
    public void gameGuideAndChatShowTheirImages() {
        // Only item counts are checked: two rows on the game page and one on the chat page.
        Activity game = Robolectric.setupActivity(PlayGameActivity.class);
        RecyclerView games = game.findViewById(R.id.rv_status_list);
        waitFor(() -> games.getAdapter().getItemCount() == 2);
        Activity chat = Robolectric.setupActivity(ChatActivity.class);
        RecyclerView chats = chat.findViewById(R.id.rv_chat_list);
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
    }

    @Test
    public void cacheIsClearedAndLogoutReturnsToLogin() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The token is also stored in preferences, where logout is expected to clear it.
        PrefsHelper.getInstance().put("token", token);
        // Writes 2048 bytes into the cache directory, so the cache entry reads 2.0KB (2048 /
        // 1024).
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "junk"))) {
            out.write(new byte[2048]);
        }
        Activity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("2.0KB", rightText(activity, R.id.sb_setting_cache));
        activity.findViewById(R.id.sb_setting_cache).performClick();
        // Clearing finishes asynchronously, so the test waits for the label to read 0.0B.
        waitFor(() -> "0.0B".equals(rightText(activity, R.id.sb_setting_cache)));

        activity.findViewById(R.id.sb_setting_exit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("", PrefsHelper.getInstance().getString("token"));
        assertEquals("com.hjq.demo.ui.activity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After logout the old token is refused with code 401, so logout also ends the session on
        // the server.
        assertEquals(401, call(token, "user/info", "{}").get("code").getAsInt());
    }

    /**
     * Redirects System.out while requesting the code, because the server prints the code there.
     * The finally block restores the stream even if the call throws.
     */
    private void register(String phone) throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            call(token, "user/code", "{\"phone\":\"" + phone + "\"}");
        } finally {
            System.setOut(out);
        }
        // The greedy (?s).* keeps the last six digits that follow ": ". If nothing matches,
        // replaceAll returns the whole printout unchanged.
        String code = printed.toString().replaceAll("(?s).*: (\\d{6}).*", "$1");
        call(token, "user/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + code
                + "\",\"inviteCode\":\"WD0001\",\"password\":\"123456\"}");
    }

    /** The value shown on the right of a SettingBar (its second child). */
    private static String rightText(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }
}
