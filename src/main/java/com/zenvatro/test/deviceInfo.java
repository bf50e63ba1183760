/*
 * Gathers hardware, SIM, network and app version details and sends them back as one JSON string
 * through HyJniHelper.SendMessage. DealJsonMessage is the entry point: it parses an incoming JSON
 * string and, when its "method" is "deviceInfo", calls getDeviceInfo, which builds the reply from
 * the helper methods below. Create must run first, because it stores the Context in a static field
 * that getDeviceInfo, getTotalMemory and the version lookups read.
 */
package com.zenvatro.test;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.galnenor.HyJniHelper.HyJniHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class deviceInfo {
	/**
	 * Static, so it is shared by all instances, and each call to Create replaces it.
	 */
	static Context m_context = null;
	
	public static deviceInfo Create(Context context){
		m_context = context;
		deviceInfo helper = new deviceInfo();
		return helper;
	}
	
	public static void getDeviceInfo(){
        TelephonyManager tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
        String device_model = android.os.Build.MODEL;// 手机型号
        String deviceUniqueIdentifier = android.os.Build.FINGERPRINT;
        String device_id = tm.getDeviceId();// IMEI
        String operatingSystem = Build.VERSION.SDK;// Android系统版本号
        String processorType = getCpuInfo();
        String networkOperator = getNetworkOperator(tm.getSimOperator());
        String networkType = tm.getNetworkOperatorName();
        String simNumber = tm.getSimSerialNumber();

        String memory = getTotalMemory();
        int cpuNum = getNumCores();
        String IMSI = tm.getSubscriberId();
        String  network = network(m_context);

        int versionCodeAndroid = getVersionCode(m_context);
        String versionNameAndroid = getVersion(m_context);

        JSONObject userInfo = new JSONObject();
        try{
	        // The reply repeats "deviceInfo" under "method" so the receiver can tell which request
	        // it answers.
	        userInfo.put("method", "deviceInfo");
	        userInfo.put("deviceModel", device_model);
	        userInfo.put("deviceUniqueIdentifier", deviceUniqueIdentifier);
	        userInfo.put("operatingSystem", operatingSystem);
	        userInfo.put("processorType", processorType);
	        userInfo.put("processorCount", cpuNum);
	        userInfo.put("systemMemorySize", memory);
	        userInfo.put("IMEI", device_id);
	        userInfo.put("networkOperator", networkOperator);
	        userInfo.put("IMSI", IMSI);
	        userInfo.put("simSerialNumber", simNumber);
	        userInfo.put("network", network);
	        userInfo.put("networkType", networkType);
	        userInfo.put("versionCode", versionCodeAndroid);
	        userInfo.put("versionName", versionNameAndroid);

	        HyJniHelper.SendMessage(userInfo.toString());
        }catch (JSONException e){
        	Log.v("ycg", e.getMessage());
        }
	}
    
    /**
     * Matches the SIM operator code against fixed strings by exact equality; any code not listed
     * returns "unknow".
     */
    private static String getNetworkOperator(String simOperator) {
        String str = "unknow";
        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
            str = "CMCC";
        } else if (simOperator.equals("46001") || simOperator.equals("46006")) {
            str = "CUCC";
        } else if (simOperator.equals("46003") || simOperator.equals("46005")) {
            str = "CTCC";
        } else if (simOperator.equals("46020")) {
            str = "CRCC";
        }
        return str;
    }

    /**
     * Wi-Fi is tested first, then any mobile connection is reported as "3G"; with no active
     * network, info is null and the result stays "unknow".
     */
    private static String network(Context mContext) {
        String str = "unknow";
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            str = "wifi";
        } else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            str = "3G";
        } else if (info != null
                && (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || info
                .getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)) {
            str = "2G";
        }
        return str;
    }

    /**
     * Reads only the first line of /proc/meminfo, e.g. "MemTotal: 2048000 kB", which splits into
     * ["MemTotal:", "2048000", "kB"], so fields[1] is the size in kB.
     */
    private static String getTotalMemory() {
        String line = "";
        long totalMemory = 0;
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/proc/meminfo"), 8192);
            // 读取meminfo第一行，系统总内存大小
            line = reader.readLine();

            String[] fields = line.split("\\s+");
            for (String num : fields) {
                Log.i(line, num + "\t");
            }

            // 获得系统总内存，单位KB
            totalMemory = Integer.parseInt(fields[1]) * 1024L;
            reader.close();

        } catch (IOException e) {
        }
        return Formatter.formatFileSize(m_context, totalMemory);// Byte转位KB或MB
    }

    /**
     * Takes the first line of /proc/cpuinfo and joins every field from index 2 on, each followed
     * by a space: "Processor : ARMv7 rev 2" gives "ARMv7 rev 2 ". Only that first string is
     * returned, and on an IOException it is "".
     */
    public static String getCpuInfo() {
        String line = "";
        String[] cpuInfo = {"", ""};
        String[] fields;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
            line = reader.readLine();
            fields = line.split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
            }
            line = reader.readLine();
            fields = line.split("\\s+");
            cpuInfo[1] += fields[2];
            reader.close();
        } catch (IOException e) {
        }
        return cpuInfo[0];
    }

    /**
     * Counts the entries in /sys/devices/system/cpu whose whole name is "cpu" plus one digit, so
     * "cpu0" and "cpu7" count but "cpufreq" and "cpu10" do not. Any exception leaves the default
     * of 1.
     */
    private static int getNumCores() {
    	int cpuNum = 1;
    	try
    	{
	        File dir = new File("/sys/devices/system/cpu/");
	
	        class CpuFilter implements FileFilter {
	            @Override
	            public boolean accept(File pathname) {
	                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
	                    return true;
	                }
	                return false;
	            }
	        }
	        File[] files = dir.listFiles(new CpuFilter());
	        cpuNum = files.length;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return cpuNum;
    }
    
    /**
     * Looks up this app's own package; if it is not found, "unknow" is returned.
     */
    public static String getVersion(Context context){
        String versionName = "unknow";
        try {
        	PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * Same lookup as getVersion, returning 0 when the package is not found.
     */
    public static int getVersionCode(Context context){
        int versionCode = 0;
        try {
        	PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Any failure, such as text that is not a JSON object or one without a "method" key, is caught
     * and logged, so a bad message never reaches the caller.
     */
    public void DealJsonMessage(String msg){
		try{
			JSONTokener jsonParser = new JSONTokener(msg);
			JSONObject jsonMsg = (JSONObject)jsonParser.nextValue();
			if(jsonMsg.getString("method").equals("deviceInfo")){
				getDeviceInfo();
			}
        }catch (Exception e) {
        	Log.v("ycg", e.getMessage());
        }
	}
}
