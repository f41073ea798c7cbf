/*
 * Lets the user browse, edit, create, delete and assign HTML long descriptions of one article,
 * each stored as a blob. setNodeToDisplay puts the article into a property whose listener calls
 * loadData, which fills the list from blob storage and selects an entry. The list's selection
 * listener then copies that entry's body into the HTML editor and records it as the baseline. An
 * input handler on the editor sets the dirty flag once the editor body differs from that baseline,
 * and any change of article or entry while dirty first asks whether to save. Saving writes the
 * editor body through blobStorageService and reloads the list.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;
import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ListView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.InputEvent;
import javafx.scene.layout.VBox;
import javafx.scene.web.HTMLEditor;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LongDescriptionManagerController {
	
	@FXML
	VBox rootVBox;
	
	@FXML
	ListView<LongDescriptionItem> longDescriptionList;
	
	@FXML
	HTMLEditor wysiwygEditor;
	
	@FXML
	FontAwesomeIconView createButton;

	@FXML
	FontAwesomeIconView saveButton;

	@FXML
	MaterialIconView selectDefaultButton;

	@FXML
	FontAwesomeIconView selectButton;

	@FXML
	FontAwesomeIconView deleteButton;
	
	@Inject
	BlobStorageService blobStorageService;
	
	@Inject
	EntityRelationService entityRelationService;
	
	@Inject
	ChannelService channelService;
	
	@Inject
	I18NService i18NService;

	@Inject
	UiResourceService uiService;
	
	@Inject
	UiControlService uiControlService;
	
	/**
	 * Dirty flag for the editor; once set by the input handler it stays set until a load, save or
	 * save prompt clears it.
	 */
	private boolean isHtmlChanged = false;
	/**
	 * Baseline body of the entry shown in the editor, taken from the editor's own output so it
	 * compares like with like against later edits.
	 */
	private String htmlText = "";
	
	/**
	 * Blob id of the entry being edited; null when no entry is selected, so a save then passes a
	 * null id to saveFullText.
	 */
	private Long blobStorageIdInEdit = null;
	/**
	 * Holds the tree item whose article is shown; every change runs the listener registered in
	 * initialize.
	 */
	private SimpleObjectProperty<LazyLoadTreeItem> nodeToDisplayProperty = new SimpleObjectProperty<>();
	
	private static final Logger LOGGER = LogManager.getLogger(LongDescriptionManagerController.class);
	/**
	 * Captures what lies between the body tag written by HTML_PREFIX and the closing body tag.
	 * DOTALL lets '.' cross line breaks, so a body spanning lines still matches.
	 */
	private static final Pattern REGEX_PATTERN_EXTRACT_BODY = Pattern.compile("(?<=<body\\scontenteditable=\"true\">).*(?=</body>)", Pattern.DOTALL);
	/**
	 * The body tag written here is the one REGEX_PATTERN_EXTRACT_BODY looks for, so the two must
	 * stay in step.
	 */
	private static final String HTML_PREFIX = "<html><head></head><body contenteditable=\"true\">";
	private static final String HTML_SUFIX = "</body></html>";
	
	
	@FXML
	private void initialize() {
		
		// Before the article changes, pending edits are offered for saving against the old article
		// and the entry still in edit, and only then is the new article loaded.
		nodeToDisplayProperty.addListener(new ChangeListener<LazyLoadTreeItem>() {

			@Override
			public void changed(ObservableValue<? extends LazyLoadTreeItem> observable, LazyLoadTreeItem oldValue,
					LazyLoadTreeItem newValue) {
				if(isHtmlChanged()) {
					promptSaveDialog(oldValue, blobStorageIdInEdit);
				}
				loadData(newValue);
			}
		});
		
		// Does nothing once the flag is set, so the body comparison runs only until the first
		// detected change.
		EventHandler<InputEvent> WysiwygKeyTypedListner = new EventHandler<InputEvent>() {

			@Override
			public void handle(InputEvent event) {
				if(isHtmlChanged()) {
					return;
				}
				String body = getHtmlBody(wysiwygEditor.getHtmlText());
				// Any input event counts, but the flag is set only if the body really differs: a
				// click or a caret move leaves it clear.
				if(htmlText.length() != body.length() || !htmlText.equals(body)) {
					setHtmlChanged(true);
				}
				if(LOGGER.isDebugEnabled()) {
					LOGGER.debug(new StringBuilder("isHtmlChanged: ").append(isHtmlChanged()).append(" htmlText: ").append(htmlText)
							.append("\nwysiwyg Body: ").append(body).toString());
				}
			}
			
		};
		wysiwygEditor.addEventHandler(InputEvent.ANY, WysiwygKeyTypedListner);
		
		
		// A selection change while dirty first offers to save the entry being left; a save reloads
		// the list, so the chosen item is selected again by id, and that nested selection fills
		// the editor.
		longDescriptionList.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<LongDescriptionManagerController.LongDescriptionItem>() {

			@Override
			public void changed(ObservableValue<? extends LongDescriptionItem> observable, LongDescriptionItem oldValue,
					LongDescriptionItem newValue) {
				if(isHtmlChanged()) {
					promptSaveDialog(oldValue == null ? null : Long.valueOf(oldValue.getBlobStorageId()));
					// A save reloads the list, so the choice the user made is made again on the
					// reloaded items, whose selection fills the editor.
					if(longDescriptionList.getSelectionModel().getSelectedItem() != newValue) {
						if(newValue == null) {
							longDescriptionList.getSelectionModel().clearSelection();
						} else {
							selectByBlobStorageId(newValue.getBlobStorageId());
						}
						return;
					}
				}
				// Detaching the handler while the text is replaced and the baseline reset keeps
				// events during the swap from flagging the load as an edit.
				wysiwygEditor.removeEventHandler(InputEvent.ANY, WysiwygKeyTypedListner);
				setHtmlChanged(false);
				if(newValue == null) {
					blobStorageIdInEdit = null;
					wysiwygEditor.setHtmlText("");
				} else {
					blobStorageIdInEdit = newValue.getBlobStorageId();
					wysiwygEditor.setHtmlText(new StringBuilder(HTML_PREFIX).append(newValue.getProductDescription()).append(HTML_SUFIX).toString());
				}
				// Reading the baseline back from the editor, not from the stored text, means the
				// editor's own rewriting of the markup does not count as a change.
				htmlText = getHtmlBody(wysiwygEditor.getHtmlText());
				wysiwygEditor.addEventHandler(InputEvent.ANY, WysiwygKeyTypedListner);
			}
		});
		
		
		// Clearing the selection empties the editor and sets the edit id to null, so the next save
		// goes through with no existing blob id.
		createButton.setOnMousePressed(e ->{

			longDescriptionList.getSelectionModel().clearSelection();
			
		});
		Tooltip.install(createButton, new Tooltip(i18NService.getMessageForPos("ToolTip.AddLongDescription")));
		
		saveButton.setOnMousePressed(e ->{

			if(isHtmlChanged()) {
				save();
			}
			
		});
		Tooltip.install(saveButton, new Tooltip(i18NService.getMessageForPos("ToolTip.SaveLongDescription")));
		
		// Pending edits are saved first, then the selected entry is recorded as the article's
		// default description.
		selectDefaultButton.setOnMousePressed(e ->{
			if(isHtmlChanged()) {
				save();
			}
			if(longDescriptionList.getSelectionModel().getSelectedItem() == null) {
				return;
			}
			entityRelationService.setDefaultProductLongDescription(getNodeToDisplay().getValue().getArticleId(), longDescriptionList.getSelectionModel().getSelectedItem().getBlobStorageId());
			
		});
		Tooltip.install(selectDefaultButton, new Tooltip(i18NService.getMessageForPos("ToolTip.SelectDefaultLongDescription")));
		
		// Like the default button, but records the selected entry for the channel of the article's
		// root.
		selectButton.setOnMousePressed(e ->{
			if(isHtmlChanged()) {
				save();
			}
			if(longDescriptionList.getSelectionModel().getSelectedItem() == null) {
				return;
			}
			entityRelationService.setChannelProductLongDescription(getNodeToDisplay().getValue().getArticleId(), getChannelId(getNodeToDisplay()), longDescriptionList.getSelectionModel().getSelectedItem().getBlobStorageId());
			
		});
		Tooltip.install(selectButton, new Tooltip(i18NService.getMessageForPos("ToolTip.SelectLongDescription")));
		
		deleteButton.setOnMousePressed(e ->{
			
			// Deletes only a selected entry with a positive blob id and only after the user
			// confirms, then reloads the list for the same article.
			if(longDescriptionList.getSelectionModel().getSelectedItem() != null && longDescriptionList.getSelectionModel().getSelectedItem().getBlobStorageId() > 0 &&
					DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("LongDescription.Delete"), getOwner())) {
				blobStorageService.deleteProductDescription(longDescriptionList.getSelectionModel().getSelectedItem().getBlobStorageId());
				loadData(getNodeToDisplay());
			}
			
		});
		Tooltip.install(deleteButton, new Tooltip(i18NService.getMessageForPos("ToolTip.DeleteLongDescription")));
	}
	
	/**
	 * One row of the list: the label shown, the blob id and the stored HTML body.
	 */
	private class LongDescriptionItem
	{
		private String description;
		private long blobStorageId;
		private String productDescription;
		
		public LongDescriptionItem(String description, long blobStorageId, String productDescription)
		{
			this.description = description;
			this.setBlobStorageId(blobStorageId);
			this.productDescription = productDescription;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		/**
		 * ListView's default cells show this text, so the label is what the user sees.
		 */
		@Override
		public String toString()
		{
			return description;
		}

		public String getProductDescription() {
			return productDescription;
		}

		public void setProductDescription(String productDescription) {
			this.productDescription = productDescription;
		}

		public long getBlobStorageId() {
			return blobStorageId;
		}

		public void setBlobStorageId(long blobStorageId) {
			this.blobStorageId = blobStorageId;
		}
		
	}
	
	/**
	 * Returns the trimmed text between the body tag and the last closing body tag, or an empty
	 * string when the prefix tag is absent; for example a body of " <p>x</p> " yields "<p>x</p>".
	 */
	private String getHtmlBody(String html) {
		Matcher matcher = REGEX_PATTERN_EXTRACT_BODY.matcher(html);
		if(matcher != null && matcher.find()) {
			return matcher.group().trim();
		}
		return "";
	}
	
	/**
	 * Resets list, baseline and flag first; a null item or a container article disables the whole
	 * panel and empties the editor.
	 */
	private void loadData(LazyLoadTreeItem newValue) {
		
		longDescriptionList.getItems().clear();
		htmlText = "";
		setHtmlChanged(false);
		
		if(newValue == null || newValue.getValue().getArticleType().isContainer()) {
			rootVBox.setDisable(true);
			wysiwygEditor.setHtmlText("");
			return;
		}
		rootVBox.setDisable(false);
		long articleId = newValue.getValue().getArticleId();
		List<EntityRelation> relations = entityRelationService.get(articleId, EntityRelationService.EntityRelationClassficiation.ARTICLE_BLOB, EntityRelationService.EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION);
		
		// Zero means none found: a relation with no int value names the default blob, and one
		// whose int value equals the channel id names the channel's blob.
		int defaultProductDescriptionBlobId = 0;
		int channelSpecificBlobId = 0;
		for(EntityRelation er : relations) {
			if(er.getEntityRelationIntValue() == null) {
				defaultProductDescriptionBlobId = er.getEntityId2().intValue();
				
			} else if(er.getEntityRelationIntValue().intValue() == getChannelId(getNodeToDisplay())) {
				channelSpecificBlobId = er.getEntityId2().intValue();
			}
		}
		
		List<BlobStorageWithBLOBs> blobStorages = blobStorageService.getArticleBlob(getNodeToDisplay().getValue().getArticleId(),
				new EntityRelationService.EntityRelationType[]{EntityRelationService.EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION});
		// The default entry goes to the top with a localized label, others read like "ID: 42";
		// with relations null to 7 and channel 3 to 9 on channel 3, the list is the default (7)
		// then "ID: 9".
		for(BlobStorageWithBLOBs bs : blobStorages) {
			String description = new StringBuilder("ID: ").append(bs.getBlobStorageId()).toString();
			if(bs.getBlobStorageId().longValue() == defaultProductDescriptionBlobId) {
				description = i18NService.getMessageForPos("LongDescription.Default");
				longDescriptionList.getItems().add(0, new LongDescriptionItem(description, bs.getBlobStorageId(), bs.getTextBlob()));
				
			} else {
				longDescriptionList.getItems().add(new LongDescriptionItem(description, bs.getBlobStorageId(), bs.getTextBlob()));
			}
		}
		
		// Selecting fires the selection listener, which fills the editor; the channel's entry
		// wins, otherwise the first row, which is the default when one exists.
		if(longDescriptionList.getItems().size() > 0) {
			if(channelSpecificBlobId > 0) {
				selectByBlobStorageId(channelSpecificBlobId);
				
			} else {
				longDescriptionList.getSelectionModel().select(0);
			}
		} else {
			wysiwygEditor.setHtmlText("");
		}
	}
	
	/**
	 * Selects the first list item with this blob id. Nothing changes when no item has it.
	 */
	private void selectByBlobStorageId(long blobStorageId) {
		for(LongDescriptionItem item : longDescriptionList.getItems()) {
			if(item.getBlobStorageId() == blobStorageId) {
				longDescriptionList.getSelectionModel().select(item);
				break;
			}
		}
	}
	
	/**
	 * The channel comes from the root article of the tree item, not from the item itself.
	 */
	private int getChannelId(LazyLoadTreeItem treeItem) {
		return channelService.getChannelId(treeItem.getValue().getRootArticleId()); 
	}
	
	private void promptSaveDialog(Long blobStorageId) {
		promptSaveDialog(getNodeToDisplay(), blobStorageId);
	}
	
	/**
	 * The flag is cleared whether or not the user saves, so answering no discards the pending
	 * edit.
	 */
	private void promptSaveDialog(LazyLoadTreeItem treeItem, Long blobStorageId) {
		System.out.println(htmlText);
		if(DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("LongDescription.SaveChange"), getOwner())) {
			save(treeItem, blobStorageId);
		}
		setHtmlChanged(false);
	}
	
	public void save() {
		save(getNodeToDisplay(), blobStorageIdInEdit);
	}
	
	/**
	 * Saves the current editor body, which at prompt time still shows the entry being left; a
	 * blank body saves nothing and leaves the flag set.
	 */
	private void save(LazyLoadTreeItem treeItem, Long blobStorageId) {
		String productDescription = getHtmlBody(wysiwygEditor.getHtmlText());
		if(StringUtils.isNotBlank(productDescription)) {
			try {
				blobStorageService.saveFullText(blobStorageId, treeItem.getValue().getArticleId(), getChannelId(treeItem), productDescription);
				setHtmlChanged(false);
				// On success the list is rebuilt from storage, which also reselects an entry and
				// resets the baseline.
				loadData(getNodeToDisplay());
			} catch(IOException e) {
				LOGGER.error(e.getMessage(), e);
				DialogHelper.displayErrorDialog(e, getOwner());
			}
		}
	}
	
	/**
	 * Setting null first makes the property change even when the same item is passed again, so the
	 * article always reloads.
	 */
	public void setNodeToDisplay(LazyLoadTreeItem nodeToDisplay) {
		nodeToDisplayProperty.set(null);
		nodeToDisplayProperty.set(nodeToDisplay);
	}
	
	private LazyLoadTreeItem getNodeToDisplay() {
		return nodeToDisplayProperty.get();
	}

	public boolean isHtmlChanged() {
		return isHtmlChanged;
	}

	public void setHtmlChanged(boolean isHtmlChanged) {
		this.isHtmlChanged = isHtmlChanged;
	}
	
	private Window getOwner() {
		return UiUtils.getWindowContainer(rootVBox);
	}
}
