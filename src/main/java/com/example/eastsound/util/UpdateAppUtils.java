/*
 * Opens an app update either through an installed app market or by handing the update link to
 * whatever app views it. downLoadApk picks the path from the bean's market flag. goToMarket walks
 * the bean's comma-separated market package names, checks each against the installed package list
 * with isAvilible, and calls launchAppDetail for the first installed one. When no listed market is
 * found, the link is opened instead.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.example.eastsound.bean.AndroidUpdateBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateAppUtils {

  public static void downLoadApk(Activity activity, AndroidUpdateBean mAndroidUpdateBean) {
    // Only the exact string "0" takes the market path; any other value opens the link directly.
    if (mAndroidUpdateBean.isUpdate_by_market().equals("0")) {
      boolean carryOn = goToMarket(activity, mAndroidUpdateBean);
      // goToMarket returns true once an installed market is found, even if launchAppDetail
      // returned early or caught an exception. So this fallback runs only when the list is empty
      // or no listed market is installed.
      if (!carryOn) {
        try {
          Uri url = Uri.parse(mAndroidUpdateBean.getUpdate_link());
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(url);
          activity.startActivity(intent);
        } catch (Exception e) {
          //打开下载链接失败时忽略
        }
      }
    } else {
      // Any failure to parse the link or start the view intent, such as no app handling it, is
      // caught and ignored.
      try {
        Uri url = Uri.parse(mAndroidUpdateBean.getUpdate_link());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(url);
        activity.startActivity(intent);
      } catch (Exception e) {
        //打开下载链接失败时忽略
      }
    }
  }

  private static boolean goToMarket(Activity activity, AndroidUpdateBean mAndroidUpdateBean) {
    String packageList = mAndroidUpdateBean.getMarketPackage();
    if (TextUtils.isEmpty(packageList)) {
      return false;
    }

    // For example, "a,b" tries a and then b and stops at the first installed one. "a," splits to
    // just "a", because trailing empty strings are dropped, and a name without commas is checked
    // as a single package.
    if (packageList.contains(",")) {
      String[] packageArray = packageList.split(",");
      for (String aPackageArray : packageArray) {
        if (isAvilible(activity, aPackageArray)) {
          // The details page opened is for this app's own package from AppUtils.getPackageName;
          // the market name only selects which app handles the intent.
          String packageName = AppUtils.getPackageName(activity);
          launchAppDetail(activity, packageName, aPackageArray);
          return true;
        }
      }
    } else {
      if (isAvilible(activity, packageList)) {
        String packageName = AppUtils.getPackageName(activity);
        launchAppDetail(activity, packageName, packageList);
        return true;
      }
    }
    return false;
  }

  /**
   * 检查手机上是否安装了指定的软件
   *
   * @param packageName：应用包名
   */
  public static boolean isAvilible(Context context, String packageName) {
    //获取packagemanager
    final PackageManager packageManager = context.getPackageManager();
    //获取所有已安装程序的包信息
    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
    //用于存储所有已安装程序的包名
    List<String> packageNames = new ArrayList<String>();
    //从packageInfos中将包名字逐一取出，压入packageNames中
    if (packageInfos != null) {
      // Copies every installed package name and then tests membership. This is a full pass over
      // all installed packages, and goToMarket may repeat it once per listed market.
      for (int i = 0; i < packageInfos.size(); i++) {
        String packName = packageInfos.get(i).packageName;
        packageNames.add(packName);
      }
    }
    //判断packageNames中是否有目标程序的包
    return packageNames.contains(packageName);
  }


  public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
    try {
      if (TextUtils.isEmpty(appPkg)) {
        return;
      }
      // A market details URI for the given app. Without a market package set, any app that handles
      // market links may be offered.
      Uri uri = Uri.parse("market://details?id=" + appPkg);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty(marketPkg)) {
        intent.setPackage(marketPkg);
      }
      // NEW_TASK allows starting from a non-activity Context. Failures are only printed and are
      // not reported to the caller.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(intent);
    } catch (Exception mE) {
      mE.printStackTrace();
    }
  }
}
