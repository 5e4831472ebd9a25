/*
 * Identity card recognition of both sides or of one side, with the result delivered to a
 * LivenessCallback.
 */
package app.liveness.callback;

/**
 * 身份证识别
 */
public interface IdCardDetector {

    void detectDoubleSide(String token, byte[] frontSide, byte[] backSide, LivenessCallback callback);

    void detectSingleSide(String token, String side, byte[] imageData, LivenessCallback callback);
}
