/*
 * Connects React Native code to full-screen interstitial ads and a consent check, reporting every
 * step to JavaScript as device events. requestAd picks one of two paths from a BidManager
 * experiment: an Ad Manager load using a request that BidManager fetches and decorates, or
 * IronSource's own interstitial loader. Both paths share isRequested, numberOfDisplays and
 * adFetchRequestTime, so a new load starts only when none is in flight and fewer than six ads have
 * been dismissed. The setters must run before requestAd and showAd to take effect.
 * showConsentScreens runs the consent check, copies the resulting consent string and resolves its
 * promise once.
 */
package com.raldara.react.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ogury.cm.OguryChoiceManagerExternal;
import com.ogury.sdk.Ogury;
import com.ogury.sdk.OguryConfiguration;
import com.raldara.react.ads.bidadapter.BidManager;
import com.raldara.react.ads.helpers.AdHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements InterstitialListener so that, once requestAd registers this module with IronSource,
 * IronSource load and show results arrive here and feed the same events as the Ad Manager path.
 */
public class RNDFPInterstitialAdModule extends ReactContextBaseJavaModule implements InterstitialListener {
  public static final String REACT_CLASS = "RNDFPInterstitial";

  /**
   * These two keys are the only candidates passed to getKeyByVersionType when IronSource is
   * initialised.
   */
  private String IS_APP_KEY_WW = "IRONSOURCE_APP_KEY_WW";
  private String IS_APP_KEY_AU = "IRONSOURCE_APP_KEY_AU";

  /**
   * Replaced by setAdUnitID; read on each Ad Manager load, so a change applies from the next load
   * on.
   */
  private String UNIT_ID = "/00000000/INTERSTITIAL_AD_UNIT";

  private Integer limitCount = null;

  /**
   * Assigned on the main thread after construction; getKeyByVersionType falls back to the
   * application context if this is still null.
   */
  private Context context;

  /**
   * Becomes true only when a consent check finishes, so until then each showConsentScreens call
   * starts a new check.
   */
  private boolean consentChecked = false;

  private AdManagerInterstitialAd interstitialAd;
  private ConsentInformation ci;
  private ConsentForm form;
  private String[] testDevices;

  private AdNetworkId adNetworkId;

  /**
   * Starts at 1 and grows by one on each dismissal; with the cap of 5, the sixth request is
   * refused after five closes because 6 > 5.
   */
  private int numberOfDisplays = 1;
  private final int totalImpressionsOfInterstitial = 5;

  /**
   * Guards against overlapping loads: set as a load starts, cleared when a load or show fails or a
   * show succeeds.
   */
  private boolean isRequested = false;
  /**
   * Base for every elapsed time in the analytics events; stays -1 until the first request event.
   */
  private long adFetchRequestTime = -1;
  private long adLoadedTime = -1;
  private long adFailedTime = -1;
  private long adPrebidRequestTime = -1; // add to analytics event
  private long adAmazonRequestTime = -1; // add to analytics event

  private String typeOfClosed = "undefined";

  private boolean isIronSourceExperiment = false;
  private boolean isIronSourceInit = false;

