/*
 * Builds a horizontal toolbar with four buttons: add, save, delete and report. Each button gets an
 * icon style class, a localized label from I18NService and a fixed node id. The buttons exist from
 * field initialisation, but they are added to the panel and labelled only in the @PostConstruct
 * callback, after injection has supplied i18nService. Until then, callers can reach the button
 * fields but see no text and no children. The report button starts hidden, and callers toggle any
 * button through the visibility setters, which delegate to UiUtils.
 */
package co.lorvelin.pos.ui.control.editbuttonpanel;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.utils.UiUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public class AbstractEditButtonPanel extends HBox{
	public Button newButton = new Button();
	public Button saveButton = new Button();
	public Button deleteButton = new Button();
	public Button reportButton = new Button();
	FontAwesomeIconView addIcon = new FontAwesomeIconView();
	FontAwesomeIconView saveIcon = new FontAwesomeIconView();
	FontAwesomeIconView deleteIcon = new FontAwesomeIconView();
	FontAwesomeIconView reportIcon = new FontAwesomeIconView();
	
	@Inject I18NService i18nService;

	@PostConstruct
	private void postConstruct(){

		// -1 is the value of Region.USE_COMPUTED_SIZE, so the panel takes its preferred size from
		// its buttons.
		this.setPrefSize(-1, -1);
		this.getStyleClass().add("edit-button-panel");
		
		this.getChildren().add(newButton);
		addIcon.setStyleClass("add-glyph-icon");
		newButton.setGraphic(addIcon);
		newButton.setText(i18nService.getMessageForPos("EditButtonPanel.Add"));
		// Fixed ids let stylesheets or node lookups find each button whatever its localized text.
		newButton.setId("ADD_BUTTON");
		
		this.getChildren().add(saveButton);
		saveIcon.setStyleClass("save-glyph-icon");
		saveButton.setGraphic(saveIcon);
		saveButton.setText(i18nService.getMessageForPos("EditButtonPanel.Save"));
		saveButton.setId("SAVE_BUTTON");
		
		this.getChildren().add(deleteButton);
		deleteIcon.setStyleClass("delete-glyph-icon");
		deleteButton.setGraphic(deleteIcon);
		deleteButton.setText(i18nService.getMessageForPos("EditButtonPanel.Delete"));
		deleteButton.setId("DELETE_BUTTON");
		
		this.getChildren().add(reportButton);
		reportIcon.setStyleClass("stock-tree-toolbar-pdf-glyph-icon");
		reportButton.setGraphic(reportIcon);
		reportButton.setText(i18nService.getMessageForPos("ReportCriteria.Title"));
		reportButton.setId("REPORT_BUTTON");
		
		// Report is the only button hidden by default, so it appears only after
		// setReportButtonVisible(true) is called.
		setReportButtonVisible(false);
	}

	public void setSaveButtonVisible(boolean isVisible) {
		UiUtils.setComponentVisible(saveButton, isVisible);
	}
	
	public void setNewButtonVisible(boolean isVisible) {
		UiUtils.setComponentVisible(newButton, isVisible);
	}
	
	public void setDeleteButtonVisible(boolean isVisible) {
		UiUtils.setComponentVisible(deleteButton, isVisible);
	}
	
	public void setReportButtonVisible(boolean isVisible) {
		UiUtils.setComponentVisible(reportButton, isVisible);
	}

}
