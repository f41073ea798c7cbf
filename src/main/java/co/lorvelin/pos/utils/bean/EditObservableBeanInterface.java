/*
 * Interface form of the same change tracking: implementers supply setValueChanged and
 * getSourceBean, and default methods scan a given class's declared ReadOnlyProperty fields, attach
 * listeners and compare getters with the source bean. The class to scan is passed in explicitly,
 * there is no pause flag, and the listeners are not kept, so they cannot be removed later.
 */
package co.lorvelin.pos.utils.bean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Use the AbstractEditObservableBean instead to avoid duplicating too much logic
 * 
 */
@Deprecated
public interface EditObservableBeanInterface<T> {

	/**
	 * Each property change recomputes the comparison over all fields of classToRegister and stores
	 * the result through setValueChanged.
	 */
	public default void observeEditFields(Class classToRegister) {

		try {
			for (Field field : getObservableFields(classToRegister)) {

				@SuppressWarnings("unchecked")
				ReadOnlyProperty<T> property = (ReadOnlyProperty<T>) field.get(this);
				property.addListener(new ChangeListener<Object>() {

					@Override
					public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
						setValueChanged(checkValueChanged(classToRegister));
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public default List<Field> getObservableFields(Class classToRegister) {
		List<Field> observableFields = new ArrayList<>();
		try {
			for (Field field : classToRegister.getDeclaredFields()) {
				field.setAccessible(true);
				Object object = field.get(this);

				if (object != null && ReadOnlyProperty.class.isAssignableFrom(object.getClass())) {
					observableFields.add(field);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return observableFields;

	}

	/**
	 * Per field: the getter is found by bean naming, getValueChanged is skipped, empty strings
	 * count as null, other values use equals, and the first difference returns true; a field with
	 * no getter ends the scan through the outer catch.
	 */
	public default boolean checkValueChanged(Class classToRegister) {
		boolean changed = false;
		try {
			for (Field field : getObservableFields(classToRegister)) {
				String getterMethodName = new PropertyDescriptor(field.getName(), this.getClass()).getReadMethod()
				        .getName();

				if (!"getValueChanged".equals(getterMethodName)) {

					Object newValue = this.getClass().getMethod(getterMethodName).invoke(this);

					Object sourceValue = null;
					try {
						sourceValue = getSourceBean().getClass().getMethod(getterMethodName).invoke(getSourceBean());

						if (newValue instanceof String) {
							if ("".equals(newValue))
								newValue = null;
							if ("".equals(sourceValue))
								sourceValue = null;
						}

						if (newValue == null) {
							if (sourceValue != null) {
								changed = true;
								return changed;
							}
						} else if (!newValue.equals(sourceValue)) {
							changed = true;
							return changed;
						}
					} catch (Exception e) {
						// A getter the source lacks prints a NOT FOUND trace, and the field is
						// skipped.
						try {
							new Exception(getSourceBean().getClass().getSimpleName() + "." + getterMethodName
							        + " NOT FOUND!").printStackTrace();
						} catch (Exception e1) {
							// NOT AN ISSUE, CARRY ON
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return changed;
	}

	void setValueChanged(boolean value);

	T getSourceBean();

}
