/*
 * Map keys under which the user token and user name are sent in request params.
 */
package com.teltenor.pay.lib;

public interface PublicConstants {
	
	static final String KEY_USER_TOKEN = "userToken";
	static final String KEY_USER_NAME = "username";


}
