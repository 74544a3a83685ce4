/*
 * Collects device and app identity once per process. getInstance builds a single shared DeviceInfo
 * from the first Context it is given, and the constructor fills in package name, model, OS
 * release, SDK level, telephony IDs, screen size and app version. After that, callers only read
 * values through getters. Later calls return the same object whatever context they pass, so the
 * values are never re-read.
 */
package com.melrenex.das18.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceInfo {

    /**
     * Created lazily by getInstance; it stays null until the first call.
     */
    private static DeviceInfo instance;
    private String packageName;
    private String appVersionName;
    private String appVersionCode;
	private String osVersion;
	private String model;
	/**
	 * Starts at 1, so the constructor's <= 1 test lets the real SDK_INT replace it on a new
	 * instance.
	 */
	private int sdkVersion = 1;
	private String subscriberId;
	private String deviceId;
	private String extraTwo;
	private String extraOne;
	private String screenSize;

    
    /**
     * The telephony reads, which may be refused for lack of permission, each have their own try.
     * All other reads share one try, and its first exception leaves every later field null and
     * sdkVersion at 1.
     */
    private DeviceInfo(Context context){
    	
    	try{
    		if(packageName == null){
    			packageName = context.getPackageName();
    		}
	    	if(model == null){
	    		model = android.os.Build.MODEL;
	    	}
	    	
	    	if(osVersion == null){
	    		// Example: release 4.4.2 gives osVersion android4.4.2.
	    		osVersion = "android"+android.os.Build.VERSION.RELEASE;
	    	}
	    	
	    	if(sdkVersion <= 1){
	    		sdkVersion = android.os.Build.VERSION.SDK_INT;
	    	}
	    	
	    	if(subscriberId == null){
	    		try{
	    			subscriberId = (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    	}
	    	
	    	if(deviceId == null){
	    		try{
	    			deviceId = (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    	}
	    	
	    	if(screenSize == null){
	    		DisplayMetrics dm = new DisplayMetrics();
	    		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    		Display display = manager.getDefaultDisplay();
	    		display.getMetrics(dm);
	    		int screenWidth = dm.widthPixels;   
	    		int screenHeigth = dm.heightPixels;
	    		
	    		// Width comes first and height second, in pixels and for the orientation at the
	    		// time of the call; a 1080 by 1920 portrait screen gives 1080x1920.
	    		screenSize = String.valueOf(screenWidth)+"x"+String.valueOf(screenHeigth);
	    	}
    		
    		// readVersionCode returns 0 on failure, so the code becomes the string 0 rather than
    		// null; readVersionName returns an empty string on failure.
    		appVersionCode = String.valueOf(readVersionCode(context));
    		appVersionName = readVersionName(context);
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
    }
    
    /**
     * Returns the one shared instance; the context is used only on the first call.
     */
    public static DeviceInfo getInstance(Context context){
    	if(instance == null){
    		instance = new DeviceInfo(context);
    	}
    	
    	return instance;
    }

	public String getOsVersion() {
		return osVersion;
	}

	public String getModel() {
		return model;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	/**
	 * Null when the telephony read threw; getDeviceId2 follows the same rule.
	 */
	public String getSubscriberId2() {
		return subscriberId;
	}

	public String getScreenSize() {
		return screenSize;
	}
	
	public String getDeviceId2() {
		return deviceId;
	}

	public String getExtraOne() {
		return extraOne;
	}

	public String getExtraTwo() {
		return extraTwo;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

    /**
     * The inner catch handles exceptions such as an unknown package name, and the outer Throwable
     * catch covers errors; both paths end in an empty string.
     */
    private String readVersionName(Context context) {
   		 try {
   			 try {
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
   		 } catch (Throwable e) {
   			
   		 }
   		 return "";
   	 }
     
    private int readVersionCode(Context context) {
   		 try {
   			 try {
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
   		 } catch (Throwable e) {
   			
   		 }
   		 return 0;
   	 }

	public String getPackageName() {
		return packageName;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}
}
