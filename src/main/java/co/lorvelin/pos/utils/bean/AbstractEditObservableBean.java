/*
 * Edit-buffer base for beans shown in editing forms: setSourceBean copies the source bean's
 * properties into this object, and listeners on the subclass's JavaFX property fields keep
 * valueChanged true while any edited value differs from the source. pauseListner suppresses those
 * checks during the bulk copy, after which valueChanged is reset to false. A subclass must call
 * observeEditFields after its property fields are created, since only non-null ReadOnlyProperty
 * fields are found, and can detach them with unbindListeners. getSourceBean(true) writes the edits
 * back onto the source.
 */
package co.lorvelin.pos.utils.bean;

import co.lorvelin.pos.model.channel.ControlFxBeanAnnotation;
import co.lorvelin.utils.NumberUtil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AbstractEditObservableBean<T> {

	private T sourceBean;
	private SimpleBooleanProperty valueChanged = new SimpleBooleanProperty(false);

	private boolean pauseListner = false;

	private static final Logger LOGGER = LogManager.getLogger(AbstractEditObservableBean.class);

	public boolean isPauseListner() {
		return pauseListner;
	}

	public T getSourceBean() {
		return getSourceBean(false);
	}

	/**
	 * With true, this object's properties are copied onto the source bean before it is returned,
	 * and copy failures become IllegalStateException; with false the held source is returned as
	 * is, null before any setSourceBean.
	 */
	public T getSourceBean(boolean updateSourceBean) {
		try {
			if (updateSourceBean) {
				PropertyUtils.copyProperties(sourceBean, this);
			}
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new IllegalStateException("Could not copy edited properties to the source bean", e);
		}
		return sourceBean;
	}

	/**
	 * Null is ignored and the previous source kept; pausing stops listeners from recomputing for
	 * every copied property, and the bean ends unchanged even if the copy fails and is only
	 * printed.
	 */
	public void setSourceBean(T sourceBean) {
		if (sourceBean == null)
			return;

		pauseListner = true;

		this.sourceBean = sourceBean;

		try {
			PropertyUtils.copyProperties(this, sourceBean);
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			e.printStackTrace();
		}
		setValueChanged(false);
		pauseListner = false;

	}

	/**
	 * Keyed by identity so unbindListeners removes exactly the listener instance attached to each
	 * property.
	 */
	private IdentityHashMap<ReadOnlyProperty<T>, ChangeListener<Object>> listeners = new IdentityHashMap<>();

	public SimpleBooleanProperty valueChangedProperty() {
		return valueChanged;
	}

	@ControlFxBeanAnnotation(isVisible = false)
	public void setValueChanged(boolean value) {
		valueChanged.set(value);
	}

	public boolean getValueChanged() {
		return valueChanged.get();
	}

	/**
	 * Hook for subclasses to report changes the field comparison cannot see; true makes
	 * checkValueChanged report a change at once.
	 */
	public boolean checkAdditionalValueChanged() {
		return false;
	}

	/**
	 * Each property change reruns the full comparison against the source unless the bean is being
	 * loaded.
	 */
	protected void observeEditFields() {

		try {
			for (Field field : getObservableFields()) {

				@SuppressWarnings("unchecked")
				ReadOnlyProperty<T> property = (ReadOnlyProperty<T>) field.get(this);
				listeners.put(property, new ChangeListener<Object>() {

					@Override
					public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
						if (!pauseListner) {
							setValueChanged(checkValueChanged());
						}
					}

				});
				property.addListener(listeners.get(property));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Covers only fields declared by the runtime class, not its superclasses, whose current value
	 * is a ReadOnlyProperty; fields still null are skipped.
	 */
	private List<Field> getObservableFields() {
		List<Field> observableFields = new ArrayList<>();
		try {
			for (Field field : getClass().getDeclaredFields()) {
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
	 * True when no source bean is set. Each watched field's getter is found by JavaBeans naming
	 * from the field name, getValueChanged is skipped, and the value is compared with the source's
	 * same getter; the first difference returns true.
	 */
	public boolean checkValueChanged() {
		if (sourceBean == null)
			return true;

		boolean changed = false;

		if (checkAdditionalValueChanged()) {
			return true;
		}

		try {

			for (Field field : getObservableFields()) {
				try {

					PropertyDescriptor method = new PropertyDescriptor(field.getName(), getClass());
					if (method != null) {
						String getterMethodName = method.getReadMethod().getName();

						if (!"getValueChanged".equals(getterMethodName)) {

							Object newValue = getClass().getMethod(getterMethodName).invoke(this);

							Object sourceValue = null;
							try {
								sourceValue = getSourceBean().getClass().getMethod(getterMethodName).invoke(
								        getSourceBean());

								if (newValue instanceof BigDecimal) {
									System.out.println();
								}

								// Empty strings on either side count as null, so clearing a field
								// that was null in the source is no change.
								if (newValue instanceof String) {
									if ("".equals(newValue))
										newValue = null;
									if ("".equals(sourceValue))
										sourceValue = null;
								}

								if (newValue == null) {
									if (sourceValue != null) {
										changed = true;
									}
								} else if (newValue instanceof BigDecimal) {
									if (NumberUtil.isEqualTo((BigDecimal) newValue, (BigDecimal) sourceValue)) {

									} else {
										changed = true;
									}
								} else if (newValue instanceof List) {
									// A list counts as changed only when it is non-empty and the
									// source value is null.
									if (((List) newValue).size() > 0 && sourceValue == null) {
										changed = true;
									}
								} else if (!newValue.equals(sourceValue)) {
									changed = true;
								}

								if (changed)
									return changed;

							} catch (Exception e) {
								// A getter the source lacks, or a failing comparison, is logged
								// and that field skipped.
								LOGGER.info(e.getMessage(), e);
							}
						}
					}
				} catch (IntrospectionException e) {
					if (!e.getMessage().contains("Method not found"))
						;
					// continue processing
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return changed;

	}

	/**
	 * Detaches every listener that observeEditFields registered and empties the map so the bean
	 * can be observed again or discarded.
	 */
	public void unbindListeners() {
		for (ReadOnlyProperty<T> property : listeners.keySet()) {
			property.removeListener(listeners.get(property));
		}
		listeners.clear();
	}
}
