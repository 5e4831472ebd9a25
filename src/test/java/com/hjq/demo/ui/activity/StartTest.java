/*
 * Covers the start flow against a local ApiServer. The splash hands over to login or home
 * depending on the saved token. Home switches tabs while keeping each fragment, login with the
 * seeded account stores a token, and registration checks the SMS code, then returns the phone and
 * password to the login form. await and started advance the main looper in 100 ms steps, so work
 * finished on other threads reaches the UI.
 */
package com.hjq.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.wandou.plan.R;
import com.wandou.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import app.home.HomeFragment;
import app.home.MineFragment;
import app.ui.adapter.NavigationAdapter;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        EasyHttp.setBaseUrl(ApiServer.start(0));
        // PrefsHelper keeps the first test's preferences, so a token saved by another test is dropped
        PrefsHelper.getInstance().put("token", "");
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** Runs the main looper until the condition holds (replies and the splash end come from other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails after 300 rounds, about 30 seconds of looper time. Each round advances the looper
        // clock by 100 ms, so delayed posts such as the end of the splash can run.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static String started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the one the
        // lambda consumed.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void splashHandsOverToLoginWithoutToken() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Back is ignored during the splash, so the activity stays unfinished.
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
        // Only after start, resume and visible does the splash move on, here to LoginActivity
        // because setUp cleared the token.
        assertEquals(LoginActivity.class.getName(), started(splash.start().resume().visible().get()));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashHandsOverToHomeWithToken() throws Exception {
        PrefsHelper.getInstance().put("token", "saved");
        assertEquals(HomeActivity.class.getName(), started(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void homeStartsOnTheGivenTabAndSwitchesOnTapKeepingEachPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()
                .putExtra("fragmentClass", MineFragment.class)).setup().get();
        assertTrue(shown(home) instanceof MineFragment);
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        // Tapping the first navigation item shows HomeFragment and selects position 0.
        navigation.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals(0, ((NavigationAdapter) navigation.getAdapter()).getSelectedPosition());
        // back on 首页 after another tab, the same page stays: it is not rebuilt to ask again for updates and news
        View page = shown(home).getView();
        navigation.getChildAt(1).performClick();
        Fragment hidden = shown(home);
        navigation.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, shown(home).getView());
        // the shown page resumes again to refresh its figures; the hidden one stays paused
        assertTrue(shown(home).isResumed());
        assertFalse(hidden.isResumed());
    }

    private static Fragment shown(HomeActivity home) {
        // Keeps the fragments in the home container that are not hidden. Asserting exactly one
        // shows that tabs switch by hiding and showing fragments.
        List<Fragment> shown = home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.fl_home_container && !fragment.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void loginWithSeededAccountSavesTokenAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login_commit).performClick();
        assertEquals(HomeActivity.class.getName(), started(login));
        assertFalse(PrefsHelper.getInstance().getString("token").isEmpty());
    }

    @Test
    public void registerChecksTheFormThenFillsTheLoginForm() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();
        // Registration is started for a result, and that result is handed back to login by hand
        // further down.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
        type(register, R.id.et_register_phone, "13900000009");
        type(register, R.id.et_share_code, "WD0001");
        type(register, R.id.et_register_password1, "654321");
        type(register, R.id.et_register_password2, "654321");

        // The server prints the SMS code to standard output. The stream is captured until that
        // line appears and restored in finally, even on a timeout.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            register.findViewById(R.id.cv_register_countdown).performClick();
            await(() -> sms.toString().contains("SMS code for 13900000009"));
        } finally {
            System.setOut(out);
        }
        // Captures the digits that follow the phone number and a colon in the printout.
        Matcher code = Pattern.compile("13900000009: (\\d+)").matcher(sms.toString());
        assertTrue(code.find());

        // A two-digit code is rejected with the code error hint toast.
        type(register, R.id.et_register_code, "12");
        register.findViewById(R.id.btn_register_commit).performClick();
        assertEquals(register.getString(R.string.common_code_error_hint), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_code, code.group(1));
        register.findViewById(R.id.btn_register_commit).performClick();
        await(register::isFinishing);
        // The two activities were built separately, so the register result is passed to login
        // here; login then fills the phone and password fields from it.
        shadowOf(login).receiveResult(request.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        assertEquals("654321", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
    }
}
