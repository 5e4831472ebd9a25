/*
 * Carries the app id and secret read by SdkLauncher.setUserInfo, plus a display title with a fixed
 * default label.
 */
package app.sdk;

public class UserInfo {

    public String appId = "";
    public String appSecret = "";
    /**
     * 用户标题
     */
    private String title = "任务大厅";

    /**
     * Sets only the credentials; title keeps its default until setTitle is called.
     */
    public UserInfo(String appId,String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getTitle() {
        return title;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

}
