/*
 * Connects the Android host activity to a Unity game. It forwards ad, billing, login, analytics
 * and icon-ad calls to AppsFlyerLib, AdManager and LoginManager, and relays their callbacks back
 * to Unity as plain or JSON strings. A single instance holds the application context, the default
 * login callback and two flags. init stores the context and must run before any message is
 * relayed. setupAdListeners then registers listeners, starts AdManager and builds the default
 * login callback, and enableUnityMessages opens the gate for messages sent through the private
 * relay.
 */
package bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.galriria.gstarfeelw.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import app.device.Logger;
import app.login.LoginCallback;
import app.login.LoginManager;
import app.util.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class AdsBridge {
	/**
	 * Log tag used by the relay's verbose output on debuggable builds.
	 */
	private static String TAG = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Eager singleton created at class load; the private constructor keeps it the only instance.
	 */
	private final static AdsBridge INSTANCE = new AdsBridge();
	
	public static AdsBridge getInstance() {
        return INSTANCE;
    }
	
	/**
	 * Masks the application flags with FLAG_DEBUGGABLE, so the result is true only for debuggable
	 * builds; ctx must not be null.
	 */
	public static boolean isDebug(Context ctx) {
    	return (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}
	
	/**
	 * Application context set by init and null until then, so isDebug in the relay needs init to
	 * have run before any message arrives.
	 */
	private Context context;
	/**
	 * Default login callback built by initCallbacks at the end of setupAdListeners; login falls
	 * back to it when given null.
	 */
	private LoginCallback callback;
	/**
	 * Gates only the private relay; while false, relay messages are logged on debuggable builds
	 * but never sent.
	 */
	private boolean unityEnabled = false;
	/**
	 * True once the current rewarded video has granted its reward; cleared when a video is
	 * requested and when it shows, and read when it closes.
	 */
	private boolean rewardPending = false;
	
	private Context getContext() {
		return this.context;
	}
	
	/**
	 * Logs the method and payload on debuggable builds, then sends to UnityPlayer under a fixed
	 * target only when unityEnabled is set. Any exception from the send is swallowed, so a failed
	 * delivery is silent.
	 */
	private void UnitySendMessage(String method, String json) {
		if (isDebug(getContext())) {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + method + " " + json);
		}
		if (unityEnabled) {
			try {
		        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, json);
			} catch (Exception ex) {
			}
		}
    }
	
	private AdsBridge() {
    }

    /**
     * Turns on verbose logging in AppsFlyerLib only for debuggable builds before initializing it
     * with the application, then keeps the application as the context for the relay and the
     * purchase JSON.
     */
    public void init(Application app) {
    	AppsFlyerLib appFlyerInstance = AppsFlyerLib.getInstance();
		appFlyerInstance.setVerboseLogging(isDebug(app));
		appFlyerInstance.init(app);
        this.context = app;
	}
	
	/**
	 * Sets the video, interstitial and banner listeners on AdManager and the billing listener on
	 * AppsFlyerLib before AdManager.init runs, so events raised during init already have a
	 * handler.
	 */
	public void setupAdListeners(Activity activity, ViewGroup bannerContainer) {
		AdManager.getInstance().setVideoAdListener(new AdListener() {
			@Override
			public void onAdShow(String adunitId) {
				// A new showing starts without a reward, so a reward from the previous video
				// cannot carry over.
				rewardPending = false;
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adunitId);
			}
			
			@Override
			public void onAdClicked(String adunitId) {
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adunitId);
			}
			
			@Override
			public void onAdRewarded(String adunitId) {
				// Only records the reward; the message to Unity waits until onAdClosed.
				rewardPending = true;
			}
			
			@Override
			public void onAdClosed(String adunitId) {
				// Sends the reward message before the close message. Example: show, rewarded,
				// closed gives two messages; show, closed with no reward gives only the close
				// message.
				if (rewardPending) {
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adunitId);
				}
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adunitId);
			}
			
			@Override
			public void onAdLoadFailed(String adunitId) {
			}
			
			@Override
			public void onAdLoaded(String adunitId) {
			}
		});
		AdManager.getInstance().setInterstitialAdListener(new AdListener() {
			@Override
			public void onAdShow(String adunitId) {
			}
			
			@Override
			public void onAdClicked(String adunitId) {
			}
			
			@Override
			public void onAdRewarded(String adunitId) {
			}
			
			@Override
			public void onAdClosed(String adunitId) {
				// Sends through UnityPlayerActivity directly rather than the relay, so this
				// message ignores unityEnabled and is not debug-logged here.
				UnityPlayerActivity.UnitySendMessage(
						StringDecoder.decode(new byte[]{}, ""), 
						StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onAdLoadFailed(String adunitId) {
			}
			
			@Override
			public void onAdLoaded(String adunitId) {
			}
		});
		// Every banner event is ignored; the listener is set but relays nothing.
		AdManager.getInstance().setBannerAdListener(new AdListener() {
			@Override
			public void onAdShow(String adunitId) {
			}
			
			@Override
			public void onAdClicked(String adunitId) {
			}
			
			@Override
			public void onAdRewarded(String adunitId) {
			}
			
			@Override
			public void onAdClosed(String adunitId) {
			}
			
			@Override
			public void onAdLoadFailed(String adunitId) {
			}
			
			@Override
			public void onAdLoaded(String adunitId) {
			}
		});

		AppsFlyerLib.getInstance().setBillingListener(new BillingListener() {
			@Override
			public void onBillingPurchasesResult(int result) {
				// Concatenating with an empty string turns the int into its decimal text, so 7
				// becomes "7".
				UnityPlayerActivity.UnitySendMessage(
						StringDecoder.decode(new byte[]{}, ""),
						"" + result);
			}
			
			@Override
			public void onBillingSubscribePurchased(String purchase) {
				UnityPlayerActivity.UnitySendMessage(
						StringDecoder.decode(new byte[]{}, ""), 
						purchase);
			}
			
			@Override
			public void onBillingIapPurchased(String originalJson, String signature) {
				// Bundles the purchase's original JSON, its signature and the app's package name
				// into one object; the context must already be set by init.
				JSONObject message = new JSONObject();
				try {
					message.put(StringDecoder.decode(new byte[]{}, ""), originalJson);
					message.put(StringDecoder.decode(new byte[]{}, ""), signature);
					message.put(StringDecoder.decode(new byte[]{}, ""), AdsBridge.this.context.getPackageName());
					UnityPlayerActivity.UnitySendMessage(
							StringDecoder.decode(new byte[]{}, ""),
							message.toString());
				} catch (Exception ex) {
					// A failure only prints the stack trace, and Unity gets no message for this
					// purchase.
					ex.printStackTrace();
				}
			}
			
			@Override
			public void onBillingQueryItemDetailsFinished() {
				
			}
		});
		
        AdManager.getInstance().init(activity, bannerContainer);
        
        // Runs last, so login(null) called before setupAdListeners passes a null callback to
        // LoginManager.
        initCallbacks();
    }
	
	/**
	 * Until this is called, relay messages from rewarded video and login callbacks are dropped;
	 * interstitial and billing messages go through UnityPlayerActivity and are unaffected.
	 */
	public void enableUnityMessages() {
		this.unityEnabled = true;
	}
	
	public boolean hasRewardedVideo(String position) {
        return AdManager.getInstance().hasRewardedVideo(position);
    }

    /**
     * Readiness checks and shows go to AdManager, while exposure logging and
     * touchAndShowRewardedAd go to AppsFlyerLib.
     */
    public void logRewardedAdBtnExposure(String position) {
    	AppsFlyerLib.getInstance().logRewardedAdBtnExposure(position);
    }

    public boolean touchAndShowRewardedAd(String position) {
    	return AppsFlyerLib.getInstance().touchAndShowRewardedAd(position);
    }
	
	/**
	 * Clears any leftover reward flag before the request, so onAdClosed reports a reward only if
	 * this showing grants one.
	 */
	public void showRewardedVideo(String position) {
		rewardPending = false;
        AdManager.getInstance().showRewardedVideo(position);
    }
	
	public boolean hasInterstitialAd(String position) {
        return AdManager.getInstance().hasInterstitialAd(position);
    }
	
	public void showInterstitialAd(String position) {
        AdManager.getInstance().showInterstitialAd(position);
    }
    
    public void showDefaultBannerAd() {
    	// Passes the fixed argument 1 to AdManager.showBannerAd.
    	AdManager.getInstance().showBannerAd(1);
    }
    
    public void hideBannerAd() {
    	AdManager.getInstance().hideBannerAd();
    }
    
    /**
     * Lifecycle events are forwarded only to AppsFlyerLib.
     */
    public void onStart(Activity activity) {
    	AppsFlyerLib.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
		AppsFlyerLib.getInstance().onResume(activity);
    }
    
    public void onPause(Activity activity) {
		AppsFlyerLib.getInstance().onPause(activity);
    }
    
    public void onDestroy(Activity activity) {
    	AppsFlyerLib.getInstance().onDestroy(activity);
    }
    
    /**
     * Passes every activity result to AppsFlyerLib and then to LoginManager, without filtering by
     * request code.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    	AppsFlyerLib.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    	LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    public boolean isBillingTestPackName(Context context) {
    	return AppsFlyerLib.getInstance().isBillingTestPackName(context);
    }

    /**
     * Analytics calls from here pass their arguments to AppsFlyerLib unchanged.
     */
    public void trackEventByKey(String eventKey) {
        AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventKey);
    }

    public void setTrackEventTokenMap(Map<String, String> map) {
        AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(map);
    }
    
    /**
     * Three onLoginSuccess overloads exist, taking string ids, a long id with paySpecial, or a
     * token; all forward to AppsFlyerLib.
     */
    public void onLoginSuccess(String userId, String friendUserId) {
        AppsFlyerLib.getInstance().onLoginSuccess(userId, friendUserId);
    }

    public void onLoginSuccess(long userId, String friendUserId, String paySpecial) {
        AppsFlyerLib.getInstance().onLoginSuccess(userId, friendUserId, paySpecial);
    }

    public void logUserEvent(String eventName, int value) {
        AppsFlyerLib.getInstance().logUserEvent(eventName, value);
    }

    public void logUserStatus(String user_status, String state) {
        AppsFlyerLib.getInstance().logUserStatus(user_status, state);
    }

    public void logNormal(String key, String jsonString) {
        AppsFlyerLib.getInstance().logNormal(key, jsonString);
    }

    public void logNormalForJson(String key, String jsonArray) {
        AppsFlyerLib.getInstance().logNormalForJson(key, jsonArray);
    }
    
    /**
     * Each branch serializes a JSON object, logs it through Logger and sends it through the relay,
     * so it reaches Unity only after enableUnityMessages.
     */
    private void initCallbacks() {
    	callback = new LoginCallback() {
			@Override
			public void onSuccess(String token, String uid) {
				try {
					JSONObject json = new JSONObject();	
					// Same three keys as onError: a true flag, the token and the uid.
					json.put(StringDecoder.decode(new byte[]{}, ""), true);
					json.put(StringDecoder.decode(new byte[]{}, ""), token);
					json.put(StringDecoder.decode(new byte[]{}, ""), uid);
					String content = json.toString();
					Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + content);		
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), content);
				} catch (Exception ignored) {
					
				}
			}

			@Override
			public void onError(String code, String message) {
				try {
					JSONObject json = new JSONObject();	
					// The flag is false, the error code fills the token slot, and the uid slot
					// gets an empty string.
					json.put(StringDecoder.decode(new byte[]{}, ""), false);
					json.put(StringDecoder.decode(new byte[]{}, ""), code);
					json.put(StringDecoder.decode(new byte[]{}, ""), "");
					String content = json.toString();
					Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + content);		
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), content);
				} catch (Exception ignored) {
					
				}
			}

			@Override
			public void onProfile(JSONObject profile) {
				// Relays the profile's JSON text as is, after logging it.
				Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + profile.toString());
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), profile.toString());
			}
		};
    }

    /**
     * Null falls back to the default callback; any other callback is used for this login only and
     * does not replace the stored one.
     */
    public void login(LoginCallback cb) {
		if (null == cb) {
			cb = callback;
		}
		LoginManager.getInstance().login(cb);
    }

    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    public void fetchProfile() {
        LoginManager.getInstance().fetchProfile();
	}

    public void onLoginSuccess(String token) {
        AppsFlyerLib.getInstance().onLoginSuccess(token);
	}

	public void queryPurchaseHistory() {
		AppsFlyerLib.getInstance().queryPurchaseHistory();
	}

	/**
	 * iapSkuIds and subsSkuIds are passed through as two separate arrays.
	 */
	public void queryProductDetails(String[] iapSkuIds, String[] subsSkuIds) {
		AppsFlyerLib.getInstance().queryProductDetails(iapSkuIds, subsSkuIds);
	}

	public boolean isBillingInitSuccess() {
		return AppsFlyerLib.getInstance().isBillingInitSuccess();
	}

	public void launchBillingFlow(String productId) {
		AppsFlyerLib.getInstance().launchBillingFlow(productId);
	}
	/**
	 * Overload that also passes the two account and profile identifiers with the product id.
	 */
	public void launchBillingFlow(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        AppsFlyerLib.getInstance().launchBillingFlow(productId, obfuscatedAccountId, obfuscatedProfileId);
    }
	/**
	 * Price lookups return whatever AppsFlyerLib holds for the product id; no conversion happens
	 * here.
	 */
	public String getProductPrice(String productId) {
		return AppsFlyerLib.getInstance().getProductPrice(productId);
	}
	public String getProductOriginalPrice(String productId) {
		return AppsFlyerLib.getInstance().getProductOriginalPrice(productId);
	}
	public double getBillingPriceAmount(String productId) {
		return AppsFlyerLib.getInstance().getBillingPriceAmount(productId);
	}
	public String getBillingPriceCurrencyCode(String productId) {
		return AppsFlyerLib.getInstance().getBillingPriceCurrencyCode(productId);
	}

	/**
	 * Forwards size, position and isCycle unchanged; adFly, okSpin and flatAds icon ads are all
	 * driven through AppsFlyerLib.
	 */
	public void adFlyShowIconAd(String placementId, int width, int height, int x, int y, boolean isCycle) {
		AppsFlyerLib.getInstance().adFlyShowIconAd(placementId, width, height, x, y, isCycle);
	}

	public void adFlyHideIconAd(String placementId) {
		AppsFlyerLib.getInstance().adFlyHideIconAd(placementId);
	}


	/**
	 * okSpin calls split into load, readiness check, show and hide, plus a separate interactive
	 * check and open.
	 */
	public void okSpinLoadIconAd(String placementId) {
		AppsFlyerLib.getInstance().okSpinLoadIconAd(placementId);
	}
	public boolean okSpinIsIconReady(String placementId) {
		return AppsFlyerLib.getInstance().okSpinIsIconReady(placementId);
	}
	public void okSpinShowIconAd(String placementId, int width, int height, int x, int y) {
		AppsFlyerLib.getInstance().okSpinShowIconAd(placementId, width, height, x, y);
	}
	public void okSpinHideIconAd(String placementId) {
		AppsFlyerLib.getInstance().okSpinHideIconAd(placementId);
	}
	public boolean okSpinIsInteractiveReady(String placementId) {
		return AppsFlyerLib.getInstance().okSpinIsInteractiveReady(placementId);
	}
	public void okSpinOpenInteractive(String placementId) {
		AppsFlyerLib.getInstance().okSpinOpenInteractive(placementId);
	}


	/**
	 * Config strings are passed through unparsed.
	 */
	public void setAdsNewConfig(String config) {
		AppsFlyerLib.getInstance().setAdsNewConfig(config);
	}

	public void setAdsIconConfig(String config) {
		AppsFlyerLib.getInstance().setAdsIconConfig(config);
	}

	public void flatAdsShowIconAd(String placementId, int width, int height, int x, int y) {
		 AppsFlyerLib.getInstance().flatAdsShowIconAd(placementId, width, height, x, y);
	}

	public void flatAdsHideIconAd(String placementId) {
		 AppsFlyerLib.getInstance().flatAdsHideIconAd(placementId);
	}

	/**
	 * Passes both URLs to AppsFlyerLib unchanged.
	 */
	public void setNetOptConfig(String updateUrl, String apiUrl){
        AppsFlyerLib.getInstance().setNetOptConfig(updateUrl, apiUrl);
    }

}
