/*
 * Reads the Wi-Fi manager's latest scan results and turns them into WifiInfo objects holding SSID,
 * capabilities and signal level. Results are first reduced to one entry per non-blank SSID,
 * keeping the first one seen. Any exception, including a missing Wi-Fi service, returns whatever
 * list was built up to that point, which may be empty.
 */
package app.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import app.model.WifiInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WifiScanner {
    public static List<WifiInfo> scanNearbyNetworks(Context context) {
        ArrayList<WifiInfo> wifiInfoList = new ArrayList<>();
        try {
            //获取上下文将wifi管理类拿出来去搜索 拿到一组搜索到的数据。
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> sr = wm.getScanResults();
            // filterUniqueSsid needs a non-null list; otherwise its loop throws, and the catch
            // returns an empty result.
            sr = filterUniqueSsid(sr);
            //在获取搜索不为空。然后逐个进行转换
            if (!isEmptyCollection(sr)) {
                for (int i = 0; i < sr.size(); i++) {
                    WifiInfo item = new WifiInfo();
                    item.setSsid(sr.get(i).SSID);
                    item.setCapabilities(sr.get(i).capabilities);
                    item.setLevel(sr.get(i).level);
                    wifiInfoList.add(item);
                }
            }
        } catch (Exception ex) {

        }
        return wifiInfoList;
    }

    private static List<ScanResult> filterUniqueSsid(List<ScanResult> sr) {
        List<ScanResult> result = new ArrayList<>();
        // For example, SSIDs Home, Cafe, Home and a blank one give Home and Cafe, keeping the
        // level of the first Home.
        for (ScanResult r : sr) {
            // 跳过空SSID
            if (StringUtil.isNotBlank(r.SSID)) {
                if (!containsSsid(result, r.SSID)){
                    result.add(r);
                }
            }
        }
        return result;
    }

    private static boolean isEmptyCollection(Collection collection){
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * SSIDs are compared exactly and with case sensitivity.
     */
    private static boolean containsSsid(List<ScanResult> sr, String ssid) {
        for (ScanResult r : sr) {
            if (StringUtil.isNotBlank(r.SSID)) {
                if (r.SSID.equals(ssid)){
                    return true;
                }
            }
        }
        return false;
    }
}
