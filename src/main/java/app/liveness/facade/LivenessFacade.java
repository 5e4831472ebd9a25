/*
 * Singleton entry for the liveness check. It forwards the token, video string, data string and
 * callback unchanged to the liveness router from DetectRouter, and it holds no state besides its
 * instance.
 */
package app.liveness.facade;

import app.liveness.callback.LivenessCallback;
import app.liveness.callback.router.DetectRouter;

public class LivenessFacade {

    private static volatile LivenessFacade instance;

    private LivenessFacade() {
    }

    public static LivenessFacade getInstance() {
        if (instance == null) {
            synchronized (LivenessFacade.class) {
                if (instance == null) {
                    instance = new LivenessFacade();
                }
            }
        }
        return instance;
    }

    public void detectAlive(String token, String video, String data, LivenessCallback callback) {
        DetectRouter.livenessRouter().detectAlive(token, video, data, callback);
    }

}
