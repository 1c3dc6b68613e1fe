package micro.cloud.game.core.mvp.model;

/**
 * Hook (idle play) state the backend confirmed.
 */
public class HookModel {

    /** The cloud id the backend recorded for the user's hook cid report. */
    public String reportedCid;
}
