/*
 * Moves peas between two balances in either direction, chosen by the type passed to start().
 * initData loads the user's fee rate, fixed charge and source balance, and initView labels the
 * screen for the direction. On commit the typed amount is parsed and a total is computed, then a
 * payment dialog collects the password. transferTradeToPea or transferPeaToTrade then sends the
 * request and, on success, shows a tip and closes. serviceRate, serviceCharge, inputAmount and
 * totalAmount are shared between the fee load, the click and the dialog callback, and are also
 * reached through the static accessors.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.TradeToPeaApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.api.peaToTradeApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.annotation.FragmentCreator;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.wandou.plan.R;

import app.annotation.SingleClick;
import base.BaseDialog;
import org.project.app.aop.StartCheck;
import support.kit.app.activity.BaseActivity;
import support.kit.toast.ToastUtil;
import org.project.app.ui.dialog.InputDialog;
import app.ui.dialog.TipsDialog;
import app.util.AnimUtil;

/**
 * application: 划转页面
 */
public final class TransferActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private LinearLayout serviceLayout;
    private TitleBar titleBar;
    private TextView premiumText;
    private TextView serviceText;
    private TextView peaText;
    private TextView oneText;
    private TextView twoText;
    private TextView allText;
    private Button commitButton;
    /**
     * Fixed fee added once per transfer outside the trade direction; 0 until user info arrives.
     */
    private int serviceCharge;
    private int inputAmount;
    /**
     * Fraction of the amount taken as fee; 0 until user info arrives.
     */
    private double serviceRate;
    /**
     * The amount shown in the dialog; in the trade direction it equals inputAmount.
     */
    private double totalAmount;
    private Uri sourceUri;
    private String remark;
    private EditText peaInput;
    private LottieAnimationView animationView;


    // 划转类型（划转到我的豌豆 或者 划转到可用豌豆）
    private static final String TRADE_TYPE = "trade";  // 我的豌豆
    /**
     * Each constant is both an extra key and a type value: start() stores tradeType under "trade",
     * and the screen compares getString(TRADE_TYPE), the value looked up under "trade", with
     * "trade" or "pea".
     */
    private static final String PEA_TYPE = "pea";  // 可用豌豆

    @FragmentCreator
    @StartCheck
    public static void start(Context context, String tradeType, String peaType) {
        // An empty or null type starts nothing, since the screen cannot pick a direction without
        // it.
        if (TextUtils.isEmpty(tradeType)) {
            return;
        }
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra(TRADE_TYPE, tradeType);
        intent.putExtra(PEA_TYPE, peaType);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task for it to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.transfer_activity;
    }

    @Override
    public void initData() {
        loadUserInfo();
    }

    @Override
    public void initView() {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.blackbody);
        animationView = findViewById(R.id.animationView_lottie);
        // The animation loops for as long as the screen is open.
        animationView.loop(true);
        animationView.playAnimation();
        serviceLayout = findViewById(R.id.ll_view_service);
        peaText = findViewById(R.id.tv_pea);
        twoText = findViewById(R.id.tv_two);
        oneText = findViewById(R.id.tv_one);
        premiumText = findViewById(R.id.tv_premium);
        serviceText = findViewById(R.id.tv_service);
        allText = findViewById(R.id.tv_all);
        titleBar = findViewById(R.id.tv_title);
        commitButton = findViewById(R.id.btn_commit);
        peaInput = findViewById(R.id.et_pea);
        titleBar.getTitleView().setTypeface(typeface);
        // 设置按钮点击监听
        setOnClickListener(commitButton);
        peaInput.setOnEditorActionListener(this);
        // A type other than "trade" or "pea" leaves the title and labels as the layout defines
        // them.
        if (getString(TRADE_TYPE).equals(TRADE_TYPE)) {
            titleBar.setTitle("划转到我的豌豆");
            oneText.setText("可用豌豆");
            twoText.setText("我的豌豆");

        } else if (getString(TRADE_TYPE).equals(PEA_TYPE)) {
            titleBar.setTitle("划转到可用豌豆");
            oneText.setText("我的豌豆");
            twoText.setText("可用豌豆");
        }


    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            // Empty input is refused before any parsing.
            if (peaInput.getText().toString().equals("")) {
                ToastUtil.show("请输入您要划转的豌豆");
                return;
            }
            // parseInt throws NumberFormatException for text that is not a decimal int, such as a
            // value above 2147483647; such an amount is refused with a toast.
            try {
                inputAmount = Integer.parseInt(peaInput.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.show("请输入正确的豌豆数量");
                return;
            }
            // Only the trade direction is free of fees; any other type adds them. Example: input
            // 200, rate 0.1, charge 3 gives 200 + 20.0 + 3 = 223.0, shown as "合计:223.0".
            if (getString(TRADE_TYPE).equals(TRADE_TYPE)) {
                totalAmount = inputAmount;
            } else {
                totalAmount = inputAmount + inputAmount * serviceRate + serviceCharge;
            }

            // The total is a double, so even a fee-free 200 shows as "200.0"; the password typed
            // in the dialog arrives in onCompleted as text.
            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.pay_title))
                    .setSubTitle("合计:" + totalAmount)
                    .setMoney("" + totalAmount)
                    .setListener(new InputDialog.OnInputListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }

                        @Override
                        public void onCompleted(BaseDialog dialog, String text) {
                            // The trade direction sends totalAmount, which there equals the input;
                            // the pea direction sends inputAmount, so its request carries the
                            // amount before fees while the dialog showed the total.
                            if (getString(TRADE_TYPE).equals(TRADE_TYPE)) {
                                startTradeToPea(TransferActivity.this, text, getTotalAmount(TransferActivity.this));

                            } else {
                                startPeaToTrade(TransferActivity.this, text, getInputAmount(TransferActivity.this));
                            }
                        }
                    })
                    .show();

        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // Returning false leaves the editor action unhandled, so the keyboard's default behaviour
        // still runs.
        return false;
    }

    private void loadUserInfo() {
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // On failure serviceRate and serviceCharge keep their previous values, 0 on
                        // first load.
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        // Expects the reply's data and wallet to be present; rate and charge are
                        // stored here so the next commit uses the loaded fees.
                        serviceRate = data.getData().getTradeFee();
                        serviceCharge = data.getData().getServiceCharge();
                        if (TransferActivity.this.getString(TRADE_TYPE).equals(TRADE_TYPE)) {
                            // INVISIBLE hides the fee row in the trade direction but keeps its
                            // space, so the layout does not shift.
                            serviceLayout.setVisibility(View.INVISIBLE);
                            peaText.setText(data.getData().getWallet().getPeaTrade());
                            // The balance text is set first, then passed to AnimUtil.animateNumber
                            // with start "0" and 1000.
                            AnimUtil.animateNumber(peaText,"0", data.getData().getWallet().getPeaTrade(),1000);

                        } else if (TransferActivity.this.getString(TRADE_TYPE).equals(PEA_TYPE)) {
                            serviceLayout.setVisibility(View.VISIBLE);
                            peaText.setText(data.getData().getWallet().getPea());
                            AnimUtil.animateNumber(peaText,"0", data.getData().getWallet().getPea(),1000);

                        }
                        // Rate times 100 joined as a double string: a rate of 0.1 shows "10.0%".
                        premiumText.setText(serviceRate * 100 + "%");
                        serviceText.setText(serviceCharge+"");

                    }
                });
    }

    /**
     * The amount is sent as the string form of a double, so 200 goes as "200.0".
     */
    private void transferTradeToPea(String password, double amount) {
        EasyHttp.with(this)
                .api(new TradeToPeaApi()
                        .setAmount(amount+"")
                        .setPayPassword(password))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    private void showSuccessAndFinish() {
                        TipsDialog.Builder tips = new TipsDialog.Builder(TransferActivity.this.getContext())
                                .setIcon(R.drawable.tips_finish_ic)
                                .setMessage("完成");
                        tips.show();
                        tips.getDialog().setOnDismissListener(dialog -> TransferActivity.this.finish());
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The success tip appears 1000 ms after the reply. The activity finishes
                        // once the tip has gone. Failures get only the base class handling.
                        TransferActivity.this.postDelayed(() -> showSuccessAndFinish(), 1000);
                    }
                });
    }

    /**
     * Same flow as transferTradeToPea but against the pea-to-trade endpoint; with inputAmount 200
     * the amount field is "200.0".
     */
    private void transferPeaToTrade(String password, double amount) {
        EasyHttp.with(this)
                .api(new peaToTradeApi()
                        .setAmount(amount+"")
                        .setPayPassword(password))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    private void showSuccessAndFinish() {
                        TipsDialog.Builder tips = new TipsDialog.Builder(TransferActivity.this.getContext())
                                .setIcon(R.drawable.tips_finish_ic)
                                .setMessage("完成");
                        tips.show();
                        tips.getDialog().setOnDismissListener(dialog -> TransferActivity.this.finish());
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // Same timing as the trade direction: the tip after 1000 ms, then finish
                        // once it has gone.
                        TransferActivity.this.postDelayed(() -> showSuccessAndFinish(), 1000);
                    }
                });
    }

    /**
     * Static entry points used by the dialog callback; each forwards to the private request method
     * of the given activity.
     */
    public static void startTradeToPea(TransferActivity transferActivity, String password, double amount) {
        transferActivity.transferTradeToPea(password, amount);

    }


    public static void startPeaToTrade(TransferActivity transferActivity, String password, double amount) {
        transferActivity.transferPeaToTrade(password, amount);
    }


    /**
     * These static accessors read or write fields of the given instance; each setter returns the
     * value it has just stored.
     */
    public static double getServiceRate(TransferActivity transferActivity) {
        return transferActivity.serviceRate;
    }
    public static double setServiceRate(TransferActivity transferActivity,double serviceRate) {
        transferActivity.serviceRate=serviceRate;
        return transferActivity.serviceRate;
    }
    public static int getServiceCharge(TransferActivity transferActivity) {
        return transferActivity.serviceCharge;
    }
    public static int setServiceCharge(TransferActivity transferActivity,int serviceCharge) {
        transferActivity.serviceCharge=serviceCharge;
        return transferActivity.serviceCharge;
    }
    public static double getTotalAmount(TransferActivity transferActivity) {
        return transferActivity.totalAmount;
    }
    public static int getInputAmount(TransferActivity transferActivity) {
        return transferActivity.inputAmount;
    }
    public static LinearLayout getServiceLayout(TransferActivity transferActivity) {
        return transferActivity.serviceLayout;
    }
    public static TextView getPremiumText(TransferActivity transferActivity) {
        return transferActivity.premiumText;
    }
    public static TextView getServiceText(TransferActivity transferActivity) {
        return transferActivity.serviceText;
    }
    public static TextView getPeaText(TransferActivity transferActivity) {
        return transferActivity.peaText;
    }

}
