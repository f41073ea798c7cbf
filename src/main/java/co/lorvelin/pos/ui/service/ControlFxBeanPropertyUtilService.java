package co.lorvelin.pos.ui.service;

import javafx.collections.ObservableList;

import org.controlsfx.control.PropertySheet.Item;

/**
 * PropertySheet items for beans whose setters carry ControlFxBeanAnnotation.
 */
public interface ControlFxBeanPropertyUtilService {

    ObservableList<Item> getProperties(Object bean);

    ControlFxBeanPropertyUtilServiceImpl.CustomPropertyEditorFactory getCustomPropertyEditorFactory();
}
