/*
 * Plain holder for one scan result's SSID, capability string and signal level, filled through
 * setters.
 */
package app.model;

/**
 * One nearby Wi-Fi network from a scan.
 */
public class WifiInfo {

    private String ssid;
    private String capabilities;
    /**
     * Stored as given; no unit conversion happens here.
     */
    private int level;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
