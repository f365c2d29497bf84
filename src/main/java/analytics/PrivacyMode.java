package analytics;

// Set by Analytics.setPrivacyMode: ad records then also tell whether a VPN is up.
public class PrivacyMode {
    public static boolean enabled = false;
}
