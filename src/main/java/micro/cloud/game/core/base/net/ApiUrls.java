/*
 * HttpClient joins these relative paths to baseUrl for every request that isn't a full address,
 * and ProtocolDialog joins its own page paths the same way.
 */
package micro.cloud.game.core.base.net;

/**
 * Paths of the backend's API. The backend's address is a setting: the system property
 * "cloudgame.baseUrl" (e.g. given by the test or run script), never written in code.
 */
public final class ApiUrls {

    public static final String LOGIN = "/api/user/login";
    public static final String START_GAME = "/api/game/start";
    public static final String HOOK = "/api/game/hook";
    public static final String REPORT_HOOK_CID = "/api/game/hook/cid";
    public static final String REPORT_EVENT = "/api/report/event";
    public static final String REPORT_LATENCY = "/api/report/latency";
    public static final String REPORT_SPEED = "/api/report/speed";

    private ApiUrls() {
    }

    public static String baseUrl() {
        // Read on every call, so setting the property later changes the address used by later
        // requests.
        return System.getProperty("cloudgame.baseUrl", "");
    }
}
