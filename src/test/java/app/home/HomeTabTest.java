/*
 * Robolectric tests that attach the home and pack fragments to a bare host screen and run them
 * against a local API server started fresh for each test. The request token is read from
 * preferences on every call. So open stores a login token there before adding the fragment, and
 * switching members only needs another open. Replies come back on other threads, so checks go
 * through until and idle, which sleep real time and advance the main looper together.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.TestSupport.clip;
import static app.TestSupport.login;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.AnnounceActivity;
import com.hjq.demo.ui.activity.AuthActivity;
import com.hjq.demo.ui.activity.ProductionActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.prirovel.xswsdk.activity.XswWebViewActivity;
import com.wandou.plan.R;
import com.wandou.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.util.PrefsHelper;
import support.kit.app.activity.BaseActivity;

/** The home tab and the pack tabs, hosted as HomeActivity hosts them, against the local API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** A bare screen to hold one tab. */
    public static final class Host extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // The fragments under test are added to android.R.id.content, the window's content
            // root, not to a view in this layout.
            return R.layout.home_title_page;
        }

        @Override
        protected void initData() {
        }
    }

    private Host host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the returned base URL points the app's HTTP
        // client at it. The token source runs per request, so changing the stored token switches
        // the member for later calls.
        EasyHttp.setBaseUrl(ApiServer.start(0));
        EasyHttp.setTokenSource(() -> PrefsHelper.getInstance().getString("token"));
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void homeShowsTodayStatsAndAnnouncement() throws IOException {
        HomeFragment home = open("13800000001", HomeFragment.newInstance());
        // Waits for the invite code to appear before asserting the task and nickname texts, which
        // are then expected to be shown as well.
        until(() -> text(home, R.id.tv_user_code).equals("邀请码：WD0001"));
        assertEquals("每日任务（0/5)", text(home, R.id.tv_task_today));
        assertEquals("昵称：豌豆一号", text(home, R.id.tv_home_user_id));
        until(() -> text(home, R.id.tv_home_message).equals("欢迎来到豌豆计划"));
        // Advances 1.5 s of looper and real time before reading the person count, which is not
        // expected to be in place as soon as the announcement text is.
        idle(1500);
        assertEquals("3", text(home, R.id.tv_person));

        home.findViewById(R.id.tv_share).performClick();
        assertEquals("已复制邀请码：WD0001", ShadowToast.getTextOfLatestToast());
        assertEquals("WD0001", clip(host));
    }

    @Test
    public void updatePromptDownloadsAndOpensTheInstaller() throws IOException {
        open("13800000001", HomeFragment.newInstance());
        // The update prompt is picked out among the shown dialogs by its update button rather than
        // taken as the latest dialog.
        until(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
        dialog.findViewById(R.id.tv_update_update).performClick();
        // The download finishes asynchronously, so the test waits for a started intent. It then
        // checks that the intent points through the app's provider authority at the expected file
        // name and that the file exists in the external downloads folder. It also checks that the
        // button text changed and that exactly one notification was posted.
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        String name = host.getString(R.string.app_name) + "_v2.0.0.apk";
        assertEquals("com.wandou.plan.provider", install.getData().getAuthority());
        assertEquals(name, install.getData().getLastPathSegment());
        assertTrue(new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).isFile());
        assertEquals("下载完成", ((TextView) dialog.findViewById(R.id.tv_update_update)).getText().toString());
        assertEquals(1, shadowOf(host.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void productionLinkShowsThePlatformCount() throws IOException {
        HomeFragment home = open("13800000001", HomeFragment.newInstance());
        home.findViewById(R.id.ll_production).performClick();
        // The next started intent is replayed into a real ProductionActivity so that screen's own
        // request can be checked.
        ProductionActivity screen = Robolectric.buildActivity(ProductionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> ((TextView) screen.findViewById(R.id.tv_person)).getText().toString().equals("当前平台累计人数：4"));
    }

    @Test
    public void marqueeOpensTheAnnouncementList() throws IOException {
        HomeFragment home = open("13800000001", HomeFragment.newInstance());
        home.findViewById(R.id.tv_home_message).performClick();
        AnnounceActivity screen = Robolectric.buildActivity(AnnounceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_announce_list);
        until(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list makes RecyclerView create row views; without it
        // getChildAt(1) would return null even though the adapter already has two items.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("维护通知", ((TextView) list.getChildAt(1).findViewById(R.id.tv_album_name)).getText().toString());
    }

    @Test
    public void dailyTaskIsDoneAfterTheRewardedVideo() throws IOException {
        HomeFragment home = open("13800000001", HomeFragment.newInstance());
        until(() -> text(home, R.id.tv_task_today).equals("每日任务（0/5)"));
        idle(100);
        home.findViewById(R.id.ll_task_today).performClick();
        until(() -> text(home, R.id.tv_task_today).equals("每日任务（1/5)"));
    }

    @Test
    public void dailyTaskWaitsWhenTheServerTurnsItOff() throws IOException {
        // Set before the tab is opened, so the switched-off task config is in place from the first
        // load.
        ApiServer.setConfig("DO_TASK", "0");
        HomeFragment home = open("13800000001", HomeFragment.newInstance());
        until(() -> text(home, R.id.tv_task_today).equals("每日任务（0/5)"));
        idle(100);
        home.findViewById(R.id.ll_task_today).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void dailyTaskSendsAnUnverifiedMemberToRealNameAuth() throws IOException {
        // The third seeded member is used because this path needs a member who is not yet
        // verified; the expected result is a toast and a jump to AuthActivity.
        HomeFragment home = open("13800000003", HomeFragment.newInstance());
        until(() -> text(home, R.id.tv_user_code).equals("邀请码：WD0003"));
        idle(100);
        home.findViewById(R.id.ll_task_today).performClick();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packExchangeTakesTheSelectedPackFromTheChosenWallet() throws IOException {
        // the left card of the first two pages, each paid from the preselected "释放豌豆" wallet:
        // pack 1 (10 peas), then pack 3 (50 peas)
        exchangeLeftPack(open("13800000001", PackTaskFirstFragment.newInstance(null)), "10");
        exchangeLeftPack(open("13800000001", PackTaskSecondFragment.newInstance(null)), "50");
        AtomicReference<String> release = new AtomicReference<>();
        // Each round sends a new user info request and idles 200 ms for its reply, so the check
        // rereads the server rather than a cached value; it passes once peaFreeze reads 140.
        until(() -> {
            EasyHttp.with(host).api(new UserInfoApi()).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(host) {
                @Override
                public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                    release.set(data.getData().getWallet().getPeaFreeze());
                }
            });
            idle(200);
            return "140".equals(release.get());
        });
    }

    @Test
    public void teamTabCountsEachLabelsOwnMembers() throws IOException {
        TeamListFragment team = open("13800000001", TeamListFragment.newInstance());
        // The two team labels are expected to show different counts, 3 and 2, so each must be
        // filled from its own member list.
        until(() -> text(team, R.id.tv_team_indirecs2).equals("3"));
        assertEquals("2", text(team, R.id.tv_team_indirecs));
    }

    private void exchangeLeftPack(Fragment pack, String peas) {
        // Waits until the pack price is shown, taps the left card, checks that the exchange line
        // names the same price, then submits and confirms in the latest dialog.
        until(() -> text(pack, R.id.tv_exchange).equals(peas + "豌豆"));
        pack.getView().findViewById(R.id.ll_task_left).performClick();
        assertEquals("兑换：" + peas + "豌豆", text(pack, R.id.tv_chage));
        pack.getView().findViewById(R.id.btn_task_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm).performClick();
    }

    @Test
    public void packTabBannerOpensTheTaskHall() throws IOException {
        PackTaskFragment pack = open("13800000001", PackTaskFragment.newInstance(null));
        pack.findViewById(R.id.ll_am_banner_01).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(XswWebViewActivity.class.getName(), intent.getComponent().getClassName());
    }

    private <F extends Fragment> F open(String phone, F fragment) throws IOException {
        // The token goes into preferences before the fragment is added, because the token source
        // set in setUp reads it from there on each request.
        PrefsHelper.getInstance().put("token", login(phone));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_update_update) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Steps in 10 ms slices: each advances the looper clock 10 ms and sleeps 10 ms of real
        // time. So idle(100) makes ten rounds and lets background HTTP replies reach the main
        // thread while the looper catches up.
        for (long i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void until(BooleanSupplier done) {
        // Polls up to 300 times with idle(10), about 3 s, then asserts, so a condition that never
        // holds fails the test rather than hanging it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
