package analytics;

// Set by Analytics.setPrivacyMode: ad records then also tell whether a VPN is up.
public class PushFlags {
    public static boolean paused = false;
}
