/*
 * Helpers shared by the screen tests: direct JSON calls to the API server through the app's own
 * HTTP client, reading shown text and the clipboard, and a polling wait that advances the main
 * looper. login and authToken build on call, so all three reach whatever base URL the test set.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyHttp;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the screen tests share: a direct call to the API server, a shown text, the clipboard, a wait. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Posts the JSON to the server the app uses, with the token when there is one. */
    public static JsonObject call(String token, String api, String json) throws IOException {
        // Uses EasyHttp's base URL and client, so the request reaches the same server through the
        // same client setup as the app's own calls.
        Request.Builder request = new Request.Builder().url(EasyHttp.getBaseUrl() + api)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) {
            request.header("token", token);
        }
        // try-with-resources closes the response; the whole body must be a JSON object or parsing
        // throws.
        try (Response response = EasyHttp.getClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Logs a seeded member (password 123456) in; returns the login token. */
    public static String login(String phone) throws IOException {
        return call(null, "user/login", "{\"phone\":\"" + phone + "\",\"password\":\"123456\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Logs the first seeded member in and takes an auth token for the face check from the server. */
    public static String authToken() throws IOException {
        return call(login("13800000001"), "auth/token", "{}").getAsJsonObject("data").get("authToken").getAsString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text last copied to the clipboard. */
    public static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Needs something on the clipboard; with no primary clip this throws instead of returning
        // null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Lets replies arrive and the main looper's clock run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round sleeps 10 ms of real time so background replies can land, then advances the
        // looper clock 50 ms. After 300 rounds, about 3 s real and 15 s looper time, the final
        // assert fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
