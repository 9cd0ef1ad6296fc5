/*
 * Fixed strings for the server, the exit-screen key and the share text, all set once when the
 * class loads.
 */
package api;

/**
 * Addresses and texts of the app. The exit-apps server's base address is the system property
 * "app.server", so that a run can point it at another host; by default it is the maker's host.
 */
public final class AppConstants {
    /**
     * HttpRequest appends paths straight after this value, so it must end with a slash.
     */
    public static final String BASE_URL = System.getProperty("app.server", "http://www.app-server.example/webix/");
    public static final String EXIT_KEY = "sxvideoplayer";
    /**
     * Built from BASE_URL at class load, so it follows the app.server property only if that
     * property is set before this class is first touched.
     */
    public static final String PRIVACY_POLICY_LINK = BASE_URL + "privacy_policy.html";
    public static final String MORE_APPS_LINK = "https://play.google.com/store/apps";
    public static final String SHARE_TEXT = "Play every video on your phone with Video Player: https://play.google.com/store/apps/details?id=com.crystal.sxvideoplayer";

    private AppConstants() {
    }
}
