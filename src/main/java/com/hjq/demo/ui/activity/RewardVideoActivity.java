/*
 * Loads a rewarded video ad through the WindMill SDK and shows it when a button is pressed.
 * initView first builds the WMRewardAd, attaches a listener and starts loading. It then fills a
 * list of RewardItem records named after RewardItems.ITEMS and wires the show button. Each
 * listener callback logs and calls updateItemStatus, which marks the item whose name equals that
 * callback's name. initData and the button show the ad only once it reports ready, and onDestroy
 * destroys the ad and clears the reference.
 */
package com.hjq.demo.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.wandou.plan.R;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import support.kit.app.activity.BaseActivity;
import support.kit.app.util.RewardItem;
import support.kit.app.util.RewardItems;
import support.kit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardVideoActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The value is read only when initRewardAd builds the request, so changing it after initView
     * does not affect the loaded ad.
     */
    public String placementId = "YOUR_PLACEMENT_ID";

    private  ArrayAdapter<String> adapter;
    private Spinner spinner;
    /**
     * The same id is given to the request both as its user argument and as the "user_id" option.
     */
    private String userId = "1";
    private List<RewardItem> items = new ArrayList<>();
    private WMRewardAd rewardAd;
    private Button showAdButton;
    private ListView callbackList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_video;
    }

    @Override
    public void initView() {

        // loadAd is called before initList fills items, so a callback that arrives before then
        // finds no matching item and changes nothing.
        initRewardAd();
        initList();

        showAdButton = findViewById(R.id.bt_show_ad);
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> options = new HashMap<>();
                options.put("scene_id", "567"); //此处为广告位场景ID
                options.put("scene_desc", "转盘抽奖"); //此处为广告位场景名称
                // The null check covers the time after onDestroy, and isReady stays false until
                // the ad has loaded.
                if (rewardAd != null && rewardAd.isReady()) {
                    rewardAd.show(getActivity(), options);
                } else {
                    Log.d("lance", "------Ad is not Ready------");
                }
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, String> options = new HashMap<>();
        options.put("scene_id", "567"); //此处为广告位场景ID
        options.put("scene_desc", "转盘抽奖"); //此处为广告位场景名称

        // The ad is shown only if it is already ready; otherwise this just logs, and showing is
        // left to the button.
        if (rewardAd != null && rewardAd.isReady()) {
            rewardAd.show(this, options);
        } else {
            Log.d("lance", "------Ad is not Ready------");
        }
    }

    private void initList() {
        resetItems();
        callbackList = findViewById(R.id.callback_lv);
    }

    private void initRewardAd() {
        HashMap<String, Object> options = new HashMap<>();
        options.put("user_id", String.valueOf(userId));
        // placementId and userId are fixed into the request at this point, and the listener is
        // attached before loadAd so no callback is missed.
        WMRewardAdRequest adRequest = new WMRewardAdRequest(placementId, userId, options);
        rewardAd = new WMRewardAd(this, adRequest);

        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d("lance", "------onVideoAdClicked------" + adInfo.getPlacementId());
                updateItemStatus("onVideoAdClicked", "");
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.d("lance", "------onVideoAdClosed------" + adInfo.getPlacementId());
                updateItemStatus("onVideoAdClosed", "");
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.d("lance", "------onVideoAdLoadError------" + error.toString() + ":" + placementId);
                updateItemStatus("onVideoAdLoadError", error.toString());
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.d("lance", "------onVideoAdLoadSuccess------" + placementId);

                ToastUtil.show("广告请求成功");
                updateItemStatus("onVideoAdLoadSuccess", "");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d("lance", "------onVideoAdPlayEnd------" + adInfo.getPlacementId());
                updateItemStatus("onVideoAdPlayEnd", "");
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.d("lance", "------onVideoAdPlayError------" + error.toString() + ":" + placementId);
                updateItemStatus("onVideoAdPlayError", error.toString());
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d("lance", "------onVideoAdPlayStart------" + adInfo.getPlacementId());
                updateItemStatus("onVideoAdPlayStart", "");
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                Log.d("lance", "------onVideoRewarded------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                updateItemStatus("onVideoRewarded", rewardInfo.toString());
                ToastUtil.show("奖励成功");
            }
        });

        rewardAd.loadAd();
    }

    /**
     * A linear scan by exact name stops at the first match, and an event missing from ITEMS
     * changes nothing. Every matched event sets rewarded, not just onVideoRewarded. Status is
     * replaced only for a non-empty tip, so a load error stores its error text, while
     * onVideoAdClosed with an empty tip keeps the earlier status.
     */
    private void updateItemStatus(String event, String tip) {
        for (int i = 0; i < items.size(); i++) {
            RewardItem item = items.get(i);
            if (item.getName().equals(event)) {
                item.setRewarded(true);
                if (!TextUtils.isEmpty(tip)) {
                    item.setStatus(tip);
                }
                break;
            }
        }
    }

    public void ButtonClick(View v) {
        switch (v.getId()) {
            case R.id.bt_show_ad:
                break;
        }
    }

    /**
     * The list is cleared first so that repeated calls don't duplicate entries. Each new item
     * starts with an empty status and both flags false.
     */
    private void resetItems() {
        items.clear();
        for (int i = 0; i < RewardItems.ITEMS.length; i++) {
            RewardItem item = new RewardItem(RewardItems.ITEMS[i], "", false, false);
            items.add(item);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("lance", "------onItemSelected------" + position + ":" + placementId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("lance", "------onNothingSelected------");
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * super runs first, then the SDK ad is destroyed. Nulling the field makes the later null
     * checks skip show.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

}
