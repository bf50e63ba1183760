/*
 * Writes and reads an object's non-final fields to and from a Parcel by reflection, walking the
 * class and its superclasses up to Object. Values are stored without field names, so writeToParcel
 * and createFromParcel must visit fields in the same order; both take that order from
 * getClassFullFields.
 */
package com.teltenor.pay.lib.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * ReflectiveParcelable是基于反射机制的Parcelable实现。<br><br>
 * 
 * 当前类型及其父类（不含Object）中所有非{@code final}的字段都会按声明顺序被序列化，{@code final}字段不会被序列化。
 */
public class ReflectiveParcelable implements Parcelable {

	public static final Parcelable.Creator<ReflectiveParcelable> CREATOR = new ReflectiveParcelableCreator();

	public static List<Field> getClassFullFields(Class<?> cs) {
		List<Field> fields = new ArrayList<Field>();
		// Fields come in order: the given class first, then each superclass in turn. Object is
		// excluded by comparing class names.
		while (cs != null && !cs.getName().equals(Object.class.getName())) {
			for (Field field : cs.getDeclaredFields()) {
				fields.add(field);
			}
			cs = cs.getSuperclass();
		}
		return fields;
	}
	
	public static boolean isFinal(Field field) {
		return Modifier.isFinal(field.getModifiers());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		List<Field> fields = getClassFullFields(this.getClass());
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			// Only the final modifier is checked, so non-final static fields are written and read
			// as well.
			if (isFinal(field)) {
				continue;
			}
			try {
				field.setAccessible(true);
				out.writeValue(field.get(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将Parcel中的字段读取到当前对象中
	 * @param in
	 */
	public void createFromParcel(Parcel in) {
		List<Field> fields = getClassFullFields(this.getClass());
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			if (isFinal(field)) {
				continue;
			}
			Object object = in.readValue(getClass().getClassLoader());

			try {
				field.setAccessible(true);
				field.set(this, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
