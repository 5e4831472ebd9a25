/*
 * Holds one row's state: a fixed callback name, plus a status text and rewarded flag that can be
 * updated in place. The failed flag is set only through the constructor.
 */
package support.kit.app.util;

/**
 * One row of the rewarded-video screen: a callback name, its status text, and whether it fired.
 */
public class RewardItem {

    private final String name;
    private String status;
    private boolean rewarded;
    private boolean failed;

    public RewardItem(String name, String status, boolean rewarded, boolean failed) {
        this.name = name;
        this.status = status;
        this.rewarded = rewarded;
        this.failed = failed;
    }

    public String getName() {
        return name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
