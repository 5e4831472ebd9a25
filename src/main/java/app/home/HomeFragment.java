/*
 * Drives the home screen: it binds its views once, fills them from several HTTP requests and runs
 * a rewarded video for the daily task. initData starts the update check, the announcement fetch
 * and a config request that sets taskStatus. onResume refetches today's task data, which sets
 * realNameStatus, shareCode, the counters, nickname, avatar and level badge. A tap on the task row
 * goes ahead only when taskStatus and realNameStatus are both "1". It then loads a reward ad, and
 * the reward callback reports the task with requestDoTask and refetches today's data. The loading
 * dialog is shared by several callbacks and has to be built by createLoadingDialog before
 * showLoadingDialog reads it.
 */
package app.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.AnnouncementApi;
import com.hjq.demo.http.api.ConfigGetApi;
import com.hjq.demo.http.api.DoTaskApi;
import com.hjq.demo.http.api.LoginApi;
import com.hjq.demo.http.api.TaskTodayApi;
import com.hjq.demo.http.api.UpdateAppApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.AnnounceActivity;
import com.hjq.demo.ui.activity.AuthActivity;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.ProductionActivity;
import com.hjq.demo.ui.activity.TopTeamActivity;
import com.hjq.widget.view.DrawableTextView;
import com.hjq.widget.view.SwitchButton;
import com.wandou.plan.R;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import base.BaseDialog;
import base.res.ThemeRes;
import app.annotation.SingleClick;
import app.common.BaseFragment;
import app.image.loader.ImageLoader;
import app.util.AnimUtil;
import app.util.AppUtil;
import app.util.PrefsHelper;
import app.ui.dialog.TipsDialog;
import app.ui.dialog.UpdateDialogs;
import app.ui.dialog.WaitDialogs;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import support.kit.toast.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Handles its own switch callbacks, and routes taps on the ids registered in initView through
 * onClick.
 */
