/*
 * Compares two beans property by property: it lists the first bean's properties through a BeanMap,
 * then reads each one from both objects with PropertyUtilsBean and stops at the first mismatch.
 */
package co.lorvelin.utils;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.beanutils.PropertyUtilsBean;

public class BeanUtil {

	public static boolean equals(Object bean, Object compare) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		// Classes are matched only by simple name, so same-named classes from different packages
		// pass this check. Neither argument may be null, because getClass is called on both.
		if (!bean.getClass().getSimpleName().equals(compare.getClass().getSimpleName())) {
			return false;
		}

		BeanMap beanMap = new BeanMap(bean);
		PropertyUtilsBean propertyUtilsBean = new PropertyUtilsBean();

		for (Object key : beanMap.keySet()) {
			String property = (String) key;
			// BeanMap lists getClass as a "class" property, so it is skipped.
			if (!"class".equalsIgnoreCase(property)) {
				Object beanProperty = propertyUtilsBean.getProperty(bean, property);
				// Throws NoSuchMethodException if compare has no readable property with this name.
				Object compareProperty = propertyUtilsBean.getProperty(compare, property);

				if (beanProperty == null && compareProperty == null) {
					continue;
				}
				if ((beanProperty != null && compareProperty == null) || (beanProperty == null && compareProperty != null)) {
					return false;
				}
				// BigDecimal goes to NumberUtil rather than equals, because BigDecimal.equals
				// treats 1.0 and 1.00 as different. The cast throws ClassCastException if compare
				// holds another type.
				if (beanProperty instanceof BigDecimal) {
					if (!NumberUtil.isEqualTo((BigDecimal)beanProperty, (BigDecimal)compareProperty)) {
						return false;
					}
				} else if ((beanProperty != null && !beanProperty.equals(compareProperty)) || (compareProperty != null && !compareProperty.equals(beanProperty))) {

					return false;
				}
			}
		}
		return true;
	}
}
