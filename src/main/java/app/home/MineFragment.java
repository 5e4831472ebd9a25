/*
 * Shows the signed-in user's profile page and routes taps on it to other screens. initView must
 * run first: it binds every view, attaches a PageStateHelper to the refresh layout and installs
 * its retry handler. loadUserInfo runs on every resume, on pull-to-refresh and, one second after a
 * retry tap. Its success callback fills the views and caches authState, payPassword and userId,
 * which onClick later reads to decide what a tap does. A failed request switches the page to its
 * error state after a one-second delay.
 */
package app.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.AuthActivity;
import com.hjq.demo.ui.activity.ChatActivity;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.MyTakListActivity;
import com.hjq.demo.ui.activity.PayPasswordForgetActivity;
import com.hjq.demo.ui.activity.PeaListActivity;
import com.hjq.demo.ui.activity.PersonalDataActivity;
import com.hjq.demo.ui.activity.PlayGameActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.demo.ui.activity.ShareAppActivity;
import com.hjq.demo.ui.activity.TeamListActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wandou.plan.R;

import app.annotation.SingleClick;
import app.common.BaseFragment;
import app.image.loader.ImageLoader;
import app.util.AnimUtil;
import app.core.client.util.PageStateHelper;
import org.project.app.util.PermissionCallback;
import app.util.PrefsHelper;
import app.core.client.ui.dialog.message.MessageDialogBuilder;
import app.core.client.ui.dialog.message.MessageDialogListener;
import base.BaseDialog;
import support.kit.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    desc   : 我的界面
 */
