/*
 * Public singleton entry for ID card recognition. Both methods forward their arguments unchanged
 * to the ID card router from DetectRouter, passing the LivenessCallback along for the outcome.
 */
package app.liveness.facade;

import app.liveness.callback.LivenessCallback;
import app.liveness.callback.router.DetectRouter;

public class IdCardFacade {

    private static volatile IdCardFacade instance;

    private IdCardFacade() {
    }

    public static IdCardFacade getInstance() {
        if (instance == null) {
            synchronized (IdCardFacade.class) {
                if (instance == null) {
                    instance = new IdCardFacade();
                }
            }
        }
        return instance;
    }

    public void detectDoubleSide(String token, byte[] frontSide, byte[] backSide, LivenessCallback callback) {
        DetectRouter.idCardRouter().detectDoubleSide(token, frontSide, backSide, callback);
    }

    /**
     * side is not checked here and goes to the router as given.
     */
    public void detectSingleSide(String token, String side, byte[] imageData, LivenessCallback callback) {
        DetectRouter.idCardRouter().detectSingleSide(token, side, imageData, callback);
    }
}
