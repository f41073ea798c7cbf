/*
 * Manages the images attached to one object, identified by objectId. It lists the default and
 * additional image blobs as thumbnail cells, previews the selected one, adds images by
 * drag-and-drop or through a file chooser, and marks a selected image as the master. setObjectId
 * and setStockEditController need to be called before the add, drop and master handlers run,
 * because those handlers pass objectId and call refresh on the stock editor. After each change,
 * setObjectId reloads the list from the blob service and the stock editor is refreshed.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractStockEditController;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.ImageView;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.stage.FileChooser;
import javafx.util.Callback;

import javax.inject.Inject;

public class ImageViewerController {
	@FXML
	Label imageDropBox;
	@FXML
	ListView<BlobStorageWithBLOBs> listOfImages;
	@FXML
	Button addButton;
	@FXML
	Button setMasterImageButton;
	/**
	 * This boxed Long stays null until setObjectId is called, and the save and master-image calls
	 * pass it along as is.
	 */
	private Long objectId;
	@FXML
	ImageView imageViewer;
	@Inject
	private BlobStorageService blobStorageService;
	@Inject
	private PosConfigService posConfigService;
	private AbstractStockEditController stockEditController;
	@Inject
	I18NService i18NService;

	@FXML
	private void initialize() {
		listOfImages.setFocusTraversable(false);
		addButton.setFocusTraversable(false);
		setMasterImageButton.setFocusTraversable(false);
		// A drag is accepted for copying if any file name ends in png, jpg, jpeg or gif, in any
		// letter case, so a drag holding "Photo.JPG" and "notes.txt" is accepted. The suffix is
		// matched without a dot.
		imageDropBox.setOnDragOver(e -> {
			Dragboard db = e.getDragboard();
			if (db.hasFiles()) {
				// accept the drag if at least one dragged file looks like an image
				boolean isAccept = false;
				for (File file : db.getFiles()) {
					if (file.getName().toLowerCase().endsWith("png") || file.getName().toLowerCase().endsWith("jpg")
							|| file.getName().toLowerCase().endsWith("jpeg")
							|| file.getName().toLowerCase().endsWith("gif")) {
						isAccept = true;
						break;
					}
				}
				if (isAccept)
					e.acceptTransferModes(TransferMode.COPY);
			} else {
				// A drag with no files is consumed and no transfer mode is accepted.
				e.consume();
			}
		});
		imageDropBox.setOnDragDropped(e -> {
			Dragboard db = e.getDragboard();
			boolean success = false;
			if (db.hasFiles()) {
				// Every dropped file is passed on, including files without an image suffix, and a
				// non-empty returned message is shown as an error dialog.
				String warningMessage = blobStorageService.saveArticleImageFiles(db.getFiles(), 100, objectId);
				if (!warningMessage.equals(""))
					DialogHelper.displayErrorDialog(warningMessage);
				success = true;
				stockEditController.refresh();
				setObjectId(objectId);
				// After reloading, the last entry in the list is selected.
				listOfImages.getSelectionModel().select(listOfImages.getItems().size() - 1);
			}
			// The drop is reported as complete only when the dragboard held files.
			e.setDropCompleted(success);
			e.consume();
		});

		addButton.setOnAction(e -> {
			final FileChooser fileChooser = new FileChooser();
			fileChooser.setTitle(i18NService.getMessageForPos("SelectImage"));
			fileChooser.getExtensionFilters().addAll(
					new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.jpeg", "*.gif"));

			// The dialog returns null when it is cancelled, and that case is skipped by the check
			// below.
			List<File> selectedFile = fileChooser.showOpenMultipleDialog(((Button) e.getSource()).getScene().getWindow());
			if (selectedFile != null && selectedFile.size() > 0) {
				String warningMessage = blobStorageService.saveArticleImageFiles(selectedFile, 100, objectId);
				if (!warningMessage.equals(""))
					DialogHelper.displayErrorDialog(warningMessage);
				setObjectId(objectId);
				stockEditController.refresh();
				listOfImages.getSelectionModel().select(listOfImages.getItems().size() - 1);
			}
		});

		listOfImages.setCellFactory(new Callback<ListView<BlobStorageWithBLOBs>, ListCell<BlobStorageWithBLOBs>>() {
			@Override
			public ListCell<BlobStorageWithBLOBs> call(ListView<BlobStorageWithBLOBs> list) {
				return new ImageThumbnailCell();
			}
		});

		// The selected blob is drawn into the main preview with the same helper the cells use. On
		// an IOException the preview is cleared, and entries with a null blob id keep the previous
		// image.
		listOfImages.getSelectionModel().selectedItemProperty()
				.addListener(new ChangeListener<BlobStorageWithBLOBs>() {
					@Override
					public void changed(ObservableValue<? extends BlobStorageWithBLOBs> observable,
							BlobStorageWithBLOBs oldValue, BlobStorageWithBLOBs newValue) {
						try {
							if (newValue != null && newValue.getBlobStorageId() != null)
								ImageVieweHelper.setThumbnailImage(
										posConfigService.getPosConfig().license.hostDatabaseName.value,
										newValue.getBlobStorageId(), imageViewer);
						} catch (IOException e) {
							e.printStackTrace();
							imageViewer.setImage(null);
						}
					}
				});

		setMasterImageButton.setOnAction(e -> {
			// The index is saved before setObjectId replaces the list and selects entry 0, and it
			// is selected again afterwards so the same position stays selected.
			int selectedIndex = listOfImages.getSelectionModel().getSelectedIndex();
			BlobStorageWithBLOBs selectedItem = listOfImages.getSelectionModel().getSelectedItem();
			if (selectedItem == null)
				return;
			// The entity relation id of the selected entry identifies which image becomes the
			// master.
			blobStorageService.setArticleMasterImage(objectId,
					selectedItem.getEntityRelation().getEntityRelationId());
			setObjectId(objectId);
			listOfImages.getSelectionModel().select(selectedIndex);
			stockEditController.refresh();
		});
	}

	/**
	 * Replaces the list with the object's default and additional images. It then selects the first
	 * entry, which makes the selection listener show its preview, or it clears the preview when
	 * there are no images.
	 */
	public void setObjectId(long objectId) {
		this.objectId = objectId;
		ObservableList<BlobStorageWithBLOBs> list = FXCollections.observableArrayList(
				blobStorageService.getArticleBlob(objectId, EntityRelationService.EntityRelationType.BlobStorageDefaultImage,
						EntityRelationService.EntityRelationType.BlobStorageAdditionalImage));
		listOfImages.getItems().clear();
		listOfImages.setItems(list);
		if (list.size() > 0)
			listOfImages.getSelectionModel().select(0);
		else
			imageViewer.setImage(null);
	}

	public AbstractStockEditController getStockEditController() {
		return stockEditController;
	}

	public void setStockEditController(AbstractStockEditController stockEditController) {
		this.stockEditController = stockEditController;
	}

	/**
	 * Labels each entry Primary when its relation type id matches the default-image type and
	 * Additional otherwise, and shows a thumbnail in a new ImageView. A thumbnail that fails to
	 * load leaves the graphic blank.
	 */
	class ImageThumbnailCell extends ListCell<BlobStorageWithBLOBs> {
		@Override
		public void updateItem(BlobStorageWithBLOBs item, boolean empty) {
			super.updateItem(item, empty);
			if (item != null) {
				if (item.getEntityRelation().getEntityRelationTypeId().shortValue() == EntityRelationService.EntityRelationType.BlobStorageDefaultImage.id)
					setText(i18NService.getMessageForPos("ImageViewer.Primary"));
				else
					setText(i18NService.getMessageForPos("ImageViewer.Additional"));

				ImageView imageView = new ImageView();
				try {
					if (item.getBlobStorageId() != null)
						ImageVieweHelper.setThumbnailImage(posConfigService.getPosConfig().license.hostDatabaseName.value,
								item.getBlobStorageId(), imageView);
				} catch (IOException e) {
					e.printStackTrace();
				}
				setGraphic(imageView);
			} else {
				// ListCells are reused, so an empty cell has to drop the text and graphic of any
				// item it showed before.
				setText(null);
				setGraphic(null);
			}
		}
	}
}