public final class MineFragment extends BaseFragment<HomeActivity> implements SwitchButton.OnCheckedChangeListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private PageStateHelper  statusHelper;
    private TextView nicknameText;
    private TextView idText;
    private TextView levelNameText;
    private TextView peasText;
    private TextView peaText;
    private TextView peaTradeText;
    private TextView peaFreezeText,tradeFeeText;
    private TitleBar titleBar;
    private ImageView avatarImage;
    private ImageView levelIcon;
    private ImageView agentIcon;
    private LinearLayout authLayout,settingLayout,passwordLayout,orderLayout,
            addressLayout,chatLayout,shareLayout,explainLayout,
    peaTradeLayout,peasLayout,peaLayout,peaFreezeLayout,teamLayout;
    private TextView indirectOneText,indirectTwoText,indirectThreeText;

    /**
     * Starts as an empty string so the equals check in onClick works before any load finishes;
     * only the value "1" counts as already authenticated.
     */
    private String authState = "";

    /**
     * Stays null until a successful load assigns it; the pea entries in onClick treat null as "no
     * pay password" and show a prompt dialog first.
     */
    private String payPassword;
    /**
     * Rebuilt on each pea-list tap; the field only holds the most recent intent.
     */
    private Intent pendingIntent;
    /**
     * Extra keys under which the list type and screen title are put on each PeaListActivity
     * intent.
     */
    private static final String PEA_TYPE_KEY = "peaType";
    private static final String PEA_TITLE_KEY = "peaTitle";
    /**
     * Overwritten with "trade", "release", "freeze" or "pea" right before each launch, so the
     * initial value is never sent as is.
     */
    private String peaType="pea";

    /**
     * Raw user code from the last successful load, without the "ID:" prefix; null until then, and
     * that null is what gets copied.
     */
    private String userId;

    /**
     * Delegates to initData; the network load itself is driven by loadUserInfo, not by this
     * method.
     */
    public void onRetry() {
        initData();
    }

    private void reloadData() {
        initData();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Needs statusHelper to be non-null, so it may only be called after PageStateHelper.attach in
     * initView.
     */
    private   void   bindRetryListener(){
        statusHelper.setOnRetryListener(new PageStateHelper.OnRetryListener() {
            @Override
            public void onRetry() {
                // reloadDelayed only schedules the load, so afterRetry runs at once, about a
                // second before the new request is even sent.
                reloadDelayed();
                afterRetry();
            }
        });
    }

    // 延迟1秒后重新加载用户信息
    private void reloadDelayed() {
        postDelayed(this::loadUserInfo, 1000L);
    }

    private void afterRetry() {
    }

    /**
     * Reloading here means returning from any screen opened by onClick, such as personal data or
     * authentication, shows fresh values.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        loadUserInfo();
        // Called right after the request is queued, not from its callback, so the refresh spinner
        // stops before the data arrives.
        refreshLayout.finishRefresh();
    }

    public  void loadUserInfo(){
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The same one-second delay as a retry, so a retry that fails again shows
                        // the error page roughly two seconds after the tap.
                        postDelayed(() -> statusHelper.showError(), 1000L); // 请求失败时，延迟1秒后显示错误状态
                    }

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        // The page switches to content before any field is read, so the content
                        // view shows even if a later line throws on a missing sub-object.
                        statusHelper.showContent();
                        Map<String, String> params = new HashMap<>();
                        // String concatenation turns the id into text; it is stored under the key
                        // "uid" through PrefsHelper.
                        params.put("uid", data.getData().getId()+"");
                        PrefsHelper.getInstance().saveParams(params);
                        authState = data.getData().getAuthState();
                        payPassword = data.getData().getPayPassword();
                        nicknameText.setText(data.getData().getNickname());
                        // For a code of "A123" the label reads "ID:A123"; the trailing empty
                        // append adds nothing.
                        idText.setText(new StringBuilder("ID:").append(data.getData().getCode()).append("").toString());
                        userId = data.getData().getCode();
                        levelNameText.setText(data.getData().getLevel().getName());
                        // The same concatenation converts each numeric wallet and team value to
                        // text; peas and peaFreeze are shown directly, without animation.
                        peasText.setText(data.getData().getWallet().getPeas()+"");
                        peaText.setText(data.getData().getWallet().getPea()+"");
                        peaFreezeText.setText(data.getData().getWallet().getPeaFreeze()+"");
                        peaTradeText.setText(data.getData().getWallet().getPeaTrade()+"");
                        indirectOneText.setText(data.getData().getIndirec1()+"");
                        indirectTwoText.setText(data.getData().getIndirec2()+"");
                        indirectThreeText.setText(data.getData().getIndirecs()+"");
                        // The fee arrives as a fraction and double arithmetic always prints a
                        // decimal point: 0.1 becomes 10.0, so the label reads "手续费10.0%".
                        tradeFeeText.setText(new StringBuilder("手续费").append(data.getData().getTradeFee()*100.0).append("%").toString());

                        // Both counters then run from "0" up to the value over 1000 ms, so the
                        // setText calls above are replaced by the animated text.
                        AnimUtil.animateNumber(peaTradeText, "0", data.getData().getWallet().getPeaTrade() + "", 1000L);
                        AnimUtil.animateNumber(peaText, "0", data.getData().getWallet().getPea() + "", 1000L);

                        // Made visible on every load so an icon hidden by an earlier response with
                        // an unknown agent type reappears when the type is 1 to 3.
                        agentIcon.setVisibility(View.VISIBLE);
                        // A missing or failing avatar URL falls back to the default head icon.
                        ImageLoader.with(MineFragment.this)
                                .load(data.getData().getAvatar())
                                .placeholder(R.drawable.icon_mine_head)
                                .error(R.drawable.icon_mine_head)
                                .circleCrop()
                                .into(avatarImage);
                        // Agent type 1 loads the blue badge, 2 the gray one, 3 the gold one; any
                        // other value hides the icon but keeps its layout space.
                        if (data.getData().getAgentType() == 1) {
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_blue)
                                    .circleCrop()
                                    .into(agentIcon);
                        } else if (data.getData().getAgentType() == 2) {
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_gray)
                                    .circleCrop()
                                    .into(agentIcon);
                        } else if (data.getData().getAgentType() == 3) {
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_gold)
                                    .circleCrop()
                                    .into(agentIcon);
                        } else {
                            agentIcon.setVisibility(View.INVISIBLE);

                        }

                        // Level indexes 0 to 5 each map to their own badge; for any other index no
                        // branch runs and levelIcon keeps whatever image it showed before.
                        if (data.getData().getLevelIndex() ==0){
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_0)
                                    .circleCrop()
                                    .into(levelIcon);
                        }else if (data.getData().getLevelIndex() ==1){
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_1)
                                    .circleCrop()
                                    .into(levelIcon);
                        }else if (data.getData().getLevelIndex() ==2){
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_2)
                                    .circleCrop()
                                    .into(levelIcon);
                        }else if (data.getData().getLevelIndex() ==3){
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_3)
                                    .circleCrop()
                                    .into(levelIcon);
                        }else if (data.getData().getLevelIndex() ==4){
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_4)
                                    .circleCrop()
                                    .into(levelIcon);
                        }else if (data.getData().getLevelIndex() ==5){
                            ImageLoader.with(MineFragment.this)
                                    .load(R.drawable.icon_mine_5)
                                    .circleCrop()
                                    .into(levelIcon);
                        }

                    }
                });
    }


    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // The switch state directly enables or disables swipe-back through the base class.
        setSwipeBackEnabled(checked);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // All these ids route to onClick; the avatar image itself is clickable and opens the
        // personal data screen.
        setOnClickListener(R.id.iv_second_floor_background,R.id.ll_team,R.id.ll_atuh,R.id.ll_setting,R.id.ll_password,R.id.ll_order,R.id.ll_address,
                R.id.ll_chat,R.id.ll_share,R.id.ll_explain,R.id.ll_mine_peaTrade,R.id.ll_mine_peaFreeze,R.id.ll_mine_peas,
        R.id.ll_mine_pea,R.id.tv_mine_id);
        teamLayout = findViewById(R.id.ll_team);
        peasText =  findViewById(R.id.tv_peas);
        avatarImage = findViewById(R.id.iv_second_floor_background);
        tradeFeeText = findViewById(R.id.tv_mine_tradeFee);
        indirectOneText = findViewById(R.id.tv_indirec1);
        indirectTwoText = findViewById(R.id.tv_indirec2);
        indirectThreeText = findViewById(R.id.tv_indirec3);
        titleBar = findViewById(R.id.tv_title);
        peaTradeLayout = findViewById(R.id.ll_mine_peaTrade);
        peasLayout = findViewById(R.id.ll_mine_peas);
        peaLayout = findViewById(R.id.ll_mine_pea);
        peaFreezeLayout = findViewById(R.id.ll_mine_peaFreeze);
        peaText = findViewById(R.id.my_mine_pea);
        peaTradeText = findViewById(R.id.tv_mine_peaTrade);
        nicknameText = findViewById(R.id.tv_mine_title);
        idText = findViewById(R.id.tv_mine_id);
        levelNameText = findViewById(R.id.tv_levelName);
        agentIcon = findViewById(R.id.iv_agent);
        levelIcon = findViewById(R.id.iv_level);
        peaFreezeText = findViewById(R.id.tv_mine_peaFreeze);
        authLayout = findViewById(R.id.ll_atuh);
        settingLayout = findViewById(R.id.ll_setting);
        passwordLayout = findViewById(R.id.ll_password);
        orderLayout = findViewById(R.id.ll_order);
        addressLayout = findViewById(R.id.ll_address);
        chatLayout = findViewById(R.id.ll_chat);
        shareLayout = findViewById(R.id.ll_share);
        explainLayout = findViewById(R.id.ll_explain);
        refreshLayout = findViewById(R.id.srl);
        // Pull-to-refresh calls onRefresh on this fragment, which reloads user info.
        refreshLayout.setOnRefreshListener(this);
        // statusHelper must exist before bindRetryListener, which dereferences it. The load
        // callbacks also call showContent and showError on it.
        statusHelper =PageStateHelper.attach(refreshLayout);
        // The helper wraps the refresh layout, so showContent and showError switch what that area
        // shows.
        statusHelper.init();
        bindRetryListener();
        // getContext is used here because the view is being set up while the fragment is attached.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.blackbody);
        titleBar.getTitleView().setTypeface(typeface);
        titleBar.setTitle("我的");
        // A 1 by 1 size shrinks the left icon to almost nothing, since this page has no back
        // target.
        titleBar.setLeftIconSize(1, 1);
        titleBar.setLineVisible(false);



    }

    @SingleClick
    @Override
    public void onClick(View view) {



        // Each case either opens another screen, shows a toast, or checks cached user state first.
        switch(view.getId()){
            case R.id.iv_second_floor_background:
                startActivity(PersonalDataActivity.class);
                break;
                case R.id.ll_team:
                startActivity(TeamListActivity.class);
                break;
            case R.id.ll_atuh:
                // Before the first successful load authState is still empty, so a tap here asks
                // for permissions even for an authenticated user.
                if (!authState.equals("1")){
                    // Storage and camera permissions are requested together; AuthActivity opens
                    // only from onGranted.
                    XXPermissions.with(getAttachActivity())
                            .permission("android.permission.READ_EXTERNAL_STORAGE")
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .permission("android.permission.CAMERA")
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    startActivity(AuthActivity.class);
                                }
                            });
                }else {
                    // Authenticated users get a toast instead of the authentication flow.
                    ToastUtil.show("您已认证成功");
                }
                break;
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_password:
                startActivity(PayPasswordForgetActivity.class);
                break;

            case R.id.ll_share:
                startActivity(ShareAppActivity.class);
                break;
            case R.id.ll_explain:
                startActivity(PlayGameActivity.class);
                break;
            case R.id.ll_address:
                // This entry only shows a "stay tuned" toast and opens nothing.
                ToastUtil.show("敬请期待");
                break;
            case R.id.ll_chat:
                startActivity(ChatActivity.class);
                break;
            case R.id.ll_order:
                startActivity(MyTakListActivity.class);
                break;
            case R.id.ll_mine_peaTrade:
                // Confirm still opens the list without a pay password, while cancel goes to the
                // pay password screen instead.
                if (payPassword == null) {
                    new MessageDialogBuilder(getAttachActivity())
                            .setTitle("温馨提示")
                            .setMessage("请先设置支付密码")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialogListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Same intent as the non-dialog branch below, with type
                                    // "trade" and title "可用豌豆".
                                    pendingIntent = new Intent(getContext(), PeaListActivity.class);
                                    peaType = "trade";
                                    pendingIntent.putExtra(PEA_TYPE_KEY, peaType);
                                    pendingIntent.putExtra(PEA_TITLE_KEY, "可用豌豆");
                                    startActivity(pendingIntent);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    startActivity(PayPasswordForgetActivity.class);
                                }
                            })
                            .show();
                } else {
                    pendingIntent = new Intent(getContext(), PeaListActivity.class);
                    peaType = "trade";
                    pendingIntent.putExtra(PEA_TYPE_KEY, peaType);
                    pendingIntent.putExtra(PEA_TITLE_KEY, "可用豌豆");
                    startActivity(pendingIntent);
                }

                break;
            case R.id.ll_mine_peaFreeze:
                // The freeze entry launches the list with type "release" and title "已释放豌豆".
                pendingIntent = new Intent(getContext(), PeaListActivity.class);
                peaType = "release";
                pendingIntent.putExtra(PEA_TYPE_KEY, peaType);
                pendingIntent.putExtra(PEA_TITLE_KEY, "已释放豌豆");
                startActivity(pendingIntent);

                break;
            case R.id.ll_mine_peas:
                // The peas entry launches the list with type "freeze" and title "释放池".
                pendingIntent = new Intent(getContext(), PeaListActivity.class);
                peaType = "freeze";
                pendingIntent.putExtra(PEA_TYPE_KEY, peaType);
                pendingIntent.putExtra(PEA_TITLE_KEY, "释放池");
                startActivity(pendingIntent);

                break;
            case R.id.ll_mine_pea:

                // Same pay-password check and dialog wiring as the trade entry, but with type
                // "pea" and title "我的豌豆".
                if (payPassword == null) {
                    new MessageDialogBuilder(getAttachActivity())
                            .setTitle("温馨提示")
                            .setMessage("请先设置支付密码")

                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialogListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    pendingIntent = new Intent(getContext(), PeaListActivity.class);
                                    peaType = "pea";
                                    pendingIntent.putExtra(PEA_TYPE_KEY, peaType);
                                    pendingIntent.putExtra(PEA_TITLE_KEY, "我的豌豆");
                                    startActivity(pendingIntent);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    startActivity(PayPasswordForgetActivity.class);
                                }
                            })
                            .show();
                } else {
                    pendingIntent = new Intent(getContext(), PeaListActivity.class);
                    peaType = "pea";
                    pendingIntent.putExtra(PEA_TYPE_KEY, peaType);
                    pendingIntent.putExtra(PEA_TITLE_KEY, "我的豌豆");
                    startActivity(pendingIntent);
                }

                break;
            case R.id.tv_mine_id:
                // The toast shows the label text including its "ID:" prefix, while the clipboard
                // receives only the raw code held in userId.
                ToastUtil.show(new StringBuilder("复制成功：").append(idText.getText().toString()).toString());
                copyToClipboard(userId,getContext());
                break;


        }
    }
    /**
     * Static so it needs no fragment state; the context must be non-null to reach the clipboard
     * service.
     */
    public static void copyToClipboard(String text,Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the plain-text label "Copied Text" together with the given text.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }
    @Override
    public boolean isSwipeBackEnabled() {
        // Returns the opposite of the base class answer, so swipe-back here is on exactly when the
        // base default is off.
        return !super.isSwipeBackEnabled();
    }
}
