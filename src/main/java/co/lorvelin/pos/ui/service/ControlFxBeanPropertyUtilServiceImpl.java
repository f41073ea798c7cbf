/*
 * Turns a bean into ControlsFX PropertySheet items driven by ControlFxBeanAnnotation on its
 * setters, and supplies the editor factory for those sheets. getProperties takes the filtered
 * items from BeanPropertyUtils, writes the annotation's texts into each property descriptor, sets
 * editability and sorts. CustomPropertyEditorFactory keeps the ControlsFX default editors except
 * for properties registered with option lists, which get a CheckComboEditor. That editor keeps a
 * CheckComboBox's checked items and an object property holding a copy of them in step.
 */
package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.model.channel.ControlFxBeanAnnotation;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.utils.bean.BeanProperty;
import co.lorvelin.pos.ui.utils.bean.BeanPropertyUtils;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.CheckComboBox;
import org.controlsfx.control.PropertySheet.Item;
import org.controlsfx.property.editor.AbstractPropertyEditor;
import org.controlsfx.property.editor.DefaultPropertyEditorFactory;
import org.controlsfx.property.editor.PropertyEditor;

public class ControlFxBeanPropertyUtilServiceImpl implements ControlFxBeanPropertyUtilService {

    @Inject
    I18NService i18nService;

    /**
     * The bean's writable properties annotated visible, ordered by the annotation's index. Names,
     * categories and tool tips come from the annotation's i18n keys; isEditable=false makes the
     * item read-only.
     */
    @Override
    public ObservableList<Item> getProperties(Object bean) {
        // Only properties whose setter carries the annotation with isVisible pass; properties
        // without a setter drop out because getAnnotation returns null for them.
        ObservableList<Item> items = BeanPropertyUtils.getProperties(bean, p -> {
            ControlFxBeanAnnotation annotation = getAnnotation(p);
            return annotation != null && annotation.isVisible();
        }, true);
        for (Item item : items) {
            BeanProperty property = (BeanProperty) item;
            ControlFxBeanAnnotation annotation = getAnnotation(property.getPropertyDescriptor());
            if (annotation == null) {
                continue;
            }
            PropertyDescriptor descriptor = property.getPropertyDescriptor();
            // A blank i18n key or tool tip leaves the descriptor's own value in place.
            if (StringUtils.isNotBlank(annotation.itemI18N())) {
                descriptor.setDisplayName(i18nService.getMessageForPos(annotation.itemI18N()));
            }
            if (StringUtils.isNotBlank(annotation.categoryI18N())) {
                descriptor.setValue(BeanProperty.CATEGORY_LABEL_KEY, i18nService.getMessageForPos(annotation.categoryI18N()));
            }
            if (StringUtils.isNotBlank(annotation.toolTip())) {
                descriptor.setShortDescription(annotation.toolTip());
            }
            property.setEditable(annotation.isEditable());
        }
        // Unannotated items get Integer.MAX_VALUE and go last; for example, indexes 3, 1 and none
        // order as 1, 3, none.
        FXCollections.sort(items, Comparator.comparingInt(item -> {
            ControlFxBeanAnnotation annotation = getAnnotation(((BeanProperty) item).getPropertyDescriptor());
            return annotation == null ? Integer.MAX_VALUE : annotation.index();
        }));
        return items;
    }

    private static ControlFxBeanAnnotation getAnnotation(PropertyDescriptor descriptor) {
        // Only the setter is read, so an annotation placed on a getter or a field is not seen
        // here.
        return descriptor.getWriteMethod() == null ? null
                : descriptor.getWriteMethod().getAnnotation(ControlFxBeanAnnotation.class);
    }

    @Override
    public CustomPropertyEditorFactory getCustomPropertyEditorFactory() {
        // Each call builds a new factory, so options added to one factory are not seen by another.
        return new CustomPropertyEditorFactory();
    }

    /**
     * The default editors, plus a check combo box for the properties given options with
     * addCheckComboboxOption.
     */
    public static class CustomPropertyEditorFactory extends DefaultPropertyEditorFactory {

        /**
         * Keyed by property descriptor name; registering the same name again replaces its options.
         */
        private final Map<String, List<?>> checkComboboxOptions = new HashMap<>();

        public void addCheckComboboxOption(String propertyName, List<?> options) {
            checkComboboxOptions.put(propertyName, options);
        }

        @Override
        public PropertyEditor<?> call(Item item) {
            if (item instanceof BeanProperty) {
                // Items that are not a BeanProperty, or whose name has no options, get the default
                // editor.
                List<?> options = checkComboboxOptions.get(((BeanProperty) item).getPropertyDescriptor().getName());
                if (options != null) {
                    return new CheckComboEditor(item, options);
                }
            }
            return super.call(item);
        }
    }

    /**
     * Edits a list property by checking its members among the options.
     */
    private static class CheckComboEditor extends AbstractPropertyEditor<ObservableList<Object>, CheckComboBox<Object>> {

        private ObjectProperty<ObservableList<Object>> checked;
        /**
         * True while setValue rewrites the checks, so the listener does not write intermediate
         * states back into checked.
         */
        private boolean updating;

        CheckComboEditor(Item item, List<?> options) {
            super(item, new CheckComboBox<>(FXCollections.observableArrayList(options)));
        }

        @Override
        protected ObservableValue<ObservableList<Object>> getObservableValue() {
            // Called from the super constructor, before the fields are initialised.
            if (checked == null) {
                checked = new SimpleObjectProperty<>();
                getEditor().getCheckModel().getCheckedItems().addListener((ListChangeListener<Object>) change -> {
                    if (!updating) {
                        // A copy, so the held value is a snapshot rather than the live checked
                        // list.
                        checked.set(FXCollections.observableArrayList(getEditor().getCheckModel().getCheckedItems()));
                    }
                });
            }
            return checked;
        }

        @Override
        public void setValue(ObservableList<Object> value) {
            // Copied before clearChecks so the wanted items survive even when value is a list that
            // clearing changes; null clears every check.
            List<Object> wanted = value == null ? new ArrayList<>() : new ArrayList<>(value);
            // Setting [A, B] fires the listener on the clear and on each check; without the flag,
            // checked could pass through [], [A] and [A, B].
            updating = true;
            getEditor().getCheckModel().clearChecks();
            for (Object item : wanted) {
                getEditor().getCheckModel().check(item);
            }
            updating = false;
        }
    }
}
