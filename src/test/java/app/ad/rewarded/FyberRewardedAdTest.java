/*
 * Checks that FyberRewardedAd registers itself as the rewarded listener when it is built, and that
 * it forwards a reward to its ad field only once that field is set.
 */
package app.ad.rewarded;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FyberRewardedAdTest {
    private int rewards;

    @Test
    public void theAdSpotsRewardCallsTheAdsRewardCallback() {
        FyberRewardedAd fyber = new FyberRewardedAd("unit", new JSONObject(), null, null, null);
        assertEquals("setRewardedListener(" + fyber + ")",
                ShadowLog.getLogsForTag("InneractiveFullscreenUnitController").get(0).msg);
        // Called while ad is unset: this must neither throw nor count a reward.
        fyber.onAdRewarded(null);
        fyber.ad = () -> rewards++;
        fyber.onAdRewarded(null);
        assertEquals(1, rewards);
    }
}