public final class HomeFragment extends BaseFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    private TitleBar titleBar;
    private TextView burnText;
    private TextView personText;
    private TextView shareText;
    private TextView taskTodayText;
    private ImageView listImage;
    private TextView userIdText;
    private DrawableTextView userCodeText;
    private DrawableTextView messageText;
    private ImageView levelImage;
    /**
     * Takes no arguments; every value on screen is filled later by initView and the network
     * callbacks.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    private LinearLayout topTeamLayout;
    private LinearLayout topTeam02Layout;
    private LinearLayout homeShopLayout;
    private LinearLayout production03Layout;
    private LinearLayout productionLayout;
    private LinearLayout taskTodayLayout;
    private LinearLayout messageLayout;
    private AppCompatImageView avatarImage;


    /**
     * Built lazily by createLoadingDialog and then reused. showLoadingDialog calls isShowing on it
     * with no null check, so it must be created first.
     */
    private BaseDialog loadingDialog;
    private ImageView gifImage;
    //激励视频
    // 广告ID
    public String adPlacementId = "YOUR_REWARD_PLACEMENT_ID";
    // 开发者的用户ID
    private String uid = "1";
    // 激励广告实例
    private WMRewardAd rewardAd;

    /**
     * Set only by a successful today-task response. It is what the copy action puts on the
     * clipboard, while the toast text comes from the visible label.
     */
    private String shareCode;

    // 实名认证状态
    private String realNameStatus = "";

    // 任务状态，是否开启
    private String taskStatus = "0";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initView() {
        // Read before any tap can start an ad, because uid goes into every reward ad request built
        // in startRewardAd.
        uid = PrefsHelper.getInstance().getString("uid");
        messageText = findViewById(R.id.tv_home_message);
        listImage = findViewById(R.id.iv_home_list);
        gifImage = findViewById(R.id.iv_gif);
        personText = findViewById(R.id.tv_person);
        burnText = findViewById(R.id.tv_burn);
        shareText = findViewById(R.id.tv_share);
        titleBar = findViewById(R.id.tv_title);
        levelImage = findViewById(R.id.iv_home_level);
        userCodeText = findViewById(R.id.tv_user_code);
        userIdText = findViewById(R.id.tv_home_user_id);
        messageLayout = findViewById(R.id.ll_message);
        taskTodayText = findViewById(R.id.tv_task_today);
        taskTodayLayout = findViewById(R.id.ll_task_today);
        topTeam02Layout = findViewById(R.id.ll_top_team_02);
        topTeamLayout = findViewById(R.id.ll_top_team);
        homeShopLayout = findViewById(R.id.ll_home_shop);
        production03Layout = findViewById(R.id.ll_production_03);
        productionLayout = findViewById(R.id.ll_production);
        avatarImage = findViewById(R.id.iv_second_floor_background);

        ImageLoader.with(getContext()).
                asGif().
                load(R.drawable.ic_pea_02).into(gifImage);

        // A TextView marquee only scrolls while the view is focused, single line and set to scroll
        // horizontally. This block sets all of that and then takes focus; the repeat limit of
        // Integer.MAX_VALUE keeps it cycling.
        messageText.setMarqueeRepeatLimit(Integer.MAX_VALUE);// 设置滚动次数
        messageText.setFocusable(true);//设置可以获取焦点
        messageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//水平滚动
        messageText.setSingleLine();// 不会换行，单行显示
        messageText.setFocusableInTouchMode(true);
        messageText.setHorizontallyScrolling(true);
        messageText.requestFocus();// 获取焦点

        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.blackbody);
        titleBar.getTitleView().setTypeface(typeface);
        titleBar.setTitle("首页");
        titleBar.setLineVisible(false);
        // Each id registered here has a case in onClick. An id added here without a matching case
        // falls to default and does nothing.
        setOnClickListener(
                R.id.ll_top_team_02,
                R.id.ll_production_03,
                R.id.tv_home_message,
                R.id.ll_production,
                R.id.ll_task_today,
                R.id.ll_message,
                R.id.ll_top_team,
                R.id.ll_home_shop,
                R.id.tv_user_code,
                R.id.tv_share
        );


    }

    @Override
    public void initData() {
        // Both calls start asynchronous requests and neither waits for the other, so the update
        // dialog and the announcement dialog can both appear.
        requestUpdateAndAnnouncement();
        // Until this returns a value of "1", the task row only shows the coming-soon toast,
        // because taskStatus starts as "0".
        requestConfig();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume. Coming back from the verification screen or from an ad
        // therefore updates realNameStatus and the counters.
        requestTaskToday();

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_message:
            case R.id.tv_home_message: {
                startActivity(AnnounceActivity.class);
                break;
            }
            case R.id.tv_user_code:
            case R.id.tv_share:
                // Copies shareCode, which stays null until requestTaskToday has succeeded. The
                // toast shows the label text, which includes its prefix.
                copyToClipboard(shareCode, getContext());
                ToastUtil.show("已复制" + userCodeText.getText().toString());
                break;
            case R.id.ll_top_team_02:
            case R.id.ll_production_03:
            case R.id.ll_home_shop:
                ToastUtil.show("敬请期待");
                break;
            case R.id.ll_top_team:
                startActivity(TopTeamActivity.class);
                break;
            case R.id.ll_production:
                startActivity(ProductionActivity.class);
                break;
            case R.id.ll_task_today:
                // Two checks, in order: the config must enable tasks, then the user must be
                // verified. realNameStatus is empty until the first today-task response, so an
                // early tap leads to the verification screen.
                if (taskStatus.equals("1")) {
                    if (realNameStatus.equals("1")) {
                        // The dialog must exist before startRewardAd runs, because the ad's
                        // load-success callback calls showLoadingDialog.
                        createLoadingDialog();
                        startRewardAd();
                    } else {
                        ToastUtil.show("请先实名认证");
                        startActivity(AuthActivity.class);
                    }
                } else {
                    ToastUtil.show("敬请期待");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Passes the new checked state to toastValue. initView registers no switch, so this only
        // runs if a listener is attached somewhere else.
        toastValue(checked);
    }

    @Override
    public boolean isLoginOptional() {
        // Returns the opposite of the base class answer.
        return !super.isLoginOptional();
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        // The isShowing check stops a second call from scheduling another dismiss while one is
        // pending. Each show closes itself 2000 ms later through postDelayed.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            postDelayed(loadingDialog::dismiss, 2000);
        }
    }


    /**
     * Static, so the caller passes the Context. It replaces the system primary clip with a
     * plain-text clip labelled "Copied Text".
     */
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copied Text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    // 配置信息
    private void requestConfig() {
        // Asks for the "DO_TASK" config entry. Its value becomes taskStatus, which turns the daily
        // task row on or off.
        EasyHttp.with(this).api(new ConfigGetApi().setType("DO_TASK")).request(new HttpCallback<HttpData<ConfigGetApi.Data>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<ConfigGetApi.Data> data) {
                // A response with no data keeps the previous taskStatus, which is "0" on first
                // load.
                if (data.getData() == null) {
                    return;
                }
                // 获取任务信息
                taskStatus = data.getData().getConfig().getValue();

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Shows the shared loading dialog one second later. It relies on onEnd having
                // built the dialog by the time the delay runs out.
                postDelayed(() -> showLoadingDialog(), 1000);
            }

            @Override
            public void onEnd(Call call) {
                // Builds the dialog on success and on failure alike, so later showLoadingDialog
                // calls always have one to show.
                createLoadingDialog();
            }
        });
    }

    /**
     * Creates the dialog only once. Later calls keep the existing instance, so its loading message
     * is set only on first creation.
     */
    private void createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new WaitDialogs.WaitDialog(getContext())
                    .setMessage(getString(R.string.common_loading))
                    .create();
        }
    }

    // 检查版本更新
    private void requestUpdateAndAnnouncement() {
        // Sends the current version name and lets the server decide whether an update exists. A
        // response with null data means nothing is offered.
        EasyHttp.with(this)
                .api(new UpdateAppApi()
                        .setVersion(AppUtil.getVersionName() + ""))
                .request(new HttpCallback<HttpData<UpdateAppApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateAppApi.Data> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        // forceUpdate is true only when the field equals "1"; any other value
                        // gives an optional update. The version string is used as the dialog
                        // title.
                        new UpdateDialogs.UpdateDialog(getContext())
                                .setTitle(data.getData().getVersion())
                                .setForceUpdate(data.getData().getForceUpdate().equals("1"))
                                .setContent(data.getData().getDescription())
                                .setDownloadUrl(data.getData().getUrl())
                                .show();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
        //请求公告
        EasyHttp.with(this)
                .api(new AnnouncementApi())
                .request(new HttpCallback<HttpData<AnnouncementApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<AnnouncementApi.Data> data) {

                        // A missing body or an empty list ends with a toast and leaves the marquee
                        // text unchanged. Otherwise only the first entry is used.
                        if (data.getData() == null || data.getData().getList().size() == 0) {

                            ToastUtil.show("公告暂时唯空");
                            return;
                        }
                        // The first announcement feeds the scrolling message line and also fills
                        // the popup built below. The popup's key listener returns false, so it
                        // does not consume key events.
                        messageText.setText(data.getData().getList().get(0).getContent());
                        // 自定义显示内容
                        new BaseDialog.Builder<>(getContext())
                                .setContentView(R.layout.custom_dialog)
                                .setTheme(ThemeRes.DIALOG_THEME)
                                .setText(R.id.tv_dialog_content, data.getData().getList().get(0).getContent())
                                .setText(R.id.tv_dialog_title, data.getData().getList().get(0).getTitle())
                                .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog1, button) -> dialog1.dismiss())
                                .setOnKeyListener((baseDialog, event) -> false)
                                .show();

                    }

                });
    }


    /**
     * Reports the finished task after the reward callback fires. The response body is not read,
     * and success only triggers the confirmation and a refresh.
     */
    private void requestDoTask() {
        EasyHttp.with(this)
                .api(new DoTaskApi())
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data) {

                        new TipsDialog.Builder(getContext())
                                .setIcon(R.drawable.tips_finish_ic)
                                .setMessage("完成")
                                .show();
                        // Refetches today's data, so the task row picks up the new completed count
                        // or switches to the finished label.
                        requestTaskToday();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Same delayed loading dialog as in requestConfig, again relying on onEnd
                        // to build it.
                        postDelayed(() -> showLoadingDialog(), 1000);
                    }

                    @Override
                    public void onEnd(Call call) {
                        createLoadingDialog();
                    }
                });

    }

    /**
     * Fills the user panel and the task row from one response. It is the only place that sets
     * realNameStatus and shareCode.
     */
    private void requestTaskToday() {
        EasyHttp.with(this)
                .api(new TaskTodayApi())
                .request(new HttpCallback<HttpData<TaskTodayApi.Data>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<TaskTodayApi.Data> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        // Read here so the next tap on the task row sees the latest verification
                        // state.
                        realNameStatus = data.getData().getUser().getRealNameStatus();
                        // The counters are first set to their final values. The animateNumber
                        // calls further down then receive "0" and each value with a duration of
                        // 1000.
                        personText.setText(data.getData().getPersonNum());
                        burnText.setText(data.getData().getBurn().getNum());

                        // When completed is at or above total, the finished label is shown.
                        // Otherwise the label shows completed/total: for example, completed 2 and
                        // total 5 give "(2/5)".
                        if (data.getData().getTask().getTotal() <= data.getData().getTask().getCompleted()) {
                            taskTodayText.setText("今日任务（已完成)");

                        } else {
                            CharSequence charSequence = "每日任务（"
                                    + data.getData().getTask().getCompleted() + "/"
                                    + data.getData().getTask().getTotal()
                                    + ")";
                            taskTodayText.setText(charSequence);

                        }

                        userIdText.setText("昵称："
                                + data.getData().getUser().getNickname());
                        userCodeText.setText("邀请码："
                                + data.getData().getUser().getUserCode());
                        // Kept apart from the label text because the label carries a prefix, and
                        // the clipboard should get the bare code.
                        shareCode = data.getData().getUser().getUserCode();
                        AnimUtil.animateNumber(personText, "0", "" + data.getData().getPersonNum(), 1000);
                        AnimUtil.animateNumber(burnText, "0", "" + data.getData().getBurn().getNum(), 1000);
                        // Uses the default head icon while loading and on error, and crops the
                        // result to a circle.
                        ImageLoader.with(getContext())
                                .load(data.getData().getUser().getAvatar())
                                .placeholder(R.drawable.icon_mine_head)
                                .error(R.drawable.icon_mine_head)
                                .circleCrop()
                                .into(avatarImage);
                        // Levels 0 through 5 each load their own badge. Any other level leaves
                        // whatever badge the view already shows.
                        if (data.getData().getUser().getLevel() == 0) {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_mine_0)
                                    .circleCrop()
                                    .into(levelImage);
                        }
                        else if (data.getData().getUser().getLevel() == 1) {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_mine_1)
                                    .circleCrop()
                                    .into(levelImage);
                        } else if (data.getData().getUser().getLevel() == 2) {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_mine_2)
                                    .circleCrop()
                                    .into(levelImage);
                        } else if (data.getData().getUser().getLevel() == 3) {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_mine_3)
                                    .circleCrop()
                                    .into(levelImage);
                        } else if (data.getData().getUser().getLevel() == 4) {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_mine_4)
                                    .circleCrop()
                                    .into(levelImage);
                        } else if (data.getData().getUser().getLevel() == 5) {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_mine_5)
                                    .circleCrop()
                                    .into(levelImage);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(NoopRunnable.INSTANCE, 1000);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });

    }

    /**
     * Builds a fresh request and ad instance on every tap, registers the listener, then loads.
     * Showing happens in onVideoAdLoadSuccess, not here.
     */
    private void startRewardAd() {
        // 激励广告请求参数，透传给广告主
        HashMap<String, Object> options = new HashMap<>();
        // user_id is passed through to the ad side as an option, and uid is also given to the
        // request directly.
        options.put("user_id", uid);

        // 构建激励广告请求信息
        WMRewardAdRequest adRequest = new WMRewardAdRequest(adPlacementId, uid, options);

        // 构建激励广告实例
        rewardAd = new WMRewardAd(getAttachActivity(), adRequest);

        // 设置广告回调监听
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.d("RewardAd", "------onVideoAdLoadSuccess------" + placementId);
                onAdEvent("onVideoAdLoadSuccess", "");
                // These scene options go with show, not with the load request.
                HashMap<String, String> options = new HashMap<>();
                options.put("scene_id", "567");
                options.put("scene_desc", "转盘抽奖");

                // Shows the ad only when it reports ready; otherwise it just logs. Either way, the
                // loading dialog below appears and closes itself after 2000 ms.
                if (rewardAd != null && rewardAd.isReady()) {
                    rewardAd.show(getAttachActivity(), options);
                } else {
                    Log.d("RewardAd", "------Ad is not Ready------");
                }
                showLoadingDialog();
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d("RewardAd", "------onVideoAdPlayStart------" + adInfo.getPlacementId());
                onAdEvent("onVideoAdPlayStart", "");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d("RewardAd", "------onVideoAdPlayEnd------" + adInfo.getPlacementId());
                onAdEvent("onVideoAdPlayEnd", "");

            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d("RewardAd", "------onVideoAdClicked------" + adInfo.getPlacementId());
                onAdEvent("onVideoAdClicked", "");
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.d("RewardAd", "------onVideoAdLoadError------" + error.toString() + ":" + placementId);
                onAdEvent("onVideoAdLoadError", error.toString());
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.d("RewardAd", "------onVideoAdPlayError------" + error.toString() + ":" + placementId);
                onAdEvent("onVideoAdPlayError", error.toString());
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.d("RewardAd", "------onVideoAdClosed------" + adInfo.getPlacementId());
                onAdEvent("onVideoAdClosed", "");
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo reward) {
                Log.d("RewardAd", "------onVideoRewarded------" + reward.toString() + ":" + adInfo.getPlacementId());
                onAdEvent("onVideoRewarded", reward.toString());
                // This is the only path that calls requestDoTask, so an ad that is closed, fails
                // or errors reports nothing to the server.
                requestDoTask();
            }
        });

        // 请求广告数据
        rewardAd.loadAd();
    }

    /**
     * Receives each listener callback's name along with the error or reward text, or an empty
     * string.
     */
    private void onAdEvent(String method, String message) {

    }
}
