package com.torlanix.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.torlanix.TorlaNixApp;

import java.util.List;

public class TorlaNixAppLauncher {

  /**
   * Shop 0 maps to the mall app; any other ID is zero-padded to six digits, e.g. 42 gives
   * "com.torlanix.shop.s000042".
   */
  private static String getShopPackageName(int shopId) {
    return AppUtils.isZero(shopId)
            ? "com.torlanix.mall"
            : "com.torlanix.shop.s" + String.format("%06d", shopId);
  }

  public static void launchShopApp(Context context, int shopId, String actionUrl) {
    // This is null when the package has no launch activity or is not installed, and nothing is
    // launched then.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(getShopPackageName(shopId));
    if (intent == null) {
      return;
    }
    if (actionUrl != null && !actionUrl.isEmpty()) {
      intent.setData(Uri.parse(actionUrl));
    }
    // Starts the shop app in a fresh task, clearing whatever it had open.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  public static void openInMarket(Context context, int shopId) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id=" + getShopPackageName(shopId)));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No app can open the market link; nothing to show.
    }
  }

  /**
   * Scans every installed package for an exact name match.
   */
  public static boolean isPackageInstalled(String packageName) {
    boolean isInstalled = false;

    List<PackageInfo> packages = TorlaNixApp.getAppContext().getPackageManager().getInstalledPackages(0);
    for (PackageInfo info : packages) {
      if (info.packageName.equals(packageName)) {
        isInstalled = true;
        break;
      }
    }
    return isInstalled;
  }

  public static void launchOrOpenMarket(Context context, int shopId, String actionUrl) {
    if (isPackageInstalled(getShopPackageName(shopId))) {
      launchShopApp(context, shopId, actionUrl);
    } else {
      openInMarket(context, shopId);
    }
  }

}
