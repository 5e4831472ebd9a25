/*
 * Shows two pack cards built from the fifth and sixth entries of the server's pack list and lets
 * the user exchange the selected one. initData fills each card's validity, output and cost from
 * entries 4 and 5 and keeps the costs in leftPackCount and rightPackCount. Tapping a card selects
 * it, deselects the other and shows only its own exchange label built from the stored cost. The
 * commit button then opens a two-option dialog, and the answer plus the selected card become a
 * PackExchangeApi request in exchangePack.
 */
package app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import base.BaseDialog;
import com.hjq.demo.annotation.FragmentCreator;
import app.annotation.SingleClick;
import app.common.BaseFragment;
import com.hjq.demo.http.api.PackExchangeApi;
import com.hjq.demo.http.api.PackListApi;
import com.hjq.demo.http.model.HttpData;
import app.image.loader.ImageLoader;
import com.hjq.demo.ui.activity.HomeActivity;
import app.ui.dialog.OptionDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SwitchButton;
import com.wandou.plan.R;

import java.util.HashMap;

/**
 * 任务
 */
public final class PackTaskThirdFragment
        extends BaseFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    private static final String argumentKey = "";

    private TitleBar titleBar;

    private LinearLayout leftTaskLayout;
    private LinearLayout leftSpareLayout;
    private ImageView leftBadgeImage;
    private ImageView leftPackImage;
    private TextView leftValidityText;
    private TextView leftOutputText;
    private TextView leftExchangeCountText;
    private TextView leftExchangeText;
    /**
     * Exchange cost of the left card as text, written by initData from list entry 4 and read by
     * onClick when the left card is tapped; null until a response with data arrives.
     */
    private String leftPackCount;

    private LinearLayout rightTaskLayout;
    private ImageView rightBadgeImage;
    private Button commitButton;
    private LinearLayout rightSpareLayout;
    private ImageView rightPackImage;
    private TextView rightValidityText;
    private TextView rightOutputText;
    private TextView rightExchangeCountText;
    private TextView rightExchangeText;
    /**
     * Same as leftPackCount for the right card, taken from list entry 5.
     */
    private String rightPackCount;

    private String spareText;

    /**
     * Builds the fragment and stores str in its arguments bundle before returning it, so the value
     * travels with the fragment when Android recreates it.
     */
    @FragmentCreator
    public static PackTaskThirdFragment newInstance(String str) {
        PackTaskThirdFragment fragment = new PackTaskThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(argumentKey, str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's answer, so this page takes the opposite of BaseFragment's
        // default status bar setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frangment_pack_task;
    }

    @Override
    public void initView() {

        rightPackImage = findViewById(R.id.iv_pack_elementary_right);
        rightValidityText = findViewById(R.id.tv_validity_right);
        rightOutputText = findViewById(R.id.tv_output_right);
        rightExchangeCountText = findViewById(R.id.tv_exchange_right);
        rightTaskLayout = findViewById(R.id.ll_task_right);
        leftTaskLayout = findViewById(R.id.ll_task_left);
        titleBar = findViewById(R.id.titlebar);
        rightExchangeText = findViewById(R.id.tv_chage_right);
        leftExchangeCountText = findViewById(R.id.tv_exchange);
        leftOutputText = findViewById(R.id.tv_output);
        leftValidityText = findViewById(R.id.tv_validity);
        leftExchangeText = findViewById(R.id.tv_chage);
        commitButton = findViewById(R.id.btn_task_commit);
        leftPackImage = findViewById(R.id.iv_pack_elementary);

        titleBar.setLeftIconSize(1, 1);
        // Both cards load the same drawable; the first and second pages load ic_home_1 and
        // ic_home_2.
        ImageLoader.with(getContext()).load(R.drawable.ic_home_3).into(leftPackImage);
        ImageLoader.with(getContext()).load(R.drawable.ic_home_3).into(rightPackImage);
        // The commit button and both card layouts route to onClick, whose switch handles exactly
        // these three ids.
        setOnClickListener(R.id.btn_task_commit, R.id.ll_task_left, R.id.ll_task_right);
    }

    @Override
    public void initData() {
        // The request completes later; until onSucceed runs with data, the card texts keep their
        // layout values and both counts stay null.
        EasyHttp.with(this).api(new PackListApi()).request(new HttpCallback<HttpData<PackListApi.Data>>(this) {
            @Override
            public void onSucceed(HttpData<PackListApi.Data> result) {
                if (result.getData()==null){
                    return;
                }
                // Entry 4 feeds the left card and entry 5 the right, while the first page reads
                // entries 0 and 1 and the second 2 and 3; the + "" turns the exchange value into
                // the String that onClick shows.
                leftPackCount = result.getData().getList().get(4).getExchange() + "";
                rightPackCount = result.getData().getList().get(5).getExchange() + "";
                // Example: a validity of 90 makes the label read 有效期:90天, and the output labels
                // follow the same pattern, so 1500 gives 可产出:1500豌豆.
                leftValidityText.setText(new StringBuilder("有效期:").append(result.getData().getList().get(4).getValidity()).append("天").toString());
                rightValidityText.setText(new StringBuilder("有效期:").append(result.getData().getList().get(5).getValidity()).append("天").toString());
                leftOutputText.setText(new StringBuilder("可产出:").append(result.getData().getList().get(4).getOutput()).append("豌豆").toString());
                rightOutputText.setText(new StringBuilder("可产出:").append(result.getData().getList().get(5).getOutput()).append("豌豆").toString());
                leftExchangeCountText.setText(result.getData().getList().get(4).getExchange() + "豌豆");
                rightExchangeCountText.setText(result.getData().getList().get(5).getExchange() + "豌豆");
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_task_commit:
                // The dialog opens only while one card's exchange label is visible, which the card
                // cases below arrange; otherwise the tap does nothing.
                if (leftExchangeText.getVisibility() == View.VISIBLE || rightExchangeText.getVisibility() == View.VISIBLE) {
                    showPackChoiceDialog();
                }
                break;
            case R.id.ll_task_left:
                // Selection is exclusive: the selected flag set here is what onSelected reads to
                // pick the pack code, and only this card's exchange label stays visible.
                leftTaskLayout.setSelected(true);
                rightTaskLayout.setSelected(false);
                // Example: with leftPackCount 300 the label reads 兑换：300豌豆; tapped before the list
                // arrives, StringBuilder appends the null field as the text null.
                leftExchangeText.setText(new StringBuilder("兑换：").append(leftPackCount).append("豌豆").toString());
                rightExchangeText.setVisibility(View.GONE);
                leftExchangeText.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_task_right:
                // Mirror of the left case: the right card becomes selected and shows its label
                // built from rightPackCount.
                rightTaskLayout.setSelected(true);
                leftTaskLayout.setSelected(false);
                leftExchangeText.setVisibility(View.GONE);
                rightExchangeText.setText(new StringBuilder("兑换：").append(rightPackCount).append("豌豆").toString());
                rightExchangeText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        toastValue(checked);
    }

    private void showPackChoiceDialog() {
        // Single-select list with 释放豌豆 preselected at index 0; a cancel only shows a toast, and a
        // choice starts an exchange.
        new OptionDialog.OptionDialogBuilder(getContext())
                .setTitle("请选择您要使用的豌豆")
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
                        // HashMap.toString joins the selected entries into one string, so the
                        // contains check below matches whenever 我的豌豆 is among the selected values.
                        String packType = data.toString();
                        // The selected card gives the pack: this page sends code "5" for the left
                        // card and "6" for the right. The first and second pages send
                        // "1"/"2" and "3"/"4".
                        String packCode = leftTaskLayout.isSelected() ? "5" : "6";
                        if (packType.contains("我的豌豆")) {
                            // Any answer other than "我的豌豆" falls through to "release".
                            exchangePack(packCode,"pea");
                        } else {
                            exchangePack(packCode,"release");
                        }
                    }
                }).
                show();
    }

    /**
     * packCount receives the pack code chosen in onSelected, not a count, and pea is either pea or
     * release; both pass to PackExchangeApi.setParams in that order.
     */
    public void exchangePack(String packCount,String pea) {
        EasyHttp.with(this).api(new PackExchangeApi().setParams(packCount,pea)).request(new HttpCallback<HttpData<PackExchangeApi.Data>>(this) {
            @Override
            public void onSucceed(HttpData<PackExchangeApi.Data> result) {
                result.getData();
            }
        });
    }


}
