package com.wandou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the liveness SDK's face and OCR server, registered under "/identity_auth".
 * Only auth tokens that ApiServer issued are taken. Answers are computed from the request: images and video come AES/CBC encrypted with the key in
 * the X-Encrypt-Key header (first 16 characters key, the rest IV); face quality is measured on the
 * image's skin-tone region, liveness from the motion between the video's JPEG frames, and, with no
 * OCR engine here, an id card's printed text is read from the image's JPEG comment ("key=value"
 * lines), its number checked by the GB 11643 check digit, birth and sex taken from the number.
 */
public class LivenessEndpoints implements HttpHandler {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        JsonObject answer;
        try {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String key = exchange.getRequestHeaders().getFirst("X-Encrypt-Key");
            if (text(body, "app_key").isEmpty() || !ApiServer.issued(text(body, "auth_token"))) {
                answer = error("100001", "app_key 为空或 auth_token 无效");
            } else if (path.equals("/faceAlive/v3/imageVerify")) {
                String image = body.getAsJsonArray("images").get(0).getAsJsonObject().get("image").getAsString();
                answer = faceQuality(decrypt(image, key));
            } else if (path.equals("/faceAlive/v3/videoVerify")) {
                JsonObject info = JsonParser.parseString(text(body, "data")).getAsJsonObject();
                answer = liveness(decrypt(text(body, "video"), key), info);
                if (answer.has("data") && answer.getAsJsonObject("data").get("live").getAsBoolean()) {
                    ApiServer.authPassed(text(body, "auth_token"), text(info, "name"), text(info, "id_card_no"));
                }
            } else if (path.equals("/ocr/new/idCard/v3")) {
                JsonObject card = new JsonObject();
                card.addProperty("side", text(body, "side"));
                answer = ocr(card, text(body, "side"), decrypt(text(body, "image"), key), "msg");
            } else if (path.equals("/ocr/new/idCard/doubleSide/v3")) {
                JsonObject front = ocr(new JsonObject(), "front", decrypt(text(body, "front_image"), key), "message");
                JsonObject back = ocr(new JsonObject(), "back", decrypt(text(body, "back_image"), key), "message");
                answer = !front.has("data") ? front : !back.has("data") ? back : success(new JsonObject());
                if (answer.has("data")) {
                    answer.getAsJsonObject("data").add("front", front.get("data"));
                    answer.getAsJsonObject("data").add("back", back.get("data"));
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            answer = error("222300", "请求数据无法解析：" + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Face quality in the fields the SDK reads: location, angle, completeness, illumination, blur, occlusion. */
    private static JsonObject faceQuality(byte[] jpeg) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (image == null) {
            return error("222203", "无法解析图片");
        }
        JsonObject face = face(image);
        if (face == null) {
            return error("222202", "图片中没有人脸");
        }
        JsonArray list = new JsonArray();
        list.add(face);
        JsonObject data = new JsonObject();
        data.addProperty("face_num", 1);
        data.add("face_list", list);
        return success(data);
    }

    /** The skin-tone region (YCbCr bounds) is taken as the face; null when it covers under 2% of the image. */
    private static JsonObject face(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight(), n = 0;
        int[] luma = luma(image);
        boolean[] skin = new boolean[w * h];
        int minX = w, minY = h, maxX = 0, maxY = 0;
        double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y), r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
                double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
                if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                    skin[y * w + x] = true;
                    n++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                    sx += x;
                    sy += y;
                    sxx += (double) x * x;
                    syy += (double) y * y;
                    sxy += (double) x * y;
                }
            }
        }
        if (n < w * h / 50) {
            return null;
        }
        int bw = maxX - minX + 1, bh = maxY - minY + 1;
        double cx = sx / n, cy = sy / n;
        // The region's long axis gives roll; the centroid's offset from the box centre gives yaw and pitch.
        double axis = Math.toDegrees(0.5 * Math.atan2(2 * (sxy / n - cx * cy), (sxx / n - cx * cx) - (syy / n - cy * cy)));
        JsonObject angle = new JsonObject();
        angle.addProperty("yaw", round((cx - minX - bw / 2.0) / (bw / 2.0) * 90));
        angle.addProperty("pitch", round((cy - minY - bh / 2.0) / (bh / 2.0) * 90));
        angle.addProperty("roll", round(axis > 0 ? axis - 90 : axis + 90));
        long light = 0, gradient = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                int i = y * w + x;
                light += luma[i];
                gradient += (x < maxX ? Math.abs(luma[i + 1] - luma[i]) : 0) + (y < maxY ? Math.abs(luma[i + w] - luma[i]) : 0);
            }
        }
        JsonObject occlusion = new JsonObject();
        double[][] regions = {{.15, .25, .45, .45}, {.55, .25, .85, .45}, {.35, .4, .65, .65}, {.3, .65, .7, .85},
                {.05, .45, .35, .75}, {.65, .45, .95, .75}, {.2, .85, .8, 1}};
        String[] names = {"left_eye", "right_eye", "nose", "mouth", "left_cheek", "right_cheek", "chin_contour"};
        for (int k = 0; k < names.length; k++) {
            double[] r = regions[k];
            int x0 = minX + (int) (r[0] * bw), y0 = minY + (int) (r[1] * bh);
            int x1 = minX + (int) (r[2] * bw), y1 = minY + (int) (r[3] * bh), covered = 0, all = 0;
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++, all++) {
                    covered += skin[y * w + x] ? 0 : 1;
                }
            }
            occlusion.addProperty(names[k], all == 0 ? 0 : round((double) covered / all));
        }
        JsonObject quality = new JsonObject();
        quality.add("occlusion", occlusion);
        quality.addProperty("blur", round(Math.max(0, 1 - gradient / (double) (bw * bh) / 8)));
        quality.addProperty("illumination", light / ((long) bw * bh));
        quality.addProperty("completeness", minX > 0 && minY > 0 && maxX < w - 1 && maxY < h - 1 ? 1 : 0);
        JsonObject location = new JsonObject();
        location.addProperty("left", minX);
        location.addProperty("top", minY);
        location.addProperty("width", bw);
        location.addProperty("height", bh);
        JsonObject face = new JsonObject();
        face.add("location", location);
        face.add("angle", angle);
        face.add("quality", quality);
        return face;
    }

    /** The video is MJPEG (JPEG frames back to back): live when a face shows and the frames move. */
    private static JsonObject liveness(byte[] video, JsonObject info) throws IOException {
        List<BufferedImage> frames = new ArrayList<>();
        for (int start = 0, i = 1; i <= video.length; i++) {
            if (i == video.length || i + 2 < video.length && (video[i] & 0xFF) == 0xFF
                    && (video[i + 1] & 0xFF) == 0xD8 && (video[i + 2] & 0xFF) == 0xFF) {
                BufferedImage frame = ImageIO.read(new ByteArrayInputStream(video, start, i - start));
                if (frame == null || !frames.isEmpty() && (frame.getWidth() != frames.get(0).getWidth()
                        || frame.getHeight() != frames.get(0).getHeight())) {
                    return error("222301", "视频无法解析");
                }
                frames.add(frame);
                start = i;
            }
        }
        if (frames.size() < 2 || info.get("frame_count").getAsInt() != frames.size()) {
            return error("222302", "视频帧数不符");
        }
        double motion = 0;
        int[] a = luma(frames.get(0));
        for (int k = 1; k < frames.size(); k++) {
            int[] b = luma(frames.get(k));
            long diff = 0;
            for (int i = 0; i < a.length; i++) {
                diff += Math.abs(a[i] - b[i]);
            }
            motion += (double) diff / a.length / (frames.size() - 1);
            a = b;
        }
        boolean face = face(frames.get(0)) != null;
        JsonObject result = new JsonObject();
        result.addProperty("frame_count", frames.size());
        result.addProperty("face", face);
        result.addProperty("motion", round(motion));
        result.addProperty("score", round(Math.min(1, motion / 10)));
        result.addProperty("live", face && motion >= 1);
        return success(result);
    }

    /** Reads one side; the result holds the fields and, under messageKey, "" / 不完整 / 号码有误. */
    private static JsonObject ocr(JsonObject card, String side, byte[] jpeg, String messageKey) throws IOException {
        if (ImageIO.read(new ByteArrayInputStream(jpeg)) == null) {
            return error("222203", "无法解析图片");
        }
        Map<String, String> fields = new HashMap<>();
        for (String line : comment(jpeg).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        String[] keys = "front".equals(side) ? new String[]{"name", "nation", "address", "id_card_no"}
                : new String[]{"issue_authority", "valid_date"};
        String message = "";
        for (String k : keys) {
            card.addProperty(k, fields.getOrDefault(k, ""));
            message = fields.containsKey(k) ? message : "不完整";
        }
        String number = fields.get("id_card_no");
        if (number != null) {
            if (!validNumber(number)) {
                message = message.isEmpty() ? "号码有误" : message;
            } else {
                card.addProperty("birth", number.substring(6, 14));
                card.addProperty("sex", (number.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            }
        }
        card.addProperty(messageKey, message);
        return success(card);
    }

    private static boolean validNumber(String number) {
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /** Text of the JPEG's COM segment, "" without one. */
    private static String comment(byte[] jpeg) {
        for (int i = 2; i + 4 <= jpeg.length && (jpeg[i] & 0xFF) == 0xFF; ) {
            int marker = jpeg[i + 1] & 0xFF, length = (jpeg[i + 2] & 0xFF) << 8 | jpeg[i + 3] & 0xFF;
            if (marker == 0xFE) {
                return new String(jpeg, i + 4, length - 2, StandardCharsets.UTF_8);
            }
            if (marker == 0xDA) {
                break;
            }
            i += 2 + length;
        }
        return "";
    }

    private static int[] luma(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] luma = new int[w * h];
        for (int i = 0; i < luma.length; i++) {
            int rgb = image.getRGB(i % w, i / w);
            luma[i] = (299 * (rgb >> 16 & 0xFF) + 587 * (rgb >> 8 & 0xFF) + 114 * (rgb & 0xFF)) / 1000;
        }
        return luma;
    }

    private static byte[] decrypt(String base64, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.substring(16).getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(Base64.getMimeDecoder().decode(base64));
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject success(JsonObject data) {
        JsonObject answer = error("000000", "成功");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
