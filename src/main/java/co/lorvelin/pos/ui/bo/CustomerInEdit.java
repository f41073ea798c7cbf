/*
 * Editable copy of a customer bean that tracks whether it has been modified through a boolean
 * property. setSourceBean stores the original and copies its properties into this object via
 * BeanUtils, then resets the changed flag.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.utils.bean.EditObservableBeanInterface;

import java.lang.reflect.InvocationTargetException;

import javafx.beans.property.SimpleBooleanProperty;

import org.apache.commons.beanutils.BeanUtils;

public class CustomerInEdit<T> extends ObservableCustomerBean implements
		EditObservableBeanInterface {

	T sourceBean;

	SimpleBooleanProperty valueChanged = new SimpleBooleanProperty(false);

	public CustomerInEdit() {
		// Passes ObservableCustomerBean, the superclass, rather than this subclass.
		observeEditFields(this.getClass().getSuperclass());
	}

	public SimpleBooleanProperty valueChangedProperty() {
		return valueChanged;
	}

	public boolean getValueChanged() {
		return valueChanged.get();
	}

	@Override
	public void setValueChanged(boolean valueChanged) {
		this.valueChanged.set(valueChanged);
	}

	@Override
	public T getSourceBean() {
		return sourceBean;
	}

	public void setSourceBean(T sourceBean) throws IllegalAccessException,
			InvocationTargetException {
		this.sourceBean = sourceBean;
		BeanUtils.copyProperties(this, sourceBean);
		// Cleared after the copy, so a freshly loaded bean reads as unchanged whatever the copy
		// set.
		setValueChanged(false);
	}

}
