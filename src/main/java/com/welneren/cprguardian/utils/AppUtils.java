/*
 * Scans the installed packages and returns an AppInfo entry, holding the label and icon, for only
 * the two map-app package names held in the constants below. Other packages are ignored. If any
 * step fails, the method returns the entries it had gathered before the failure.
 */
package com.welneren.cprguardian.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welneren.cprguardian.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    //百度地图包名
    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    //高德地图包名
    public static final String PACKAGE_GAODE = "com.autonavi.minimap";

    /**
     * 获取已安装的应用列表
     * 获取packageManager
     * 扫描app列表，只扫描是百度地图、高德地图
     * 并返回一个app对象的列表
     * @return Lists<AppInfo>
     */
    public static List<AppInfo> scanInstallApp(PackageManager packageManager){

        List<AppInfo> appInfoLists = new ArrayList<>();// 用来存储获取的应用信息数据

        try {
            // Flag 0 asks for no extra package details, because only the name and applicationInfo
            // are read.
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for(int i=0;i<packages.size();i++) {
                PackageInfo packageInfo = packages.get(i);
                String appPackage = packageInfo.packageName;
                //去找百度和高德
                if(appPackage.equals(PACKAGE_BAIDU) || appPackage.equals(PACKAGE_GAODE)){
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName((String) packageInfo.applicationInfo.loadLabel(packageManager));
                    // An app is added only when its icon loads as non-null, so an installed match
                    // with no icon is left out.
                    if(packageInfo.applicationInfo.loadIcon(packageManager) != null){
                        appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                        appInfoLists.add(appInfo);
                    }
                }
            }
        }catch (Exception e){
            // The error is only printed, and the loop stops at the failing package.
            e.printStackTrace();
        }

        // The result is never null. It is empty when neither package is installed.
        return appInfoLists;
    }

}
