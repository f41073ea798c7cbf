/*
 * Base controller for the stock-tree detail pane. It is injected in its constructor, then
 * postIntial wires the FXML controls: an optional scrolling discount strip, the edit button panel,
 * and the image and long-description buttons. After that, setNodeToDisplay drives each display by
 * showing or hiding controls for the node's article type and delegating detail loading to
 * loadNodeDetail. The discount strip is a single unmanaged Text node moved by a Timeline.
 * Listeners on its bounds, the strip's width and the strip's visibility start and stop that
 * Timeline.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.ImageViewerController;
import co.lorvelin.pos.ui.bo.LongDescriptionManagerController;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DevUtil;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.Duration;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractStockEditController {

    @FXML
    HBox marqueeTextHBox;
    @FXML
    VBox rootPane;
    @FXML
    protected VBox stockDetailVBox;
    @FXML
    private Label articleIdLabel;
    @FXML
    HBox buttonPane;
    @FXML
    protected ImageView imageViewer;
    @FXML
    protected VBox imageFullDescVBox;
    @FXML
    Button openImageManagerButton;
    @FXML
    Button openFullTextManagerButton;


    /**
     * Created per controller and placed into imageFullDescVBox by initialTagList; setNodeToDisplay
     * feeds it the node model and controls its visibility.
     */
    protected TagGridPane tagGridPane = new TagGridPane();


    /**
     * Default editable mode of this control,can be changed
     */
    boolean isEditable = true;

    protected final static Logger LOGGER = LogManager.getLogger(AbstractStockEditController.class);
    @Inject
    protected BlobStorageService blobStorageService;
    @Inject
    protected ArticleService articleService;
    @Inject
    protected StockTreeService stockTreeService;
    @Inject
    ChannelService channelService;
    @Inject
    I18NService i18NService;
    @Inject
    protected UiResourceService uiService;
    @Inject
    UiControlService uiControlService;
    @Inject
    protected LongDescriptionManagerController longDescriptionManagerController;
    @Inject
    InternalWindowLayoutService internalWindowLayoutService;
    @Inject
    UiResourceService uiResourceService;

    /**
     * Holds the node currently displayed; the image and full-text buttons read it when clicked.
     */
    SimpleObjectProperty<LazyLoadTreeItem> nodeToDisplayProperty = new SimpleObjectProperty<>();


    @Inject
    protected ImageViewerController imageViewerController;
    @Inject
    public ObjectEditButtonPanel objectEditButtonPanel;
    @Inject
    private DiscountSchemeService discountSchemeService;
    @Inject
    private LicenseService licenseService;
    @Inject
    private ListClassService listClassService;


    protected abstract void loadNodeDetail();

    public abstract void handleSaveButtonAction();


    public abstract boolean hasUnsavedChange();

    public abstract void setUnsavedChange(boolean isUnsaved);

    public abstract AbstractArticleEditController.ObservableEditArticle getObservableEditArticle();
    public abstract int getChannelId();
    /**
     * Open image window. Different by Channel/Product
     */
    protected abstract void openImageWindow();

    /**
     * Open full text(long description) editor window. Different by Channel/Product
     */
    protected abstract void openFullTextWindow();


    public AbstractStockEditController(boolean isEditable) {
        this.isEditable = isEditable;
        AbstractApplication.context.injectMembers(this);
    }

    /**
     * Left margin of the scrolling discount text. The same margin is kept on the right when the
     * text fits.
     */
    private double DISCOUNT_MARQUEE_TEXT_OFFSET = 25;


    /**
     * One Text node is reused for every displayed node; only its text changes.
     */
    Text discountMarqueeText = new Text();

    public void postIntial() {
        // The discount strip is optional in the layout; when absent, all marquee setup is skipped
        // here and in setNodeToDisplay.
        if (marqueeTextHBox != null) {
            discountMarqueeText.setLayoutY(18);
            uiResourceService.addStyleClass(discountMarqueeText, "discount-marquee-text");
            // Unmanaged, so the HBox never repositions it; its layoutX is controlled only by the
            // timeline frames below.
            discountMarqueeText.setManaged(false);
            discountMarqueeText.setLayoutX(DISCOUNT_MARQUEE_TEXT_OFFSET);
            marqueeTextHBox.getChildren().add(discountMarqueeText);


            Timeline timeline = new Timeline();
            // A frame fires every 0.06 / 3.6 s (about 16.7 ms) and moves the text one pixel left,
            // which is roughly 60 pixels per second.
            KeyFrame updateFrame = new KeyFrame(Duration.seconds(0.06 / 3.6), new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    double tW = discountMarqueeText.getLayoutBounds().getWidth();
                    double pW = marqueeTextHBox.getWidth();
                    double layoutX = discountMarqueeText.getLayoutX();
                    // With offset 25, a 200 px text in a 300 px strip fits (25 + 200 + 25 = 250 ≤
                    // 300), so it is pinned at x = 25 and the timeline stops.
                    if (2 * DISCOUNT_MARQUEE_TEXT_OFFSET + tW <= pW &&
                            layoutX >= DISCOUNT_MARQUEE_TEXT_OFFSET) {
                        discountMarqueeText.setLayoutX(DISCOUNT_MARQUEE_TEXT_OFFSET);
                        timeline.stop();
                    } else {
                        // A 400 px text in a 300 px strip moves left until layoutX reaches -125,
                        // where its right end sits 25 px from the edge. It then jumps back to 25.
                        // A text that fits again after being scrolled also lands here and is reset
                        // before the next frame stops it.
                        if (layoutX + tW + DISCOUNT_MARQUEE_TEXT_OFFSET <= pW) {
                            layoutX = DISCOUNT_MARQUEE_TEXT_OFFSET;
                        } else {
                            layoutX = layoutX - 1;
                        }
                        discountMarqueeText.setLayoutX(layoutX);
                    }
                }
            });
            timeline.getKeyFrames().add(updateFrame);
            timeline.setCycleCount(Timeline.INDEFINITE);

            // Any change to the text bounds or strip width restarts the cycle, so a new discount
            // label or a resize is evaluated again from the text's current position.
            InvalidationListener listener = o -> {
                double width = discountMarqueeText.getLayoutBounds().getWidth();
                timeline.stop();
                timeline.play();
            };

            discountMarqueeText.layoutBoundsProperty().addListener(listener);
            marqueeTextHBox.widthProperty().addListener(listener);
            // Invalidation listeners run in registration order, so the restart above happens
            // before the check here.
            marqueeTextHBox.widthProperty().addListener((InvalidationListener) e -> {
                double textWidth = discountMarqueeText.getLayoutBounds().getWidth();
                double paneWidth = marqueeTextHBox.getWidth();
                // Starts scrolling when the strip is narrower than the text plus both margins. For
                // example, a 200 px text needs more than 250 px of strip to stay still.
                if (textWidth + 2 * DISCOUNT_MARQUEE_TEXT_OFFSET > paneWidth &&
                        timeline.getStatus() != Animation.Status.RUNNING) {
                    timeline.play();

                }
            });

            // Scrolling runs only while the strip is visible, so a hidden strip uses no animation
            // frames.
            marqueeTextHBox.visibleProperty().addListener((InvalidationListener) e -> {
                if (marqueeTextHBox.isVisible()) {
                    timeline.play();
                } else {
                    timeline.stop();
                }
            });
            // Hidden until setNodeToDisplay finds a non-blank discount label for a product.
            UiUtils.setComponentVisible(marqueeTextHBox, false);
        }

        // The full-text button visibility set here is overridden by the later call, which hides it
        // until a product node is shown.
        openImageManagerButton.setVisible(isEditable);
        setFullTextButtonVisible(isEditable);
        // The shared edit panel goes in front of the existing buttons. Delete is hidden, and save
        // goes to the subclass handler.
        buttonPane.getChildren().add(0, objectEditButtonPanel);
        objectEditButtonPanel.setDeleteButtonVisible(false);
        imageFullDescVBox.setVisible(false);
        objectEditButtonPanel.saveButton.setOnAction((e) -> this.handleSaveButtonAction());
        Tooltip.install(openImageManagerButton, new Tooltip(i18NService.getMessageForPos("key.stocktree.openimagemanager")));
        openImageManagerButton.setOnAction(event -> {
            // With no node displayed the click is ignored. Otherwise the image viewer receives
            // this controller and the article id before the window opens on a later FX pulse.
            if (getNodeToDisplay() == null) {
                return;
            }

            imageViewerController.setStockEditController(this);
            imageViewerController.setObjectId(getNodeToDisplay().getValue().getArticleData().getArticleId());
            Platform.runLater(() -> {
                openImageWindow();
            });

        });
        Tooltip.install(openFullTextManagerButton, new Tooltip(i18NService.getMessageForPos("key.stocktree.openfulltexteditor")));
        openFullTextManagerButton.setOnAction(event -> {
                    // The window is opened before the displayed node is passed to the
                    // long-description controller, and both steps are deferred with runLater.
                    Platform.runLater(() -> {
                        openFullTextWindow();
                        longDescriptionManagerController.setNodeToDisplay(nodeToDisplayProperty.get());
                    });
                }
        );
        // A read-only controller hides the whole button pane, including the edit panel and the
        // image button.
        if (!isEditable) {
            UiUtils.setComponentVisible(this.buttonPane, false);
        }
        setFullTextButtonVisible(false);
        initialTagList();
    }

    protected void initialTagList() {
        imageFullDescVBox.getChildren().add(tagGridPane);
    }

    public LazyLoadTreeItem getNodeToDisplay() {
        return nodeToDisplayProperty.get();
    }

    /**
     * A null node only hides the marquee and tag grid; the image box, full-text button and ID
     * label keep their previous state.
     */
    public void setNodeToDisplay(LazyLoadTreeItem nodeToDisplay) {

        nodeToDisplayProperty.set(nodeToDisplay);
        if (marqueeTextHBox != null) {
            UiUtils.setComponentVisible(marqueeTextHBox, false);
        }
        UiUtils.setComponentVisible(tagGridPane, false);
        if (nodeToDisplay != null) {
            // Any non-container type counts as a product; only products get the image/description
            // box, the full-text button and a discount lookup.
            boolean isProduct = !nodeToDisplay.getValue().getArticleType().isContainer();
            imageFullDescVBox.setVisible(isProduct);
            setFullTextButtonVisible(isProduct);
            articleIdLabel.setVisible(true);
            // Produces text such as "ID:123" from the article data's id.
            articleIdLabel.setText(new StringBuilder("ID:").append(nodeToDisplay.getValue().getArticleData().getArticleId().toString()).toString());

            if (isProduct) {
                // Looked up by channel id, the license's site id and the article id. When the
                // result is blank, the strip stays hidden even though the previous text remains in
                // the Text node.
                String text = discountSchemeService.getActiveDiscountLabel(getChannelId(), licenseService.getPosSiteId(), nodeToDisplay.getValue().getArticleId());

                if (StringUtils.isNotBlank(text)) {
                    discountMarqueeText.setText(text);
                    if (marqueeTextHBox != null) {
                        UiUtils.setComponentVisible(marqueeTextHBox, true);
                    }
                }
            }

            // Subclass detail loading runs before the tag grid gets the model.
            loadNodeDetail();
            tagGridPane.setTreeNodeModel(nodeToDisplay.getValue());
            // Option articles keep the tag grid hidden; every other type shows it.
            if (nodeToDisplay.getValue().getArticleType() != ArticleType.OptionArticle) {
                UiUtils.setComponentVisible(tagGridPane, true);
            }
        }
    }

    /**
     * Reloads only the subclass details; the discount strip and tags are not recomputed.
     */
    public void refresh() {
        loadNodeDetail();
    }


    private void setFullTextButtonVisible(boolean isVisible) {
        // The button stays hidden when the OS name from DevUtil contains "xp" in any letter case,
        // whatever isVisible says.
        openFullTextManagerButton.setVisible(isVisible && !DevUtil.getOsName().toLowerCase().contains("xp"));
    }
}
