/*
 * Opens pages of a web app in XswWebViewActivity for one user, passing the full address as the
 * "url" extra. The credentials live in static fields that setUserInfo fills from a UserInfo, so it
 * must run before any open method, or the query carries empty values. Each open method builds the
 * same query of channel id, user id, signature and back-button flag, then appends it to baseUrl
 * plus a page path.
 */
package app.sdk;

import android.content.Context;
import android.content.Intent;

import com.prirovel.xswsdk.activity.XswWebViewActivity;

import app.sdk.util.DigestUtil;

public class SdkLauncher {
    /**
     * app id
     */
    public static String appId = "";
    /**
     * app secret
     */
    public static String appSecret = "";

    /**
     * This ends in the hash route marker, so the page paths added by the open methods become
     * routes inside the web app.
     */
    public static String baseUrl = "https://h5.taskhall.example/#/";

    /**
     * 用户对象
     */
    public static UserInfo userInfo = new UserInfo("","");

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the shared user and overwrites appId and appSecret from it, so user must be
     * non-null.
     */
    public static void setUserInfo(UserInfo user) {
        userInfo = user;
        appId = userInfo.getAppId();
        appSecret = userInfo.getAppSecret();
    }

    /**
     * Signs a user id with the current appId and appSecret. For example, app id "a", secret "s"
     * and user "7" digest the text "a-s:sdkUserId=7&", and the digest is upper-cased.
     */
    private static String buildSign(String userId) {
        //参数
        StringBuilder sb = new StringBuilder(50);

        sb.append(appId).append("-").append(appSecret).append(":sdkUserId=").append(userId).append("&");

        return DigestUtil.digest(sb.toString()).toUpperCase();
    }

    public static void openHome(Context context, String userId){
        // Home adds no page path, so the query follows baseUrl's hash directly.
        String args = "?channelId=" + appId + "&userId=" + userId + "&sign=" + buildSign(userId) + "&showAllBackBtn=false";
        Intent home = new Intent(context, XswWebViewActivity.class);
        home.putExtra("url", baseUrl + args);
        context.startActivity(home);
    }

    public static void openFastMissionArea(Context context, String userId){
        String args = "?channelId=" + appId + "&userId=" + userId + "&sign=" + buildSign(userId) + "&showAllBackBtn=false";
        Intent fast = new Intent(context, XswWebViewActivity.class);
        fast.putExtra("url",baseUrl + "pages/index/fast-mission-area" + args);
        context.startActivity(fast);
    }
    public static void openMine(Context context, String userId){
        String args = "?channelId=" + appId + "&userId=" + userId + "&sign=" + buildSign(userId) + "&showAllBackBtn=false";
        Intent mine = new Intent(context, XswWebViewActivity.class);
        mine.putExtra("url",baseUrl + "pages/mine/mine" + args);
        context.startActivity(mine);
    }

    public static void openRankingList(Context context, String userId){
        String args = "?channelId=" + appId + "&userId=" + userId + "&sign=" + buildSign(userId) + "&showAllBackBtn=false";
        Intent ranking = new Intent(context, XswWebViewActivity.class);
        ranking.putExtra("url",baseUrl + "pages/index/ranking-list" + args);
        context.startActivity(ranking);
    }

    public static void openMissionDetail(Context context, String userId, long missionId){
        // missionId is appended after the flag and is not part of the signed text.
        String args = "?channelId=" + appId + "&userId=" + userId + "&sign=" + buildSign(userId) + "&showAllBackBtn=false&missionId="+missionId;
        Intent detail = new Intent(context, XswWebViewActivity.class);
        detail.putExtra("url",baseUrl + "pages/index/mission-detail" + args);
        context.startActivity(detail);
    }
}
