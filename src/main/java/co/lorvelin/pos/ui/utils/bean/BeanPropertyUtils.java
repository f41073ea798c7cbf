package co.lorvelin.pos.ui.utils.bean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.controlsfx.control.PropertySheet;
import org.controlsfx.control.PropertySheet.Item;

/**
 * Various utility methods to create PropertySheet items from javabeans.
 */
public final class BeanPropertyUtils {

	private BeanPropertyUtils() {
		// Static methods only
	}

	/**
	 * Convenience method to call
	 * {@link #getProperties(Object, Predicate, boolean)} with a test that always
	 * evaluates to true.
	 * 
	 * @param bean
	 *            the bean for which to create the properties list
	 * @return an {@code ObservableList} containing each property in the bean
	 */
	public static ObservableList<Item> getProperties(final Object bean, boolean isUsingI18NAsName) {
		// The predicate accepts every property.
		return getProperties(bean, p -> true,isUsingI18NAsName);
	}

	/**
	 * Creates an <code>ObservableList</code> of {@link PropertySheet.Item}s
	 * representing the properties of the object passed. This is useful to
	 * supply to a {@link PropertySheet} which is intended to show dynamic
	 * properties of an arbitrary bean.
	 * <p>
	 * This method acts on a PropertyDescriptor for each property of the bean
	 * and allows you to discard some properties based on a test passed to this
	 * method.
	 * 
	 * @param bean the bean for which to create the properties list
	 * @param test a predicate which is used to filter the properties included
	 * @return an {@code ObservableList} containing each property in the bean
	 *		   that matches the passed test
	 */
	public static ObservableList<Item> getProperties(final Object bean,
			final Predicate<PropertyDescriptor> test, boolean isUsingI18NAsName) {
		final ObservableList<Item> list = FXCollections.observableArrayList();

		try {
			// Stopping at Object keeps getClass() from being listed as a property.
			final BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass(), Object.class);

			// Adds one BeanProperty per accepted descriptor, in the order BeanInfo returns them.
			for (final PropertyDescriptor p : beanInfo.getPropertyDescriptors()) {
				if (test.test(p)) {
					list.add(new BeanProperty(bean, p));
				}
			}
			return list;
		} catch (final IntrospectionException e) {
			// If introspection fails, an empty list is returned; the result is never null.
			e.printStackTrace();
		}
		return list;
	}
}
