/*
 * Static helpers that read app and device state from Android system services and join event JSON
 * strings into one array. They report the version name, network type, network availability and SIM
 * operator code. Three of the helpers catch exceptions and return a fallback instead of throwing:
 * "UNKNOWN" for text, or true for availability.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONArray;

public class Utils {
    /**
     * 获取应用版本号
     */
    public static String getVersionName(Context context) {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 requests no extra package details, since only versionName is read. If the
            // lookup throws, the warning is logged and the method falls through to "UNKNOWN".
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            LogHelper.w(e);
        }

        return "UNKNOWN";
    }

    /**
     *获取网络类型
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager nw = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (nw == null) {
                return "UNKNOWN";
            }
            NetworkInfo curNetwork = nw.getActiveNetworkInfo();
            if(curNetwork == null) return "UNKNOWN";
            int nType = curNetwork.getType();

            // A mobile connection reports its subtype name, such as "LTE", and Wi-Fi reports its
            // type name. Any other connection type gives "UNKNOWN".
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                return curNetwork.getSubtypeName();
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                return curNetwork.getTypeName();
            } else {
                return "UNKNOWN";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }

    /**
     * 获取当前网络是否可用
     * @param context 上下文
     * @return true-网络可用 false-网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo curNetwork = cm.getActiveNetworkInfo();
            if (curNetwork == null) {
                return false;
            } else {
                return curNetwork.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the network is taken as available. The null cases above return false
            // instead.
            return true;
        }
    }

    /**
     * 运营商类型
     */
    public static int getIspType(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value stays empty when the SIM is not ready, so the digit check below fails and 5 is
        // returned.
        String simOperator = "";
        if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY){
            simOperator = telephonyManager.getSimOperator();
        }

        // Only an all-digit operator code is parsed, so "12345" returns 12345. An empty or
        // non-numeric code returns 5.
        if(simOperator.matches("[0-9]{1,}")){
           return Integer.valueOf(simOperator);
        }else {
            return 5;
        }
    }

    /**
     * json数组
     */
    public static String toGroupJson(List<String> eventJsons) {
        // Null or empty input returns null, not "[]". Each string is added as a JSON string
        // element, so {"a":1} ends up as ["{\"a\":1}"], quoted rather than nested as an object.
        if(eventJsons != null && eventJsons.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for(String eventJson : eventJsons) {
                jsonArray.put(eventJson);
            }
            return jsonArray.toString();
        }

        return null;
    }
}
