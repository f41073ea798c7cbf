package co.lorvelin.pos.ui.utils.bean;

import java.beans.PropertyDescriptor;

/**
 * A PropertySheet item for one bean property; its name, description and category are the
 * descriptor's display name, short description and category value.
 */
public class BeanProperty extends org.controlsfx.property.BeanProperty {

    public BeanProperty(Object bean, PropertyDescriptor propertyDescriptor) {
        super(bean, propertyDescriptor);
    }
}
