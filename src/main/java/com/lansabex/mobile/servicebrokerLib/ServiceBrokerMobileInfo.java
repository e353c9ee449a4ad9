/*
 * Collects device and app details when constructed with a Context: the files folder, package name,
 * Android ID, Wi-Fi MAC address, line number and IMEI. Every field is static, so the values from
 * the most recent Context constructor are what every instance returns, including one made with the
 * no-argument constructor, which sets nothing. Each group of lookups has its own try block, so a
 * failure is logged with its stack trace and leaves only that group's fields as they were. The
 * debug flag only decides whether the constructor logs the collected values, so it must be set
 * before construction to have any effect.
 */
package com.lansabex.mobile.servicebrokerLib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

public class ServiceBrokerMobileInfo
{
    private final String TAG = this.getClass().getSimpleName();

    // 디버그 모드 (true 일 경우 : 개발 중, false 인 경우 배포 중)
    private static boolean  debugMode = false;

    // 실행 클래스의 Context 정보
    private static Context context = null;

    // Device 의 Mac Address
    private static String   macAddress = null;

    // Device 의 Mobile number
    private static String   mobileNumber = null;

    // Device 의 IMEI number
    private static String   imeiNumber = null;

    // 해당 APP 의 files 폴더
    private static File     applicationPath = null;

    // 해당 APP 의 Package name (com.lansabex.*****)
    private static String   packageName = null;

    // Android ID
    private static String   androidId = null;

    public ServiceBrokerMobileInfo()
    {

    }

    public ServiceBrokerMobileInfo(Context context)
    {
        // Keeps the application context, which lives as long as the app, instead of the caller's
        // context.
        this.context = context.getApplicationContext();

        try
        {
            this.applicationPath = context.getFilesDir();
            this.packageName     = context.getPackageName();
            this.androidId       = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error Occured : " + e.getMessage() + " / " + e.getClass().getSimpleName());

            for(StackTraceElement value : e.getStackTrace())
                Log.e(TAG, value.toString());
        }

        try
        {
            // A null manager or connection info throws here and is caught below, leaving
            // macAddress at its earlier value.
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Mac Address
            WifiInfo info = wifiMan.getConnectionInfo();
            macAddress = info.getMacAddress();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error Occured : " + e.getMessage() + " / " + e.getClass().getSimpleName());

            for(StackTraceElement value : e.getStackTrace())
                Log.e(TAG, value.toString());
        }

        try
        {
            // If getDeviceId throws, mobileNumber has already been replaced while imeiNumber keeps
            // its earlier value.
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            // Mobile number
            mobileNumber =  telManager.getLine1Number();

            // IMEI number
            imeiNumber   =  telManager.getDeviceId();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error Occured : " + e.getMessage() + " / " + e.getClass().getSimpleName());

            for(StackTraceElement value : e.getStackTrace())
                Log.e(TAG, value.toString());
        }

        Log.i(TAG,"isDebugMode : " + this.debugMode);

        // debugMode starts false, so these values are logged only after setDebugMode(true) has run
        // before this constructor.
        if(debugMode)
        {
            Log.i(TAG,"buildVersion : " + Build.VERSION.SDK_INT);
            Log.i(TAG,"macAddress : " + macAddress);
            Log.i(TAG,"mobileNumber : " + mobileNumber);
            Log.i(TAG,"imeiNumber : " + imeiNumber);
            Log.i(TAG,"android Id : " + androidId);
            Log.i(TAG,"applicationPath : " + this.applicationPath);
            Log.i(TAG,"pakageName : " + this.packageName);
        }
    }

    public boolean isDebugMode()
    {
        return this.debugMode;
    }

    public void setDebugMode(boolean isDebugMode)
    {
        Log.i("ServiceBrokerMobileInfo", "setDebugMode : " + isDebugMode);

        // Writes the shared static flag, so the change applies to every instance.
        this.debugMode = isDebugMode;
    }

    public String getAndroidId()
    {
        return this.androidId;
    }


    public File getApplicationPath()
    {
        return this.applicationPath;
    }


    /**
     * Null until a Context constructor has run.
     */
    public Context getContext() {
        return context;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }


    public String getMacAddress()
    {
        // On API 23 and later this returns null whatever the constructor stored; below that it
        // returns the stored value, which is null if the Wi-Fi lookup failed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return  this.macAddress;

        else
            return  null;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
