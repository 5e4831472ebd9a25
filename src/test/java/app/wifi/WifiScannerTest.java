/*
 * Feeds the shadow WifiManager fixed scan results and checks what WifiScanner.scanNearbyNetworks
 * returns: blank SSIDs are dropped, and only the first result for each SSID is kept, in scan order
 * and with that result's level.
 */
package app.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.model.WifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiScannerTest {

    /**
     * Builds a ScanResult by setting its public fields. All results share one capabilities string,
     * so only SSID and level differ.
     */
    private static ScanResult result(String ssid, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = "[WPA2-PSK]";
        r.level = level;
        return r;
    }

    @Test
    public void keepsTheFirstResultOfEachNonBlankSsid() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                result("home", -70), result(" ", -20), result("office", -50), result("home", -30)));

        List<WifiInfo> list = WifiScanner.scanNearbyNetworks(context);
        assertEquals(2, list.size());
        assertEquals("home", list.get(0).getSsid());
        // The first "home" entry, at -70, is kept over the later and stronger -30, so duplicates
        // are resolved by order, not by signal.
        assertEquals(-70, list.get(0).getLevel());
        assertEquals("office", list.get(1).getSsid());
    }
}