  public RNDFPInterstitialAdModule(ReactApplicationContext reactContext) {
    super(reactContext);

    // Posted to the main thread; the activity is taken from React first, then from the activity
    // records, and finally the application context is used.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(() -> {
      ContextWrapper activity = getReactApplicationContext().getCurrentActivity();

      if (activity == null) {
        activity = getActivity();
      }

      if (activity == null) {
        activity = getReactApplicationContext();
      }

      initOgury(activity);
      this.context = activity;
    });
  }

  /**
   * Reads the framework's private activity table by reflection and returns the first record whose
   * paused flag is false. Which activity that is depends on the map's iteration order. Returns
   * null when the table is missing, no record is unpaused, or a reflection step throws one of the
   * caught exceptions, which are logged.
   */
  public static Activity getActivity() {
    try {
      Class activityThreadClass = Class.forName("android.app.ActivityThread");
      Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
      Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
      activitiesField.setAccessible(true);

      Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
      if (activities == null)
        return null;

      for (Object activityRecord : activities.values()) {
        Class activityRecordClass = activityRecord.getClass();
        Field pausedField = activityRecordClass.getDeclaredField("paused");
        pausedField.setAccessible(true);
        if (!pausedField.getBoolean(activityRecord)) {
          Field activityField = activityRecordClass.getDeclaredField("activity");
          activityField.setAccessible(true);
          return (Activity) activityField.get(activityRecord);
        }
      }
    } catch (ClassNotFoundException e) {
      Log.e(RNDFPInterstitialAdModule.class.getSimpleName(), e.getMessage());
    } catch (NoSuchMethodException e) {
      Log.e(RNDFPInterstitialAdModule.class.getSimpleName(), e.getMessage());
    } catch (NoSuchFieldException e) {
      Log.e(RNDFPInterstitialAdModule.class.getSimpleName(), e.getMessage());
    } catch (IllegalAccessException e) {
      Log.e(RNDFPInterstitialAdModule.class.getSimpleName(), e.getMessage());
    } catch (InvocationTargetException e) {
      Log.e(RNDFPInterstitialAdModule.class.getSimpleName(), e.getMessage());
    }

    return null;
  }

  private void initOgury(Context context) {
    OguryConfiguration configuration = new OguryConfiguration.Builder(context, "OGURY_ASSET_KEY").build();
    Ogury.start(configuration);
  }

  /**
   * Returns at once while a load is in flight or after the display cap is reached. The request
   * event is sent before loading so that adFetchRequestTime is set before any result event. The
   * request passed in is loaded only on the IronSource path; otherwise a second BidManager fetch
   * supplies the request that is loaded.
   */
  private void oneAdapterReady(AdManagerAdRequest adManagerAdRequest) {
    if (isRequested) return;

    if (numberOfDisplays <= totalImpressionsOfInterstitial) {
      sendRequestEvent();
      if (isIronSourceExperiment) {
        loadInterstitial(adManagerAdRequest);
      } else {
        BidManager.getInstance(getReactApplicationContext()).fetchInterstitial(fetchedRequest -> loadInterstitial(fetchedRequest));
      }
    }
  }

  private long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }

  /**
   * Joins the display count, both bid times and the elapsed time; for example 2 displays, both bid
   * times -1 and 850 ms give "2,-1,-1,850".
   */
  private String getAnalyticsValue(long elapsedTime) {
    return numberOfDisplays + ","
      + adPrebidRequestTime + ","
      + adAmazonRequestTime + ","
      + elapsedTime;
  }

  /**
   * isRequested is set before anything else so that any later oneAdapterReady call returns until
   * this load ends. The IronSource path ignores adRequest.
   */
  private void loadInterstitial(AdManagerAdRequest adRequest) {
    isRequested = true;

    if (isIronSourceExperiment) {
      IronSource.loadInterstitial();
    } else {
      // String concatenation turns an unset limit into the text "null", which is then sent as the
      // targeting value.
      adRequest.getCustomTargeting().putString("limit_count", "" + limitCount);
      BidManager.decorateWithCustomTargeting(adRequest);
      // The Ad Manager load is posted to the main thread, and its callbacks update the shared
      // fields.
      new Handler(Looper.getMainLooper()).post(() -> {
        AdManagerInterstitialAd.load(getReactApplicationContext(), UNIT_ID, adRequest, new AdManagerInterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
            // The stored ad is what showAd and isReady check; the content callback is attached
            // before any show can happen.
            RNDFPInterstitialAdModule.this.interstitialAd = interstitialAd;
            sendSuccessEvent();

            RNDFPInterstitialAdModule.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override
              public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Dropping the ad makes isReady report false for it and, with isRequested cleared,
                // lets the next requestAd load a new one.
                RNDFPInterstitialAdModule.this.interstitialAd = null;
                isRequested = false;
                sendFailEvent(adError.getCode());
              }

              @Override
              public void onAdShowedFullScreenContent() {
                // Cleared as soon as the ad is on screen, so a new load may start while this one
                // is still showing.
                isRequested = false;
                sendShowedEvent();
              }

              @Override
              public void onAdDismissedFullScreenContent() {
                // The display count rises inside sendDismissedEvent, so each close counts toward
                // the cap.
                RNDFPInterstitialAdModule.this.interstitialAd = null;
                sendDismissedEvent();
              }
            });
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            interstitialAd = null;
            isRequested = false;
            sendFailEvent(loadAdError.getCode());
          }
        });
      });
    }
  }

  private void sendAnalyticsEvent(String eventName, String value) {
    WritableMap eventParams = Arguments.createMap();
    eventParams.putString("value", value);
    sendEvent(eventName, eventParams);
  }

  /**
   * Every later loaded, opened, closed, failed and try-show time is measured from this stamp.
   */
  private void sendRequestEvent() {
    adFetchRequestTime = getCurrentTimeMillis();
    sendAnalyticsEvent("interstitialAdRequest", String.valueOf(numberOfDisplays));
  }

  private void sendSuccessEvent() {
    // For example, a request stamped at 1000 and a load at 1850 give an adLoadedTime of 850.
    this.adLoadedTime = getCurrentTimeMillis() - adFetchRequestTime;
    sendAnalyticsEvent("interstitialAdLoaded", getAnalyticsValue(this.adLoadedTime));
  }

  private void sendShowedEvent() {
    long openTime = getCurrentTimeMillis() - adFetchRequestTime;
    sendAnalyticsEvent("interstitialAdOpened", numberOfDisplays + "," + openTime);
  }

  /**
   * The count is increased after the event, so the close event reports the number of the ad that
   * was just shown.
   */
  private void sendDismissedEvent() {
    long closeTime = getCurrentTimeMillis() - adFetchRequestTime;
    sendAnalyticsEvent("interstitialAdClosed", typeOfClosed + "," + numberOfDisplays + "," + closeTime);
    numberOfDisplays++;
  }

  /**
   * Uses the same value format as the loaded event, with a message that AdHelper derives from the
   * error code.
   */
  private void sendFailEvent(int errorCode) {
    adFailedTime = getCurrentTimeMillis() - adFetchRequestTime;
    WritableMap eventParams = Arguments.createMap();
    String error = AdHelper.getErrorMessageFromDFPCode(errorCode);
    AdHelper.getErrorStringFromCode(errorCode);
    eventParams.putString("value", getAnalyticsValue(adFailedTime));
    eventParams.putString("message", error);
    sendEvent("interstitialAdFailedToLoad", eventParams);
  }

  private void sendConsentFormErrorEvent(String eventName, FormError consentError) {
    WritableMap eventParams = Arguments.createMap();
    eventParams.putString("error_message", consentError.getMessage());
    eventParams.putInt("error_code", consentError.getErrorCode());
    sendEvent(eventName, eventParams);
  }

  /**
   * Each path below ends by running onCheckFinished once, so the promise in showConsentScreens
   * resolves whether or not consent was gathered or the request failed.
   */
  private void initConsentForm(final Runnable onCheckFinished) {
    ConsentRequestParameters params = new ConsentRequestParameters
        .Builder()
        .build();

    ci = UserMessagingPlatform.getConsentInformation(getReactApplicationContext());
    Activity currentActivity;

    // The activity record found by reflection is preferred, and React's current activity is used
    // only if none is found.
    if (getActivity() == null) {
      currentActivity = getReactApplicationContext().getCurrentActivity();
    } else {
      currentActivity = getActivity();
    }

    // Without an activity the consent update cannot be requested, so the check simply ends.
    if (currentActivity == null) {
      onCheckFinished.run();

      return;
    }

    Activity finalCurrentActivity = currentActivity;

    ci.requestConsentInfoUpdate(currentActivity, params,
        () -> {
          WritableMap eventParams = Arguments.createMap();
          eventParams.putInt("status", ci.getConsentStatus());
          eventParams.putBoolean("form_available", ci.isConsentFormAvailable());

          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
          // The stored TC string, or an empty string if none is stored, is only reported here;
          // saveConsent copies it later.
          String consentMessage = prefs.getString("IABTCF_TCString", "");
          eventParams.putString("consent_message", consentMessage);
          sendEvent("interstitialConsentInfoRequestSuccess", eventParams);

          if (ci.isConsentFormAvailable()) {
            loadForm(finalCurrentActivity, onCheckFinished);
          } else {
            onCheckFinished.run();
          }
        },
        (formError) -> {
          sendConsentFormErrorEvent("interstitialConsentInfoRequestFail", formError);
          onCheckFinished.run();
        });
  }

  /**
   * Copies the stored TC string to a second preference key and passes it to Ogury with an empty
   * vendor list; nothing is written when no string is stored.
   */
  private void saveConsent() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
    String consentMessage = prefs.getString("IABTCF_TCString", "");

    if (consentMessage == null || consentMessage.isEmpty()) {
      return;
    }

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("IABConsent_ConsentString", consentMessage);
    editor.apply();

    Integer[] vendors = {};
    OguryChoiceManagerExternal.TcfV2.setConsent(
      getReactApplicationContext(),
      "OGURY_ASSET_KEY",
      consentMessage,
      vendors);
  }

  /**
   * Loads the consent form and shows it in the given activity, then reports the status that
   * results from it.
   */
  private void loadForm(Activity currentActivity, final Runnable onCheckFinished) {
    // Once the status is no longer REQUIRED there is no form to show, and the check completes.
    if (ci.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
      onCheckFinished.run();
      return;
    }

    UserMessagingPlatform.loadConsentForm(
        getReactApplicationContext(),
        consentForm -> {
          // The loaded form is kept in a field so it stays referenced while it is shown.
          form = consentForm;
          sendEvent("interstitialConsentFormShow", null);

          form.show(currentActivity, consentError -> {
            if (consentError != null) {
              sendConsentFormErrorEvent("interstitialConsentFormShowFail", consentError);
              // A show error ends the check, since showing the form again would fail the same way.
              onCheckFinished.run();
            } else {
              WritableMap eventParams = Arguments.createMap();
              // The status is read again after the form closes, because the user's choice may have
              // changed it since the info update.
              eventParams.putInt("status", UserMessagingPlatform.getConsentInformation(getReactApplicationContext()).getConsentStatus());
              sendEvent("interstitialConsentFormShowSuccess", eventParams);
              onCheckFinished.run();
            }
          });
        },
        (formError) -> {
          sendConsentFormErrorEvent("interstitialConsentFormLoadFail", formError);
          onCheckFinished.run();
        });
  }

  /**
   * Params may be null, as with the form-show event, in which case the event carries no payload.
   */
  private void sendEvent(String eventName, WritableMap params) {
    getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  @ReactMethod
  public void setAdNetworkId(String adNetworkIdStr) {
    adNetworkId = AdNetworkId.fromString(adNetworkIdStr);
  }

  @ReactMethod
  public void setAdUnitID(String unitID) {
    UNIT_ID = unitID;
  }

  @ReactMethod
  public void setExperiments(ReadableMap experiments) {
    BidManager.setExperiments(experiments);
  }

  @ReactMethod
  public void setLimitCount(Integer limitCount) {
    // Read by loadInterstitial on each Ad Manager load; the setter does not check the value.
    this.limitCount = limitCount;
  }

  @ReactMethod
  public void setOpenWrapBidder() { }

  @ReactMethod
  public void setGenres(ReadableMap params) {
    // getArray returns null when "genres" is absent, which leaves the genres as they were.
    ReadableArray genres = params.getArray("genres");
    ArrayList<Object> genresList = genres == null ? null : genres.toArrayList();

    if (genresList != null) {
      // BidManager's genres field is static, so this change reaches every user of BidManager and
      // not just this module.
      BidManager.genres = genresList;
    }
  }

  @ReactMethod
  public void setAppVersion(String appVersion) {
    if (appVersion != null) {
      // A null version leaves the previous BidManager value in place.
      BidManager.appVersion = appVersion;
    }
  }

  @ReactMethod
  public void setTestDevices(ReadableArray testDevices) {
    // Assumes the bridge array is a ReadableNativeArray; an element that is not a string makes
    // toArray throw ArrayStoreException.
    ArrayList<Object> _testDevices = ((ReadableNativeArray) testDevices).toArrayList();
    this.testDevices = _testDevices.toArray(new String[_testDevices.size()]);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @ReactMethod
  public void requestAd(final Promise promise) {
    // Read again on every request, so the path chosen here also controls what showAd shows next.
    isIronSourceExperiment = BidManager.hasExperimentVariationB(BidManager.EXPERIMENT_IRONSOURCE_SDK);
    if (!isIronSourceExperiment) {
      BidManager.getInstance(getReactApplicationContext()).fetchInterstitial(adManagerAdRequest -> {
        oneAdapterReady(adManagerAdRequest);
      });
    } else {
      // IronSource is initialised and this module is registered as its listener only once per
      // module instance.
      if (!isIronSourceInit) {
        IronSource.init(
          getActivity() == null ? getReactApplicationContext().getCurrentActivity() : getActivity(),
          getKeyByVersionType(IS_APP_KEY_WW, IS_APP_KEY_AU),
          IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(this);
        isIronSourceInit = true;
      }
      // An empty request is enough here, because the IronSource branch of loadInterstitial never
      // reads it.
      oneAdapterReady(new AdManagerAdRequest.Builder().build());
    }
  }

  /**
   * Returns keyWW when the application label equals one fixed name and keyAU for every other
   * label.
   */
  public String getKeyByVersionType(String keyWW, String keyAU){
    if (context == null) {
      context = getReactApplicationContext();
    }
    String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    return appName.equals("Tabs") ? keyWW : keyAU;
  }

  @ReactMethod
  public void showConsentScreens(final Promise promise) {
    if (!consentChecked) {
      initConsentForm(() -> {
        saveConsent();
        promise.resolve(null);
        // Set after the promise resolves; calls made while a check is still running start checks
        // of their own.
        consentChecked = true;
      });
    } else {
      promise.resolve(null);
    }
  }

  @ReactMethod
  public void showAd(final Promise promise) {
    Handler handler = new Handler(Looper.getMainLooper());
    // Showing happens on the main thread, and the promise is rejected with E_AD_NOT_READY when the
    // current path holds no ready ad.
    handler.post(() -> {
      if (isIronSourceExperiment) {
        if (IronSource.isInterstitialReady()) {
          IronSource.showInterstitial();
          promise.resolve(null);
        } else {
          promise.reject("E_AD_NOT_READY", "Ad is not ready.");
        }
      } else {
        if (interstitialAd != null) {
          // React's current activity is the fallback when no activity record is unpaused, as in
          // requestAd; a failed show is reported through the full screen content callback.
          interstitialAd.show(getActivity() == null ? getReactApplicationContext().getCurrentActivity() : getActivity());
          promise.resolve(null);
        } else {
          promise.reject("E_AD_NOT_READY", "Ad is not ready.");
        }
      }
    });
  }

  @ReactMethod
  public void isReady(final Callback callback) {
    Handler handler = new Handler(Looper.getMainLooper());
    // Reports true if either an Ad Manager ad is held or IronSource says an ad is ready, whichever
    // path is current.
    handler.post(() -> callback.invoke(interstitialAd != null || IronSource.isInterstitialReady()));
  }

  @ReactMethod
  public void getTryShowEvent() {
    // Measures time since the last request event; before any request the base time is -1.
    long tryShowTime = getCurrentTimeMillis() - adFetchRequestTime;
    WritableMap eventParams = Arguments.createMap();
    String tryShowTimeStr = numberOfDisplays + "," + tryShowTime;
    eventParams.putString("value", tryShowTimeStr);
    sendEvent("interstitialAdTryShow", eventParams);
  }

  @Override
  public void onInterstitialAdReady() {
    // IronSource results go through the same senders as Ad Manager ones, so JavaScript sees the
    // same event names on both paths.
    sendSuccessEvent();
  }

  @Override
  public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
    sendFailEvent(ironSourceError.getErrorCode());
    // Clearing the flag lets the next requestAd start a new IronSource load.
    isRequested = false;
  }

  @Override
  public void onInterstitialAdOpened() { }

  @Override
  public void onInterstitialAdClosed() {
    // As on the Ad Manager path, a close advances the display count toward the cap.
    sendDismissedEvent();
  }

  @Override
  public void onInterstitialAdShowSucceeded() {
    sendShowedEvent();
    // Cleared after the opened event, as in the Ad Manager show callback.
    isRequested = false;
  }

  @Override
  public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
    // A failed show is reported with the same event name as a failed load.
    sendFailEvent(ironSourceError.getErrorCode());
    isRequested = false;
  }

  @Override
  public void onInterstitialAdClicked() { }
}
