/*
 * Exercises IdCardFacade's single-side and double-side uploads through a callback that stores
 * either the result string or the error code and message in one field. The first test starts
 * ApiServer on a free port and points both EasyHttp and AppConfig at it. It uploads a front image
 * whose JPEG comment carries the card text and checks that name and ID number come back masked.
 * The second test targets port 9 on the local host, where the upload fails, and expects the
 * network-error code.
 */
package app.liveness.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.TestSupport;
import app.liveness.AppConfig;
import app.liveness.callback.LivenessCallback;
import app.liveness.facade.IdCardFacade;

import com.hjq.http.EasyHttp;
import com.wandou.server.ApiServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdCardDetectedApiModelTest {

    private volatile String outcome;

    private final LivenessCallback callback = new LivenessCallback() {
        public void onResult(String result) { outcome = result; }
        public void onError(int code, String message) { outcome = code + " " + message; }
    };

    @Test
    public void frontResultFromTheServerIsMasked() throws Exception {
        String url = ApiServer.start(0);
        EasyHttp.setBaseUrl(url);
        AppConfig.setContext(RuntimeEnvironment.getApplication(), "test");
        // AppConfig gets the URL without its last character, while EasyHttp keeps the full form.
        AppConfig.setServerUrl(url.substring(0, url.length() - 1));
        byte[] card = card("name=张三丰\nnation=汉\naddress=北京市\nid_card_no=11010519491231002X");

        IdCardFacade.getInstance().detectSingleSide(TestSupport.authToken(), "front", card, callback);
        JSONObject data = new JSONObject(await()).getJSONObject("data");
        ApiServer.stop();

        // The name keeps its first and last characters. The ID number keeps its first four and
        // last four characters, with the ten between replaced by asterisks.
        assertEquals("张*丰", data.getString("name"));
        assertEquals("1101**********002X", data.getString("id_card_no"));
        assertEquals("", data.getString("msg"));
    }

    @Test
    public void failedUploadReportsTheError() throws Exception {
        AppConfig.setContext(RuntimeEnvironment.getApplication(), "test");
        AppConfig.setServerUrl("http://127.0.0.1:9");
        IdCardFacade.getInstance().detectDoubleSide("token", card(""), card(""), callback);
        assertEquals("20003 网络异常，请检查您的网络连接！", await());
    }

    /**
     * Polls up to 1000 times 10 ms apart, about 10 s, idling the main looper so callbacks posted
     * there run; returns null if nothing arrived.
     */
    private String await() throws InterruptedException {
        for (int i = 0; i < 1000 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    /** A JPEG whose COM segment carries the card's text, as the stand-in server reads it. */
    private static byte[] card(String text) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40x25 all-black RGB image, used only for its valid JPEG structure.
        ImageIO.write(new BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] image = jpeg.toByteArray(), comment = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(image, 0, 2);
        // Puts a COM marker (0xFF 0xFE) right after the two SOI bytes. Its big-endian length
        // counts the two length bytes plus the text, so 10 bytes of text give 0x00 0x0C.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((comment.length + 2) >> 8), (byte) (comment.length + 2)});
        out.write(comment);
        out.write(image, 2, image.length - 2);
        return out.toByteArray();
    }
}
