/*
 * Static string constants decoded from byte arrays when the class is first loaded. Their field
 * names group them into launcher start-up and timing, new-user variants, push click and receipt,
 * session start and end, and request, impression, click and reward stages for video, interstitial
 * and banner ads, plus one key.
 */
package app.device;

import app.util.StringDecoder;

public class AnalyticsEvents {

    /**
     * All twenty-two fields share this one declaration and none is final, so any caller can
     * reassign them. Java initializes static fields in textual order, so they are decoded top to
     * bottom.
     */
    public static String initLauncherEvent = StringDecoder.decode(new byte[] {}, ""),
            newUserInitLauncherEvent = StringDecoder.decode(new byte[] {}, ""),
            launcherTimeEvent = StringDecoder.decode(new byte[] {}, ""),
            newUserLauncherTimeEvent = StringDecoder.decode(new byte[] {}, ""),
            newUserOnResumeEvent = StringDecoder.decode(new byte[] {}, ""),
            pushClickEvent = StringDecoder.decode(new byte[] {}, ""),
            pushReceiverEvent = StringDecoder.decode(new byte[] {}, ""),
            emptyEvent = StringDecoder.decode(new byte[] {}, ""),
            videoSdkRequestEvent = StringDecoder.decode(new byte[] {}, ""),
            videoSdkImpressionEvent = StringDecoder.decode(new byte[] {}, ""),
            videoSdkRewardedEvent = StringDecoder.decode(new byte[] {}, ""),
            videoSdkClickEvent = StringDecoder.decode(new byte[] {}, ""),
            interstitialSdkRequestEvent = StringDecoder.decode(new byte[] {}, ""),
            interstitialSdkImpressionEvent = StringDecoder.decode(new byte[] {}, ""),
            interstitialSdkClickEvent = StringDecoder.decode(new byte[] {}, ""),
            bannerSdkRequestEvent = StringDecoder.decode(new byte[] {}, ""),
            bannerSdkImpressionEvent = StringDecoder.decode(new byte[] {}, ""),
            bannerSdkClickEvent = StringDecoder.decode(new byte[] {}, ""),
            osArchKey = StringDecoder.decode(new byte[] {}, ""),
            sessionEvent = StringDecoder.decode(new byte[] {}, ""),
            sessionStartEvent = StringDecoder.decode(new byte[] {}, ""),
            sessionEndEvent = StringDecoder.decode(new byte[] {}, "");
}
