/*
 * Sends app diagnostics to Crashlytics. logWebViewLog writes a breadcrumb line with
 * Crashlytics.log. The other methods build a new Exception and record it with logException as a
 * non-fatal report. That Exception carries a fixed label, a label joined with the passed
 * exception's text or details, or the passed exception as its cause.
 */
package com.torlanix.module.base.logging;

import com.crashlytics.android.Crashlytics;
import com.torlanix.module.base.retrofit.NyJsonSyntaxException;

public class CrashReporter {
  public static void logWebViewLog(String url, String packagename) {
    String error = "WebView Log , Packagename:" + packagename + ",Url:" + url;
    Crashlytics.log(error);
  }

  /**
   * Wrapping keeps e as the cause, so the report shows the wrapper's stack with e's trace nested
   * under it.
   */
  public static void logException(Exception e) {
    Crashlytics.logException(new Exception(e));
  }

  public static void logBannerTouchEvent(Exception e) {
    String error = "BannerViewFlipper_onTouchEvent: " + e;
    Crashlytics.logException(new Exception(error));
  }

  public static void logBannerInterceptTouchEvent(Exception e) {
    String error = "BannerViewFlipper_onInterceptTouchEvent: " + e;
    Crashlytics.logException(new Exception(error));
  }

  public static void logGalleryTouchEvent(Exception e) {
    String error = "TorlanixGalleryViewPager_onTouchEvent: " + e;
    Crashlytics.logException(new Exception(error));
  }

  public static void logGalleryInterceptTouchEvent(Exception e) {
    String error = "TorlanixGalleryViewPager_onInterceptTouchEvent: " + e;
    Crashlytics.logException(new Exception(error));
  }

  public static void logJsonSyntaxException(NyJsonSyntaxException e) {
    // The message joins the cause's text, the request URL and the response body carried by the
    // exception.
    String error = "Cause: " + e.getCause().toString() + " Request: " + e.getUrl() + " Response: " + e.getBody();
    Crashlytics.logException(new Exception(error));
  }

  public static void logLoadImageSyncException(String url, Exception e) {
    String error = "LoadImageSyncException , Url:" + url + ",Exception:" + e;
    Crashlytics.logException(new Exception(error));
  }

  /**
   * These record a non-fatal report carrying only a fixed label plus the stack of the calling
   * code.
   */
  public static void logPicassoLoadImageSuccess() {
    Crashlytics.logException(new Exception("PicassoLoadImageSuccess"));
  }

  public static void logPicassoLoadImageFailed() {
    Crashlytics.logException(new Exception("PicassoLoadImageFailed"));
  }

  public static void logDeviceIdCall() {
    Crashlytics.logException(new Exception("Device Id call"));
  }
}
