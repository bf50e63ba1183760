/*
 * Carries a callback result (option name, params, status, message, success flag) plus a package
 * name and version across Binder. CREATOR makes an empty instance and lets the inherited
 * createFromParcel fill its fields from the parcel.
 */
package com.teltenor.pay.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltenor.pay.lib.util.ReflectiveParcelable;

import java.io.Serializable;
import java.util.HashMap;

public class NduoPayVo extends ReflectiveParcelable {
	public String optionName;// 回调的optionName
	public HashMap<String, Serializable> params;// 回调的值
	public int status;// 回调的status
	public String message;// 回调的message
	public boolean success;// 回调的success
	public String pkgName;// 包名
	public int pkgVersion;// 包版本

	public static final Parcelable.Creator<NduoPayVo> CREATOR = new Parcelable.Creator<NduoPayVo>() {

		@Override
		public NduoPayVo createFromParcel(Parcel in) {
			NduoPayVo vo = new NduoPayVo();
			vo.createFromParcel(in);
			return vo;
		}

		@Override
		public NduoPayVo[] newArray(int size) {
			return new NduoPayVo[size];
		}

	};

}
