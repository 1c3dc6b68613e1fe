package micro.cloud.game.core.mvp.model;

/**
 * Hook (idle play) state the backend confirmed.
 */
public class HookModel {
}
