/*
 * Holds the application key passed with each NduoPay.pay request.
 */
package com.galnenor.nduo;

public class Configs {

	public static final String APP_KEY = "YOUR_APP_KEY";//在应用管理页面生成的appkey
	
}
