/*
 * Shows two exchange packs side by side and lets the user buy one with peas. initData loads the
 * pack list, fills the left panel from entry 6 and the right from entry 7, and keeps each pack's
 * exchange price in leftTaskCount and rightTaskCount. Tapping a panel selects it alone and shows
 * its price. The commit button then opens a dialog to choose the pea source. That source and the
 * selected panel's pack id go to exchangeTask, which posts the exchange request.
 */
package app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.demo.annotation.FragmentCreator;
import com.hjq.demo.http.api.PackExchangeApi;
import com.hjq.demo.http.api.PackListApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.widget.view.SwitchButton;
import com.wandou.plan.R;

import app.annotation.SingleClick;
import app.common.BaseFragment;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import app.image.loader.ImageLoader;
import app.sdk.SdkLauncher;
import app.ui.dialog.OptionDialog;
import base.BaseDialog;

import java.util.HashMap;

public final class PackTaskFragment extends BaseFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    private static final String ARGUMENT_KEY = "";

    /**
     * Puts value in the arguments bundle, which Android keeps and restores if it recreates the
     * fragment, unlike a constructor argument.
     */
    @FragmentCreator
    public static PackTaskFragment newInstance(String value) {
        Bundle args = new Bundle();
        PackTaskFragment fragment = new PackTaskFragment();
        args.putString(ARGUMENT_KEY, value);
        fragment.setArguments(args);
        return fragment;
    }

    private Button commitButton;
    /**
     * Views come in left/right pairs: the plain name belongs to the left pack panel, the name
     * ending in Right to the right one.
     */
    private ImageView elementaryImage,elementaryRightImage;
    private TextView changeText;
    private TextView changeRightText;
    private TitleBar titleBar;
    private ImageView bannerImage1,bannerImage2;
    private LinearLayout taskLeftLayout,taskRightLayout;
    private TextView validityText,validityRightText;
    private TextView outputText,outputRightText;

    private TextView exchangeText,exchangeRightText;
    private LinearLayout amBannerLayout1, amBannerLayout2;
    private String taskCount;

    @Override
    public int getLayoutId() {
        return R.layout.frangment_pack_task;
    }

    @Override
    public void initView() {

        // Both pack images load the same drawable, so only the texts set by initData tell the two
        // packs apart.
        elementaryRightImage = findViewById(R.id.iv_pack_elementary_right);

        validityRightText = findViewById(R.id.tv_validity_right);
        outputRightText = findViewById(R.id.tv_output_right);

        taskRightLayout = findViewById(R.id.ll_task_right);
        taskLeftLayout = findViewById(R.id.ll_task_left);
        titleBar = findViewById(R.id.titlebar);

        changeRightText = findViewById(R.id.tv_chage_right);
        changeText = findViewById(R.id.tv_chage);

        exchangeText = findViewById(R.id.tv_exchange);
        exchangeRightText = findViewById(R.id.tv_exchange_right);

        outputText = findViewById(R.id.tv_output);
        validityText = findViewById(R.id.tv_validity);

        commitButton = findViewById(R.id.btn_task_commit);
        elementaryImage = findViewById(R.id.iv_pack_elementary);
        titleBar.setLeftIconSize(1,1);
        ImageLoader.with(getContext()).load(R.drawable.ic_home_4).into(elementaryImage);
        ImageLoader.with(getContext()).load(R.drawable.ic_home_4).into(elementaryRightImage);
        // Sends taps on the commit button, both pack panels and both banners to onClick below.
        setOnClickListener(R.id.btn_task_commit,
                R.id.ll_task_left,
                R.id.ll_task_right,
                R.id.ll_am_banner_01,
                R.id.ll_am_banner_02
        );
    }

    @Override
    public void initData() {

        // The success callback is the only place the pack texts and the two prices are set.
        EasyHttp.with(this)
                .api(new PackListApi())
                .request(new HttpCallback<HttpData<PackListApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<PackListApi.Data> data) {
                        // A null payload leaves every label as the layout defines it and both
                        // prices null.
                        if (data.getData() == null){
                            return;
                        }
                        // Entry 6 feeds the left panel and entry 7 the right, so the list needs at
                        // least eight entries or get throws IndexOutOfBoundsException. Each price
                        // becomes a string, e.g. an exchange of 300 is kept as "300".
                        leftTaskCount = data.getData().getList().get(6).getExchange()+"";
                        rightTaskCount = data.getData().getList().get(7).getExchange()+"";
                        // Each label is prefix, value and unit, e.g. validity 30 gives "有效期:30天"
                        // and output 500 gives "可产出:500豌豆".
                        validityText.setText("有效期:"
                                + data.getData().getList().get(6).getValidity()
                                + "天");
                        validityRightText.setText("有效期:"
                                + data.getData().getList().get(7).getValidity()
                                + "天");
                        outputText.setText("可产出:"
                                + data.getData().getList().get(6).getOutput()
                                + "豌豆");
                        outputRightText.setText("可产出:"
                                + data.getData().getList().get(7).getOutput()
                                + "豌豆");
                        exchangeText.setText(data.getData().getList().get(6).getExchange()+"豌豆");
                        exchangeRightText.setText(data.getData().getList().get(7).getExchange()+"豌豆");


                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of BaseFragment's choice, so this page flips whatever default the
        // base uses.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {

        toastValue(checked);
    }

    /**
     * Exchange prices of the left and right packs. initData sets them and a panel tap reads them;
     * both stay null until the pack list has loaded.
     */
    private String leftTaskCount,rightTaskCount;

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_task_commit:
                // The dialog opens only when a change label is visible. Each panel tap shows its
                // own label and hides the other, so after any tap exactly one is visible.
                if (changeText.getVisibility()==View.VISIBLE || changeRightText.getVisibility()==View.VISIBLE){
                    showExchangeDialog();
                }
                break;
            case R.id.ll_task_left:
                // Selection is exclusive, and showExchangeDialog later reads
                // taskLeftLayout.isSelected() to pick the pack id. E.g. leftTaskCount "300" shows
                // "兑换：300豌豆".
                taskLeftLayout.setSelected(true);
                taskRightLayout.setSelected(false);
                changeText.setText("兑换："
                        + leftTaskCount
                        + "豌豆");
                changeText.setVisibility(View.VISIBLE);
                changeRightText.setVisibility(View.GONE);
                break;
            case R.id.ll_task_right:
                // Mirror of the left case: the right panel becomes the only one selected, so the
                // dialog will send pack "8".
                taskRightLayout.setSelected(true);
                taskLeftLayout.setSelected(false);
                changeRightText.setText("兑换："
                        + rightTaskCount
                        + "豌豆");
                changeRightText.setVisibility(View.VISIBLE);
                changeText.setVisibility(View.GONE);
                break;
            case R.id.ll_am_banner_01:
                // Each banner opens SdkLauncher's home with its own fixed argument, "2" for the
                // first and "3" for the second.
                SdkLauncher.openHome(getContext(), "2");

                break;
            case R.id.ll_am_banner_02:
                SdkLauncher.openHome(getContext(), "3");
                break;
        }
    }


    private void showExchangeDialog() {
        // The list is single-choice with the first source preselected, so confirming without a
        // change pays with "release". Cancelling only shows a toast and sends no request.
        new OptionDialog.OptionDialogBuilder(getContext()).setTitle("请选择您要使用的豌豆")
                .setList("释放豌豆", "我的豌豆")
                .setSingleSelect()
                .setSelect(0)
                .setListener(new OptionDialog.OptionSelectListener<String>() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // The choice is matched by its label text inside the map's string form, so
                        // renaming the option changes which branch runs. "我的豌豆" pays with "pea".
                        // Anything else, including the preselected first option, pays with
                        // "release". The selected panel gives the pack: "7" left, "8" right.
                        String packId = taskLeftLayout.isSelected() ? "7" : "8";
                        if (data.toString().contains("我的豌豆")) {
                            exchangeTask(packId, "pea");
                        } else {
                            exchangeTask(packId, "release");
                        }
                    }
                }).show();
    }

    /**
     * The dialog calls this with "7" or "8" and "pea" or "release", and both values go to
     * PackExchangeApi.setParams in that order.
     */
    public void exchangeTask(String packId, String pickup) {
        EasyHttp.with(this)
                .api(new PackExchangeApi().setParams(packId, pickup))
                .request(new HttpCallback<HttpData<PackExchangeApi.Data>>(this) {

                    @Override
                    public void onSucceed(HttpData<PackExchangeApi.Data> data) {
                        data.getData();
                    }
                });
    }
}
