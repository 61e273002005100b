/*
 * Reads and writes fields by name through reflection, including private fields and fields declared
 * in superclasses. findGlobally does the lookup for both accessors.
 */
package com.selderix.pos2.utils;

import java.lang.reflect.Field;

public class ReflectTool {

	/**
	 * Global search method.
	 */
	public static Field findGlobally(Class<?> clazz, String name) throws Exception {
		Field result;
		try {
			result = clazz.getDeclaredField(name);
		} catch (NoSuchFieldException noSuch) {
			Class<?> superClass;
			// Past the top class, the last NoSuchFieldException is rethrown. A subclass
			// declaration shadows a superclass field of the same name.
			if ((superClass = clazz.getSuperclass()) == null) {
				throw noSuch;
			}
			result = findGlobally(superClass, name);
		}
		return result;
	}

	public static Object getFromField(Object target, String fieldName) throws Exception {
		Field field = findGlobally(target.getClass(), fieldName);
		field.setAccessible(true);
		return field.get(target);
	}

	public static void setToField(Object target, String fieldName, Object value) throws Exception {
		Field field = findGlobally(target.getClass(), fieldName);
		field.setAccessible(true);
		field.set(target, value);
	}
}
