/*
 * Creates a new ReflectiveParcelable and fills its non-final fields from the parcel, in the order
 * getClassFullFields gives for ReflectiveParcelable itself. newArray returns an array of nulls of
 * the requested size.
 */
package com.teltenor.pay.lib.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ReflectiveParcelableCreator是与{@link ReflectiveParcelable}对应的Parcelable工厂，
 * 其会构造一个ReflectiveParcelable并调用其{@link ReflectiveParcelable#createFromParcel(Parcel)}完成反序列化。
 */
final class ReflectiveParcelableCreator implements Parcelable.Creator {

	@Override
	public final ReflectiveParcelable createFromParcel(Parcel in) {
		ReflectiveParcelable object = new ReflectiveParcelable();
		object.createFromParcel(in);
		return object;
	}

	@Override
	public final ReflectiveParcelable[] newArray(int size) {
		return new ReflectiveParcelable[size];
	}

}
