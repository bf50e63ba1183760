/*
 * Holds one version check result: response code, download url, version number and file signature.
 */
package com.teltenor.pay.lib;

public final class VersionInfo {
	public int code;
	public String url;
	public int version;
	public String fileSign;
	
	public VersionInfo(int code, String url, int version, String fileSign) {
		this.code = code;
		this.url = url;
		this.version = version;
		this.fileSign = fileSign;
	}
}
