/*
 * Lays out search inputs in a flow pane, with the injected button panel added first after
 * construction. Each addCriteria call appends a labelled text field or date picker, records it by
 * id in controlMap and wires its action to the shared CriteriaEventHandler. The handler is looked
 * up when the event fires, so it must be set before a user triggers a control but can be replaced
 * later.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.ui.control.editbuttonpanel.OjbectTableButtonPanel;

import java.util.HashMap;

import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = org.springframework.beans.factory.config.ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class TableSearchCriteriaPane extends FlowPane {
	@Inject
	OjbectTableButtonPanel objectEditButtonPanel;

	HashMap<String, Control> controlMap = new HashMap<>();

	private CriteriaEventHandler criteriaEventHandler;

	public TableSearchCriteriaPane() {
		setPrefHeight(USE_COMPUTED_SIZE);
		setHgap(10);
		// Bottom row alignment keeps each input box level with the button panel when rows differ
		// in height.
		setRowValignment(VPos.BOTTOM);
	}

	@PostConstruct
	private void postConstruct() {
		getChildren().add(objectEditButtonPanel);
	}

	/**
	 * The label box is added before the type is checked, so a null type leaves a bare label in the
	 * pane and returns null. Reusing an id keeps both controls in the pane, but controlMap holds
	 * only the later one.
	 */
	public Control addCriteria(final TableSearchCriteriaType criteriaType, String id, String labelText) {
		HBox criteriaPane = new HBox();
		criteriaPane.setAlignment(Pos.CENTER_LEFT);
		getChildren().add(criteriaPane);
		Label label = new Label(labelText);
		criteriaPane.getChildren().add(label);
		if (criteriaType == TableSearchCriteriaType.TEXTFIELD) {
			TextField textField = new TextField();
			criteriaPane.getChildren().add(textField);

			controlMap.put(id, textField);

			textField.setOnAction(e -> {
				getCriteriaEventHandler().filterByCritera();
			});
			return textField;
		} else if (criteriaType == TableSearchCriteriaType.DATE) {
			DatePicker datePicker = new DatePicker();
			criteriaPane.getChildren().add(datePicker);
			controlMap.put(id, datePicker);
			datePicker.setOnAction(e -> {
				getCriteriaEventHandler().filterByCritera();
			});
			return datePicker;
		} else {
			return null;
		}
	}

	public CriteriaEventHandler getCriteriaEventHandler() {
		return criteriaEventHandler;
	}

	public void setCriteriaEventHandler(CriteriaEventHandler criteriaEventHandler) {
		this.criteriaEventHandler = criteriaEventHandler;
	}

	public interface CriteriaEventHandler {

		void filterByCritera();
	}

}
