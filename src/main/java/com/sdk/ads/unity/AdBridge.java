/*
 * Connects a Unity game to MetaAdApi interstitial and rewarded-video ads through one lazily
 * created instance. getInstance must run first, because it stores the Activity and adds the banner
 * height to the params JSON. initAds then reports both ad types as available, and it does this
 * only once. showAd parses a JSON request from Unity and starts the matching ad. The SDK callbacks
 * become JSON messages that SendMessage2u3d sends to Unity, with msgType 0 for load status, 1 for
 * reward and 2 for play status.
 */
package com.sdk.ads.unity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.unity3d.player.Logger;
import com.unity3d.player.MyApplication;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.Utils;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class AdBridge {
	static String TAG = "feiyueSDKa";
	/**
	 * Shared singleton, written only inside the synchronized getInstance.
	 */
	private static AdBridge instance;
	Activity activity;
	int viewAdTime2 = 0;
	int viewAdTime1 = 0;
	/**
	 * Public JSON config. getInstance re-serialises it once with bannerHeight and buildType added,
	 * and leaves this text unchanged if that step throws.
	 */
	public String params = "{\"isShowReview\":0,\"reviewUrl\":\"\",\"isUseUmeng\":0,\"umengAppkey\":\"YOUR_UMENG_APPKEY\",\"umengChannel\":\"ifi0305\",\"isUseGameAnalytics\":0,\"gameAnalyticsGamekey\":\"\",\"gameAnalyticsSecretkey\":\"\",\"isVerifySign\":0,\"isCommonLog\":0}";
	static String utm_source = "empty";
	public ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
	int bannerCodeId = 0;
	/**
	 * Ad unit ids passed to MetaAdApi when showing the interstitial and the rewarded video.
	 */
	int interCodeId = 999000003;
	int rewardVideoCodeId =999000000;
	/**
	 * Guards initAds so the init calls and the first availability messages run only once.
	 */
	boolean isInit = false;
	/**
	 * Last adPlace read by showAd, overwritten on each request even when adType matches no ad.
	 */
	int adPlace = 0;
	int reward = 0;
	int viewAdTime = 0;
	DecimalFormat df = new DecimalFormat("0.00");

	public static void SendMessage2u3d(String FuncName, String Msg) {
		Logger.d("", "SendMessage2u3d " + Msg);
		// Every message goes to the SDKSupervisorDemo GameObject's ReceiveMessage method, with Msg
		// as its single string argument.
		UnityPlayer.UnitySendMessage("SDKSupervisorDemo", "ReceiveMessage", Msg);
	}

	public static synchronized AdBridge getInstance(Activity activity) {
		// Only the first call builds the instance, so the Activity passed on later calls is
		// ignored. synchronized stops two threads from both creating one.
		if (instance == null) {
			instance = new AdBridge();
			instance.activity = activity;
			try {
				// Height in pixels is 60 dp converted by Utils.dip2px plus the notch height, e.g.
				// 165 + 45 gives 210. If this throws, params keeps its default but the instance is
				// still returned.
				int bannerHeight = Utils.dip2px(activity, 60.0f) + MyApplication.myApplication.notchHeight;
				JSONObject jsonObject = new JSONObject(instance.params);
				jsonObject.put("bannerHeight", bannerHeight);
				jsonObject.put("buildType", 0);
				instance.params = jsonObject.toString();
				Logger.d("feiyue", "instance.params " + instance.params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return instance;
	}

	public void initSdk(String params, String packageName) {
	}

	public void initAds() {

		if (isInit) {
			return;
		}

		initBannerExpress();
		initInter();
		initRewardVideo();

		isInit = true;

		// Both types are reported as hasAd=1, rewarded (2) first, without asking the SDK whether
		// an ad is loaded.
		adLoadStatus(2, 1);
		adLoadStatus(1, 1);
	}

	public void showAd(String jsonStr) {
		try {
			Logger.d("", "showAds " + jsonStr);
			// Reset before parsing, so it is 0 even when the JSON below is malformed.
			reward = 0;
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing adType or adPlace key throws JSONException, which the catch prints, and no
			// ad is shown. adType 1 is interstitial, 2 is rewarded video, and any other value only
			// updates adPlace.
			int adType = jsonObject.getInt("adType");
			adPlace = jsonObject.getInt("adPlace");
			if (adType == 1) {
				showInterAd();
				// Availability is sent again as hasAd=1 right after the show call, before any SDK
				// callback arrives.
				adLoadStatus(1, 1);
			} else if (adType == 2) {
				showRewardAd();
				adLoadStatus(2, 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void preloadAd(final int adType) {
	}

	public void onConfigChanged(String config) {

	}

	public void setUserId(String userId) {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	/*
	 * 日志打点
	 */
	public void logEvent(String eventId) {
		try {
			Logger.d("", "logEvent " + eventId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void logAdClickEvent(String mediation_platform) {
		JSONObject eventIdJson = new JSONObject();
		try {
			eventIdJson.put("adType", mediation_platform);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logAdImpressionEvent(String adType, String agm_unit_id) {
		try {
			JSONObject eventIdJson = new JSONObject();
			eventIdJson.put("adType", adType);
			eventIdJson.put("adPlatform", agm_unit_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDeviceId() {
		// Gives a new random id of 32 hex digits on each call, e.g.
		// f47ac10b58cc4372a5670e02b2c3d479. Nothing is stored, so calls return different ids.
		String deviceId = UUID.randomUUID().toString().replaceAll("-", "");
		Logger.d("", "deviceId " + deviceId);
		return deviceId;
	}

	public int notchHeight() {
		Logger.d(this, "notch height0");
		return 120;
	}

	/**
	 * Uses the same formula as getInstance but reads the notch height fresh on each call, and
	 * returns 0 if the lookup throws.
	 */
	public int getBannerHeight() {
		int bannerHeight = 0;
		try {
			int notchHeight = MyApplication.myApplication.notchHeight;
			bannerHeight = Utils.dip2px(activity, 60.0f) + notchHeight;
			Logger.d(this, "notch height " + bannerHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bannerHeight;
	}

	public void sendEmail() {
		try {
			String[] addresses = {"support@studio.example"};
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.putExtra(Intent.EXTRA_EMAIL, addresses);
			intent.setData(Uri.parse("mailto:support@studio.example?subject=&body="));
			// ACTION_SENDTO with a mailto: Uri limits handlers to mail apps. If none is installed,
			// the ActivityNotFoundException is caught and printed.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends msgType 1 with the reward flag. The rewarded-video callback calls it with adType 2 and
	 * result 1 when the SDK grants the reward.
	 */
	public void adReward(int adType, int result) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("msgType", 1);
			jsonObject.put("adType", adType);
			jsonObject.put("reward", result);
			jsonObject.put("function", "receivedAdMsg");
			SendMessage2u3d("receivedAdMsg", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * msgType 0 carries the result under the hasAd key, next to msgType, adType and function.
	 */
	public void adLoadStatus(int adType, int result) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("msgType", 0);
			jsonObject.put("adType", adType);
			jsonObject.put("hasAd", result);
			jsonObject.put("function", "receivedAdMsg");
			SendMessage2u3d("ReceiveMessage", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * msgType 2 carries playback as adPlayStatus, with adPlatform fixed at 0. Callbacks send 1
	 * when an ad shows and 0 when it closes.
	 */
	public void adStatus(int adType, int result) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("msgType", 2);
			jsonObject.put("adType", adType);
			jsonObject.put("adPlatform", 0);
			jsonObject.put("adPlayStatus", result);
			jsonObject.put("function", "receivedAdMsg");
			SendMessage2u3d("ReceiveMessage", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showToast(final String msg) {
		// A Toast must be made on the UI thread, so the call is posted through runOnUiThread. It
		// uses the singleton's Activity, so getInstance must have run first.
		instance.activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(instance.activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void release() {
	}

	public void showSplash() {
	}

	public void initBannerExpress() {
	}

	public void initInter() {
	}

	public void initRewardVideo() {
	}

	public boolean isSupported() {
		return false;
	}

	public String platformName(int adPlatform) {
		return "";
	}

	private void showInterAd() {
		// Interstitial results reach Unity only as play status for adType 1: 1 on show and 0 on
		// close.
		MetaAdApi.get().showInterstitialAd(interCodeId, new IAdCallback() {

			@Override
			public void onAdShow() {
				adStatus(1, 1);
				Logger.d("inter","execute");
			}

			@Override
			public void onAdClick() {

			}

			@Override
			public void onAdShowFailed(int code, String msg) {
				adStatus(1, 1);
				adStatus(1, 0);
				Logger.d("inter","execute "+code+" "+msg);
			}

			@Override
			public void onAdClose() {
				Logger.d("inter","execute");
				adStatus(1, 0);
			}
		});
	}

	private void showRewardAd() {
		Logger.d("Reward", "rewardVideo Ad " + rewardVideoCodeId);
		// Play status goes out as 1 on show and 0 on close. The reward itself is sent only from
		// onAdReward, whatever way the ad closes.
		MetaAdApi.get().showVideoAd(rewardVideoCodeId, new IAdCallback.IVideoIAdCallback() {
			@Override
			public void onAdShow() {
				Logger.d("Reward", "onAdShow");
				adStatus(2, 1);
			}

			@Override
			public void onAdShowFailed(int errorCode, String errorMessage) {
				Logger.d("Reward", "onAdShowFailed： " + errorMessage);
				// Besides load status hasAd=1, play status 0 is sent, so Unity sees this attempt end.
				adLoadStatus(2, 1);
				adStatus(2, 0);
			}

			@Override
			public void onAdClick() {
				Logger.d("Reward", "onAdClick");
			}

			@Override
			public void onAdClose() {
				adStatus(2, 0);
			}

			@Override
			public void onAdClickSkip() {
				Logger.d("Reward", "onAdClickSkip");
			}

			@Override
			public void onAdReward() {
				Logger.d("Reward", "onAdReward");
				adReward(2, 1);
			}

			@Override
			public void onAdClose(Boolean isComplete) {
				Logger.d("Reward", "onAdClose");

			}
		});
	}

}
