/*
 * Shows one product image in a box that scales it to fit while keeping its aspect ratio. The image
 * comes either from blob storage by article id or directly from a BufferedImage, and both routes
 * go through ImageVieweHelper into the single ImageView.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.awt.image.BufferedImage;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ProductThumbnailViewer extends VBox {
	ImageView imageViewer = new ImageView();
	
	@Inject
	BlobStorageService blobStorageService;
	
	@Inject
	PosConfigService posConfigService;
	
	public ProductThumbnailViewer() {
		super();
		this.setMinSize(0, 0);
		// -1 is Region.USE_COMPUTED_SIZE, so preferred and maximum sizes come from the content
		// while the minimum of zero lets the box shrink freely.
		this.setMaxSize(-1, -1);
		this.setPrefSize(-1, -1);

		this.getChildren().add(imageViewer);
		this.setAlignment(Pos.CENTER);
		// The image's fit box follows the pane's size; with preserveRatio the image fills
		// whichever dimension limits first.
		imageViewer.fitHeightProperty().bind((ObservableValue<? extends Number>) this.heightProperty());
        imageViewer.fitWidthProperty().bind((ObservableValue<? extends Number>) this.widthProperty());
        imageViewer.setPreserveRatio(true);
        imageViewer.setSmooth(true);
        imageViewer.setCache(true);
        this.heightProperty().addListener(new ChangeListener<Number>() {
        	@Override
        	public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        		// On each real height change the current image is set again; null or unchanged
        		// heights are skipped.
        		if(newValue == null) {
        			return;
        		}
        		
        		if(newValue.equals(oldValue)) {
        			return;
        		}
        		
        		System.out.println(newValue);
        		imageViewer.setImage(imageViewer.getImage());
        	}
		});
        
        UiUtils.anchorNodeToAnchorPaneSide(imageViewer);
        
        // Maximum width follows maximum height, so the two limits stay equal.
        this.maxWidthProperty().bind((ObservableValue<? extends Number>) this.maxHeightProperty());
	}

	public void setImage(long articleId) {
		BlobStorageWithBLOBs bsr = blobStorageService.getArticleMasterImageBlobIncMasterProduct(articleId);

		// No master image record, or one without a blob id, blanks the viewer.
		if(bsr == null || bsr.getBlobStorageId() == null) {
			clearImage();
		} else {
			try {
				// The blob is located by the host database name from the license config together
				// with the blob id; any failure is shown in an error dialog, and the previous
				// image stays.
				ImageVieweHelper.setThumbnailImage(posConfigService.getPosConfig().license.hostDatabaseName.value, bsr.getBlobStorageId(), imageViewer);
			} catch (Exception e1) {
				DialogHelper.displayErrorDialog(e1.getMessage());
			}
		}
	}
	
	public void setImage(BufferedImage bufferedImage) {
		ImageVieweHelper.setImage(bufferedImage, imageViewer);
	}
	
	public void clearImage() {
		imageViewer.setImage(null);
	}
}
