/*
 * Hosts two tag panes in a split pane, each built from the same TagPane.fxml but driven by its own
 * injected controller, one for custom and one for system tags. setObjectIds stores the selected
 * object ids and passes them, with the tag type, to both controllers only while the visible flag
 * is set; the system pane gets half the space only when its controller reports tags. When the
 * visible flag turns true, open workspace windows are asked to push their current objects again,
 * refilling the panes after a time in which nothing was forwarded.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeController;
import co.lorvelin.pos.ui.bo.tag.CustomTagPaneController;
import co.lorvelin.pos.ui.bo.tag.SystemTagPaneController;
import co.lorvelin.pos.ui.bo.tag.TagPaneActionInterface;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MainTagSplitPane {

	
	/**
	 * Kind of object whose tags are shown, passed on to both tag controllers.
	 */
	public enum TagObjectType { Customer, Vendor, Article };
	
	private static final Logger LOGGER = LogManager.getLogger(MainTagSplitPane.class);
	
	
	@FXML
	SplitPane rootSplitPane;
	
	@FXML
	AnchorPane customTagPane;
	
	@FXML
	AnchorPane systemTagPane;
	
	@Inject CustomTagPaneController customTagPaneController;
	@Inject SystemTagPaneController systemTagPaneController;
	
	@Inject
	I18NService i18nService;
	
	/**
	 * Starts true; setObjectIds forwards nothing while it is false.
	 */
	private SimpleBooleanProperty isVisible = new SimpleBooleanProperty(true);
	private List<Long> objectIds;
	
	@Inject
	public MainTagSplitPane() {
		
	}
	

	@FXML
	private void initialize()
	{
		// Divider at 1.0 gives the whole width to the first pane until both panes are loaded
		// below.
		rootSplitPane.setDividerPosition(0, 1.0);

		try
		{
			// One loader per pane, since each loader is given a different controller; each load
			// has its own try, so a failure in one still lets the other load.
			FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/TagPane.fxml"));
			loader.setController(customTagPaneController);
			loader.setResources(i18nService.getI18NResourceBundlePos());
			Node node = (Node) loader.load();
			VBox.setVgrow(node, Priority.ALWAYS);
			
			customTagPane.getChildren().add(node);
			UiUtils.anchorNodeToAnchorPaneSide(node);
		}
		catch (IOException e)
		{
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(e);
		}
		
		try
		{
			FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/TagPane.fxml"));
			loader.setController(systemTagPaneController);
			loader.setResources(i18nService.getI18NResourceBundlePos());
			Node node = (Node) loader.load();
			VBox.setVgrow(node, Priority.ALWAYS);
			
			systemTagPane.getChildren().add(node);
			UiUtils.anchorNodeToAnchorPaneSide(node);
		}
		catch (IOException e)
		{
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(e);
		}
		
		rootSplitPane.setDividerPositions(new double[]{0.5});
		
		visibleProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(BooleanUtils.isTrue(newValue)) {
					// Walks the workspace children from last to first; stock tree windows are
					// reached through their stock tree, other windows only if their controller
					// implements TagPaneActionInterface, and windows without a controller are
					// skipped.
					for(int i = BOPrimaryStageController.getWorkspacePane(customTagPane.getParent()).getChildren().size() - 1; i >= 0; i--) {
						Node child = BOPrimaryStageController.getWorkspacePane(customTagPane).getChildren().get(i);
						if(child instanceof InternalWindow) {
							Object controller = ((InternalWindow) child).getController();
							if(controller == null) {
								continue;
							}
							if(((InternalWindow) child).getController() instanceof StockTreeController) {
								((StockTreeController) ((InternalWindow) child).getController()).stockTree.setTagObjects();
								
							} else if(TagPaneActionInterface.class.isAssignableFrom(controller.getClass())) {
								((TagPaneActionInterface) controller).setTagObjects();
							}
						}
					}
				}
			}
			
		});
	}
	
	

	public boolean isVisible() {
		return isVisible.get();
	}
	
	public void setVisible(boolean isVisible) {
		this.isVisible.set(isVisible);
	}
	
	public SimpleBooleanProperty visibleProperty() {
		return isVisible;
	}
	
	/**
	 * Always passes false for the category flag; the three-argument setObjectIds lets callers pass
	 * true.
	 */
	public void setTagType(TagObjectType tagObjectType) {
		customTagPaneController.setTagType(tagObjectType, false);	
		systemTagPaneController.setTagType(tagObjectType, false);
	}
	
	public void setObjectIds(TagObjectType tagObjectType, List<Long> objectIds) {
		setObjectIds(tagObjectType, false, objectIds);
	}
	
	public void setObjectIds(TagObjectType tagObjectType, boolean isContainCategory, List<Long> objectIds) {
		this.objectIds = objectIds;
		if(isVisible()) {
			customTagPaneController.setTagType(tagObjectType, isContainCategory);
			systemTagPaneController.setTagType(tagObjectType, isContainCategory);
			customTagPaneController.setObjectIds(objectIds);
			systemTagPaneController.setObjectIds(objectIds);
			// With system tags, the system pane is added back if absent and the split set to half;
			// without, the divider moves to 1.0 and the pane stays in the items.
			if(systemTagPaneController.isHavingTags()) {
				if(!rootSplitPane.getItems().contains(systemTagPane)) {
					rootSplitPane.getItems().add(systemTagPane);
				}
				rootSplitPane.setDividerPositions(new double[]{0.5});
				
			} else if(!systemTagPaneController.isHavingTags()) {
				rootSplitPane.setDividerPositions(new double[]{1.0});
			}
		}
	}
	
	/**
	 * True if either pane's controller asks for the article category to be calculated
	 * automatically.
	 */
	public boolean isAutoCalcArticleCategory() {
		if(customTagPaneController.isAutoCalculateCategory() || systemTagPaneController.isAutoCalculateCategory()) {
			return true;
		}
		return false;
	}
}
