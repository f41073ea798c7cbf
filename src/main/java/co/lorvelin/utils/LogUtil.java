/*
 * Static entry points that each start a new LogStringBuilder, plus a reflective dump of a bean's
 * readable properties.
 */
package co.lorvelin.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class LogUtil {

	public static LogStringBuilder build(String message) {
		return new LogStringBuilder().build(message);
	}

	public static LogStringBuilder build(Object key, Object value) {
		return new LogStringBuilder().build(key, value);
	}

	/**
	 * The bean's simple class name, then each readable property as name=value.
	 */
	public static LogStringBuilder buildJavaBean(Object bean) {
		LogStringBuilder builder = build(bean.getClass().getSimpleName());
		try {
			// Stopping at Object leaves out getClass, so no "class" pair is added.
			for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
				if (pd.getReadMethod() != null) {
					Object value;
					try {
						value = pd.getReadMethod().invoke(bean);
					} catch (ReflectiveOperationException e) {
						// A failing getter shows its exception's simple name instead of ending the
						// dump.
						value = e.getClass().getSimpleName();
					}
					builder.build(pd.getName(), value);
				}
			}
		} catch (IntrospectionException e) {
			builder.build("introspection", e.getMessage());
		}
		return builder;
	}
}
