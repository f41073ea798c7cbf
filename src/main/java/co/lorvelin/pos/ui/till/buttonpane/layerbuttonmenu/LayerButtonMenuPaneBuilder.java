/*
 * Builds a JavaFX grid of menu buttons for a tree of folder and leaf items that is read from an
 * XML config file, with breadcrumb navigation, paging and right-click menus, while subclasses
 * supply labels, actions, enablement and insertion. Post-construction loads the config, falling
 * back to the newest backup, then walks the tree to link each child to its parent, pre-draw its
 * control and register a breadcrumb for each folder, before laying out and filling the grid. Later
 * calls to refresh, the paging methods and updateLevel share parentOfNodeOnDisplay,
 * firstNodeIndexOnDisplay and lastNodeOnDisplay. Drawn controls stay in controlCache until
 * invalidCache drops them. saveConfig writes through a temp file and keeps timestamped copies in a
 * backup folder beside the config.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.XmlUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Screen;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.imageio.ImageIO;
import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.BreadCrumbBar;

public abstract class LayerButtonMenuPaneBuilder {
    /**
     * Preferred row height, and the height subtracted from a button when sizing its square
     * background-image pane.
     */
    private static final int LABEL_HEIGHT=30;

    /**
     * The grid that shows one page of the current folder's children; its cell count per page is
     * numOfRow times numOfCol.
     */
    GridPane buttonPane = new GridPane();

    /**
     * Must be set through setContextMenu before setOwner or any right-click, since those call it
     * without a null check.
     */
    LayerButtonPaneContextMenu contextMenu;

    @Inject
    UiResourceService uiResourceService;

    @Inject
    protected TransactionService transactionService;
    @Inject
    private PosConfigService posConfigService;

    BreadCrumbBar<BreadCrumBoxItem> breadCrumbBar = new BreadCrumbBar<BreadCrumBoxItem>();

    ProductLayerButtonMenuConfig config = new ProductLayerButtonMenuConfig();

    static final Logger LOGGER = LogManager.getLogger(LayerButtonMenuPaneBuilder.class);

    /**
     * Folder whose children fill the grid; each change also updates isTopLevelProperty through the
     * listener added after construction.
     */
    SimpleObjectProperty<ProductLayerButtonMenuConfig.Item> parentOfNodeOnDisplay = new SimpleObjectProperty<ProductLayerButtonMenuConfig.Item>();
    /**
     * Index in the current folder's children of the first item shown; it is a multiple of the page
     * size only when reached through updateLevel and the paging methods.
     */
    private SimpleIntegerProperty firstNodeIndexOnDisplay = new SimpleIntegerProperty(0);
    /**
     * Last child placed by refresh, or null when the folder's children ran out before the grid
     * filled; nextPage starts after it.
     */
    private ProductLayerButtonMenuConfig.Item lastNodeOnDisplay;
    /**
     * Relative to the working directory, matching the relative path later passed to setImage for
     * blob icons.
     */
    private static final File BLOB_IMAGE_CACHE_FOLDER = new File("cache/hospitality-images");

    /**
     * One breadcrumb tree node per FOLDER item, so refresh can select the crumb for the current
     * folder.
     */
    HashMap<ProductLayerButtonMenuConfig.Item, TreeItem<BreadCrumBoxItem>> breadCrumbItemMap = new HashMap<ProductLayerButtonMenuConfig.Item, TreeItem<BreadCrumBoxItem>>();

    // when select a item in breadcrumb bar, it changes product menu button level and refresh the whole pane, again breadcrumb bar refreshed again, bad, so we pause handle breadcrumb event when change product menu button level.
    private boolean pauseBreadCrumbBarListner = false;

    /**
     * Wraps an item for the breadcrumb bar, which shows each crumb by its toString.
     */
    class BreadCrumBoxItem {
        private ProductLayerButtonMenuConfig.Item item;

        BreadCrumBoxItem(ProductLayerButtonMenuConfig.Item item) {
            this.item = item;
        }

        /**
         * A blank label becomes "/", and short labels are padded. For example "A" is right-padded
         * to "A  " and then left-padded to "  A  "; "abcd" already has 3 characters and only gets
         * one leading space, giving " abcd".
         */
        public String toString() {
            String label = getLabelText(item);
            if (StringUtils.isBlank(label)) {
                label = "/";
            }

            // if the label is too short, outputted string is squeezed, so we add extra padding to it.
            if (label.length() < 5) {
                label = StringUtils.rightPad(label, 3, " ");
                label = StringUtils.leftPad(label, 5, " ");
            }
            return label;
        }

        public ProductLayerButtonMenuConfig.Item getItem() {
            return item;
        }
    }

    protected SimpleBooleanProperty isLastPageProperty = new SimpleBooleanProperty(true);
    protected SimpleBooleanProperty isFirstPageProperty = new SimpleBooleanProperty(true);
    protected SimpleBooleanProperty isTopLevelProperty = new SimpleBooleanProperty(true);

    /**
     * Source of the config, and also the anchor for the backup folder and the icon folder used in
     * drawButton.
     */
    File configFile;

    /**
     * Drawn button controls keyed by item, reused by every refresh until invalidCache removes the
     * entry.
     */
    private HashMap<ProductLayerButtonMenuConfig.Item, StackPane> controlCache = new HashMap<ProductLayerButtonMenuConfig.Item, StackPane>();

    public LayerButtonMenuPaneBuilder(File configFile) {
        this.configFile = configFile;
    }

    @PostConstruct
    private void postConstruce() {
        breadCrumbBar.setFocusTraversable(false);
        UiUtils.anchorNodeToAnchorPaneSide(buttonPane);

        if (configFile.exists()) {
            try {
                // On a read failure it retries the same file, then swaps in the newest backup via
                // restoreFile and reads once more; if all three fail, the first exception is
                // logged and shown.
                config = (ProductLayerButtonMenuConfig) XmlUtil.deserialize(ProductLayerButtonMenuConfig.class, configFile);
            } catch (JAXBException | IOException ex) {
                try {
                    config = (ProductLayerButtonMenuConfig) XmlUtil.deserialize(ProductLayerButtonMenuConfig.class, configFile);
                } catch (Exception e2) {
                    try {
                        // use the last backup file as the true config file.
                        restoreFile(configFile);

                        config = (ProductLayerButtonMenuConfig) XmlUtil.deserialize(ProductLayerButtonMenuConfig.class, configFile);
                    } catch (Exception e3) {
                        LOGGER.error(ex.getMessage(), ex);
                        DialogHelper.displayErrorDialog(ex, getOwner());
                    }
                }
            }

            // The root crumb goes in first so that crumbs for child folders can attach under it.
            addNewBreadCrumbItem(config.root);

            TreeWalker walker = new TreeWalker(config.root);

            Visitor visitor = new Visitor() {
                // Each child's parent is set before addNewBreadCrumbItem, because that method
                // looks up the parent's crumb to attach the child to.
                public void visit(VisitedElement visitedElement) throws Exception {
                    if (visitedElement.getChildrenToVisit() == null) {
                        return;
                    }

                    for (VisitedElement child : visitedElement.getChildrenToVisit()) {
                        ProductLayerButtonMenuConfig.Item item = (ProductLayerButtonMenuConfig.Item) child;
                        item.parent = (ProductLayerButtonMenuConfig.Item) visitedElement;

                        if (!controlCache.containsKey(item)) {
                            controlCache.putIfAbsent(item, drawButton(item));
                        }

                        addNewBreadCrumbItem(item);
                    }
                }
            };

            try {
                walker.visitThisAndAllChildren(visitor);
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        } else {
            // With no file, a fresh config gets a FOLDER root and a grid size matched to common
            // screen sizes.
            config.root.type = ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.FOLDER;
            addNewBreadCrumbItem(config.root);

            Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
            double width = primaryScreenBounds.getWidth();
            double height = primaryScreenBounds.getHeight();

            // Exact comparisons, so a width such as 1366 or a height such as 900 leaves the value
            // the config object already holds.
            if (width == 1024) {
                config.numOfCol = 5;
            } else if (width == 1280) {
                config.numOfCol = 6;
            } else if (width == 1920) {
                config.numOfCol = 8;
            }

            if (height == 768) {
                config.numOfRow = 5;
            } else if (height == 800) {
                config.numOfRow = 6;
            } else if (height == 1080) {
                config.numOfRow = 8;
            }
        }

        parentOfNodeOnDisplay.addListener((InvalidationListener) observable -> {
                isTopLevelProperty.set((parentOfNodeOnDisplay.get() == config.root));
            });

        // Selected before the selection listener is attached, so this first selection does not
        // trigger updateLevel.
        breadCrumbBar.setSelectedCrumb(breadCrumbItemMap.get(config.root));

        breadCrumbBar.selectedCrumbProperty().addListener((InvalidationListener) observable -> {
                if (!pauseBreadCrumbBarListner) {
                    // A crumb picked by the user switches the grid to that folder; refresh sets
                    // the flag so its own selection does not loop back here.
                    updateLevel(breadCrumbBar.selectedCrumbProperty().get().getValue().item);
                }
            });
        parentOfNodeOnDisplay.set(config.root);

        buttonPane.setHgap(10);
        buttonPane.setVgap(10);

        buttonPane.setOnContextMenuRequested(e -> {
                // Only clicks on empty grid area count here, and the button panes consume their
                // own requests; the menu then targets the current folder with the second argument
                // true.
                if (e.getTarget() == buttonPane) {
                    getContextMenu().setConfigNode(parentOfNodeOnDisplay.get(), true);
                    getContextMenu().show(buttonPane.getScene().getWindow(), e.getScreenX(), e.getScreenY());
                }
            });
        // Rows and columns must exist before refresh fills cells by row and column index.
        setGridPaneLayout();

        refresh();

        afterPostConstruct();
    }

    /**
     * Keeps the unreadable file as backup/broken_<base>_<yyyyMMddHHmmss>.xml, then replaces the
     * config with the newest backup. If there is no backup, nothing changes and the caller's third
     * read fails again.
     */
    private void restoreFile(File configFile) throws IOException {
        File latestBackupFile = getLatestBackupFile(configFile);

        if (latestBackupFile != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

            File backupFolder = getBackupFolder(configFile);
            File backupFile = new File(backupFolder.getAbsolutePath() + "/broken_" + FilenameUtils.getBaseName(configFile.getName()) + "_" + sdf.format(new Date()) + ".xml");
            FileUtils.copyFile(configFile, backupFile);

            configFile.delete();

            FileUtils.copyFile(latestBackupFile, configFile);
        }
    }

    private File getBackupFolder(File configFile) {
        // The folder is named "backup" and sits beside the config file; saveConfig builds the same
        // path on its own.
        return new File(configFile.getParentFile().getAbsolutePath() + "/backup");
    }

    private File getLatestBackupFile(File configFile) {
        File backupFolder = getBackupFolder(configFile);

        if (backupFolder.exists()) {
            String fileNameWithoutExtension = FilenameUtils.getBaseName(configFile.getName());

            FilenameFilter fileNameFilter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        // Matches XML files whose names start with the config's base name. Copies
                        // named broken_... do not match unless the base name itself starts that
                        // way.
                        if (name.startsWith(fileNameWithoutExtension) && "xml".equalsIgnoreCase(FilenameUtils.getExtension(name))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            String[] files = backupFolder.list(fileNameFilter);
            // Names are <base>_<yyyyMMddHHmmss>.xml, so sorting them as strings puts them in time
            // order, with the newest last.
            Arrays.sort(files);

            if (files.length > 0) {
                // only keep 60 backup files.
                if (files.length > 60) {
                    File oldestFile = new File(backupFolder, files[0]);
                    oldestFile.delete();
                }

                return new File(backupFolder.getAbsolutePath() + "/" + files[files.length - 1]);
            }
        }

        return null;
    }

    /**
     * Text for both the button label and the breadcrumb crumb.
     */
    protected abstract String getLabelText(ProductLayerButtonMenuConfig.Item item);

    /**
     * Called by drawButton only when a blob id is non-zero and its cached jpg is missing.
     */
    protected BlobStorageWithBLOBs getIconFromDb(ProductLayerButtonMenuConfig.Item item) {
        return null;
    }

    /**
     * The default of 0 makes drawButton skip the image cache and take the default-icon branch.
     */
    protected int getBlobStorageFromDb(ProductLayerButtonMenuConfig.Item item) {
        return 0;
    }

    /**
     * Invoked on a primary-button press for any item that is not a FOLDER; folders navigate
     * instead.
     */
    protected abstract void handleButtonAction(ProductLayerButtonMenuConfig.Item item);

    /**
     * Adding a new item is left to the subclass.
     */
    protected abstract void contextMenuAdd(ProductLayerButtonMenuConfig.Item item, boolean sameLevel);

    protected abstract void contextMenuAddBefore(ProductLayerButtonMenuConfig.Item item, boolean sameLevel);

    /**
     * A false result disables the whole inner button pane, which blocks both clicks and the
     * context menu on it.
     */
    public abstract boolean isButtonEnable(ProductLayerButtonMenuConfig.Item item);

    /**
     * Called once when drawButton builds a control and again each time addControl places a
     * non-BLANK control, so it runs on every refresh.
     */
    protected void postDrawButton(StackPane button, ProductLayerButtonMenuConfig.Item node) {
    }

    protected abstract void afterPostConstruct();

    protected void setOwner(Window owner) {
        // Also registers this builder with the context menu, so setContextMenu has to be called
        // first.
        this.owner = owner;

        getContextMenu().setOwner(owner);
        getContextMenu().setLayerButtonMenuPaneBuilder(this);
    }

    protected BreadCrumbBar<BreadCrumBoxItem> getBreadCrumbBar() {
        return breadCrumbBar;
    }

    protected GridPane getButtonPane() {
        return buttonPane;
    }

    public void setNavigateButtonEnable() {
        // Worked example with 5 rows and 6 columns, so 30 per page, and 45 children. At index 0 it
        // is first but not last, since 45 > 30. At index 30 it is last, since 45 <= 60. The
        // current folder's children must be non-null here.
        isFirstPageProperty.set(firstNodeIndexOnDisplay.get() == 0);
        isLastPageProperty.set(parentOfNodeOnDisplay.get().children.size() <= (firstNodeIndexOnDisplay.get() + (config.numOfRow * config.numOfCol)));
    }
    public void setGridPaneLayout() {
        // Clears the placed controls too, so call refresh afterwards to refill the grid with the
        // new row and column counts.
        buttonPane.getChildren().clear();
        buttonPane.getRowConstraints().clear();

        for (int i = 0; i < config.numOfRow; i++) {
            RowConstraints row = new RowConstraints();
            row.setFillHeight(true);
            row.setVgrow(Priority.SOMETIMES);
            row.setMinHeight(10.0);
            row.setPrefHeight(LABEL_HEIGHT);
            // -1 leaves the maximum and percentage unset, so rows share the spare height by their
            // grow priority; columns below do the same.
            row.setMaxHeight(-1.0);
            row.setPercentHeight(-1.0);
            buttonPane.getRowConstraints().add(row);
        }

        buttonPane.getColumnConstraints().clear();

        for (int i = 0; i < config.numOfCol; i++) {
            ColumnConstraints col = new ColumnConstraints();
            col.setFillWidth(true);
            col.setHgrow(Priority.SOMETIMES);
            col.setMinWidth(10.0);
            col.setPrefWidth(100.0);
            col.setMaxWidth(-1.0);
            col.setPercentWidth(-1.0);

            buttonPane.getColumnConstraints().add(col);
        }
    }

    public void saveConfig() {
        // The config is serialized to "<path>_tmp" first, so a failed write does not touch the
        // existing file.
        File tempFile = new File(configFile.getAbsolutePath() + "_tmp");

        if (tempFile.exists()) {
            tempFile.delete();
        }

        try {
            File file = configFile.getParentFile();

            if (!file.exists()) {
                file.mkdirs();
            }

            File latestBackupFile = getLatestBackupFile(configFile);

            if (configFile.exists()) {
                // Backs up the current file only when it differs from the newest backup, so
                // repeated saves without changes add no copies.
                if ((latestBackupFile == null) || !FileUtils.contentEquals(latestBackupFile, configFile)) {
                    // only backup the file if there is any different
                    File backupFolder = new File(file.getAbsolutePath() + "/backup");

                    if (!backupFolder.exists()) {
                        backupFolder.mkdirs();
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    File backupFile = new File(backupFolder.getAbsolutePath() + "/" + FilenameUtils.getBaseName(configFile.getName()) + "_" + sdf.format(new Date()) + ".xml");
                    FileUtils.copyFile(configFile, backupFile);
                }
            }

            XmlUtil.serialize(config, tempFile);

            if (configFile.exists()) {
                configFile.delete();
            }

            // The old file is deleted first, then the temp file takes its name.
            tempFile.renameTo(configFile);
        } catch (JAXBException | IOException ex) {
            // Removes a partly written temp file so the next save starts fresh.
            if (tempFile.exists()) {
                tempFile.delete();
            }

            LOGGER.error(ex.getMessage(), ex);
            DialogHelper.displayErrorDialog(ex, getOwner());
        }
    }

    public void refresh() {
        if (StringUtils.isNotBlank(config.buttonPaneStyle)) {
            buttonPane.setStyle(config.buttonPaneStyle);
        }

        // Selecting the crumb fires the bar's listener, and the flag stops that listener from
        // calling updateLevel, which would call refresh again.
        pauseBreadCrumbBarListner = true;

        TreeItem<BreadCrumBoxItem> breadCrumbItem = breadCrumbItemMap.get(parentOfNodeOnDisplay.get());
        breadCrumbBar.setSelectedCrumb(breadCrumbItem);

        pauseBreadCrumbBarListner = false;

        buttonPane.getChildren().clear();

        if (parentOfNodeOnDisplay.get() != null && (parentOfNodeOnDisplay.get().children != null) && parentOfNodeOnDisplay.get().children.size() > 0) {
            // firstNodeIndexOnDisplay must be a valid index into the children here; it starts at 0
            // and is reset by updateLevel.
            lastNodeOnDisplay = parentOfNodeOnDisplay.get().children.get(firstNodeIndexOnDisplay.get());
            int rowCounter = 0;
            int colCounter = 0;

            // Fills cells left to right, then top to bottom, following getSibling. With 5 rows and
            // 6 columns, the 30th item moves the counters to row 5, and the loop breaks with
            // lastNodeOnDisplay still pointing at that placed item.
            while (lastNodeOnDisplay != null) {
                addControl(lastNodeOnDisplay, rowCounter, colCounter);

                colCounter++;

                if (colCounter >= config.numOfCol) {
                    colCounter = 0;
                    rowCounter++;
                }

                if (rowCounter >= config.numOfRow) {
                    break;
                }

                lastNodeOnDisplay = lastNodeOnDisplay.getSibling();
            }

        }
        // Runs even for an empty folder, so both paging flags are recomputed after every refresh.
        setNavigateButtonEnable();
    }

    void nextPage() {
        // Starts the next page right after the last placed item. For example, after items 0 to 29
        // were shown, the next page starts at index 30.
        firstNodeIndexOnDisplay.set(parentOfNodeOnDisplay.get().children.indexOf(lastNodeOnDisplay) + 1);
        refresh();
    }

    void lastPage() {
        // Steps back one full page, for example from 30 to 0 with 30 cells per page; nothing here
        // stops it from going below 0.
        firstNodeIndexOnDisplay.set(firstNodeIndexOnDisplay.get() - (config.numOfRow * config.numOfCol));
        refresh();
    }

    private void addControl(ProductLayerButtonMenuConfig.Item configNode, int positionRow, int positionCol) {
        // A cached control is reused as is, so label or style changes show only after invalidCache
        // removes the entry.
        if (!controlCache.containsKey(configNode)) {
            controlCache.putIfAbsent(configNode, drawButton(configNode));
        }

        StackPane control = controlCache.get(configNode);

        if (configNode.type != ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.BLANK) {
            postDrawButton(control, configNode);
        }

        buttonPane.add(control, positionCol, positionRow);
    }

    /**
     * Builds a StackPane holding a BorderPane with a 10-pixel header styled by headerStyle. For
     * non-BLANK items it adds a label and an inner BorderPane for the icon, then wires clicks and
     * the context menu. A BLANK item gets only the header.
     */
    public StackPane drawButton(ProductLayerButtonMenuConfig.Item configNode) {
        boolean useNewStyleButton = true;

        final StackPane sp = new StackPane();

        if (useNewStyleButton) {
            uiResourceService.addStyleClass(sp, "product-layer-menu-button");
            sp.setPrefSize(-1, -1);
            sp.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

            // This local buttonPane hides the grid field of the same name; the handlers and the
            // disable state below all attach to this inner pane.
            BorderPane buttonPane = new BorderPane();
            sp.getChildren().add(buttonPane);
            buttonPane.setFocusTraversable(false);
            buttonPane.setPrefSize(-1, -1);
            buttonPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

            HBox header = new HBox();
            header.setMinHeight(10);
            header.setPrefHeight(10);
            header.setMaxHeight(10);

            header.setStyle(configNode.headerStyle);

            buttonPane.setTop(header);

            if (configNode.type != ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.BLANK) {
                final Label label = new Label(getLabelText(configNode));
                label.setWrapText(true);
                label.setTextAlignment(TextAlignment.CENTER);

                label.setMaxWidth(Double.MAX_VALUE);
                label.setMaxHeight(Double.MAX_VALUE);

                final BorderPane button = new BorderPane();

                // Without an icon the label takes the center; with one, the icon pane takes the
                // center and the label moves to the bottom.
                if (StringUtils.isBlank(configNode.icon)) {
                    buttonPane.setCenter(label);
                    label.setAlignment(Pos.CENTER);
                } else {
                    button.setMinSize(50, 50);
                    button.setPrefHeight(200);
                    button.setFocusTraversable(false);

                    buttonPane.setCenter(button);

                    buttonPane.setBottom(label);
                    label.setAlignment(Pos.CENTER);
                }

                uiResourceService.addStyleClass(label, "product-layer-menu-label");

                if (StringUtils.isNotBlank(configNode.labelStyle)) {
                    label.setStyle(configNode.labelStyle);
                }

                boolean usePaneAsImage = true;

                if (StringUtils.isNotBlank(configNode.icon)) {
                    // This file is read only on the ImageIO branch; the image that gets shown
                    // comes from the relative path passed to setImage just below.
                    File file = new File(configFile.getParentFile().getAbsolutePath() + "/product button icon/" + configNode.icon);

                    if (usePaneAsImage) {
                        setImage(button, "formats/hospitality/product button icon/" + configNode.icon);
                    } else {
                        try {
                            BufferedImage bufferedImg = ImageIO.read(file);
                            setImage(button, bufferedImg);
                        } catch (IOException ex) {
                            LOGGER.error(ex.getMessage(), ex);
                        }

                        button.setStyle(button.getStyle() + "-fx-background-image:null;");
                    }
                } else if (configNode.entityId == null) {
                    setDefaultIcon(configNode, button);
                } else {
                    if (!BLOB_IMAGE_CACHE_FOLDER.exists()) {
                        BLOB_IMAGE_CACHE_FOLDER.mkdirs();
                    }

                    // A stored icon is fetched once as a thumbnail and written to <id>.jpg in the
                    // cache folder; later draws read the cached file.
                    long blobStorageId = getBlobStorageFromDb(configNode);

                    if (blobStorageId == 0) {
                        setDefaultIcon(configNode, button);
                    } else {
                        try {
                            File cacheFile = new File(BLOB_IMAGE_CACHE_FOLDER.getAbsolutePath() + "/" + blobStorageId + ".jpg");

                            if (!cacheFile.exists()) {
                                BlobStorageWithBLOBs blob = getIconFromDb(configNode);
                                BufferedImage bufferedImage = ImageVieweHelper.getThumbnailImage(posConfigService.getPosConfig().license.hostDatabaseName.value, blob.getBlobStorageId());
                                ImageIO.write(bufferedImage, "jpg", cacheFile);
                            }

                            if (usePaneAsImage) {
                                setImage(button, "cache/hospitality-images/" + blobStorageId + ".jpg");
                            } else {
                                setImage(button, ImageIO.read(cacheFile));
                            }
                        } catch (IOException ex) {
                            LOGGER.error(ex.getMessage(), ex);
                        }

                        button.setStyle(button.getStyle() + "-fx-background-image:null;");
                    }
                }

                buttonPane.setOnMousePressed(e -> {
                        if (e.getButton() == MouseButton.PRIMARY) {
                            // A FOLDER press opens that folder in the grid; any other type goes to
                            // the subclass action. The event is consumed so the grid does not see
                            // it.
                            if (configNode.type == ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.FOLDER) {
                                updateLevel(configNode);
                            } else {
                                handleButtonAction(configNode);
                            }
                        }

                        e.consume();
                    });

                buttonPane.setDisable(!this.isButtonEnable(configNode));

                buttonPane.setOnContextMenuRequested(e -> {
                        // Here false marks a right-click on a specific item, while the grid
                        // background passes the current folder and true.
                        getContextMenu().setConfigNode(configNode, false);
                        getContextMenu().show(buttonPane.getScene().getWindow(), e.getScreenX(), e.getScreenY());
                        e.consume();
                    });

                // Runs on the outer StackPane, the same node that addControl later passes.
                this.postDrawButton(sp, configNode);
            }
        }

        return sp;
    }

    /**
     * Starts the view at 100 by 100, then tracks the button's width and height as they change; a
     * conversion error is printed and leaves the view empty.
     */
    private void setImage(BorderPane button, BufferedImage bufferedImg) {
        ImageView imageView = new ImageView();
        imageView.setFitWidth(100);
        imageView.setFitHeight(100);

        button.widthProperty().addListener((InvalidationListener) observable -> imageView.setFitWidth(button.getWidth()));
        button.heightProperty().addListener((InvalidationListener) observable -> imageView.setFitHeight(button.getHeight()));
        button.setCenter(imageView);

        try {
            imageView.setImage(SwingFXUtils.toFXImage(bufferedImg, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImage(BorderPane button, File imageFile) {
        ImageView imageView = new ImageView();
        imageView.setFitWidth(100);
        imageView.setFitHeight(100);

        button.widthProperty().addListener((InvalidationListener) observable -> imageView.setFitWidth(button.getWidth()));
        button.heightProperty().addListener((InvalidationListener) observable -> imageView.setFitHeight(button.getHeight()));
        button.setCenter(imageView);

        try {
            imageView.setImage(new Image(imageFile.toURI().toURL().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the file as a CSS background stretched to 100% of a square pane. The pane's height is
     * the button height minus LABEL_HEIGHT, so a 130-pixel button gives a 100 by 100 pane.
     */
    private void setImage(BorderPane button, String imageFile) {
        Pane pane = new Pane();

        pane.prefHeightProperty().bind(button.heightProperty().subtract(LABEL_HEIGHT));

        File file = new File(imageFile);
        pane.prefWidthProperty().bind(pane.prefHeightProperty());

        StringBuilder sb = new StringBuilder("-fx-background-size: 100% 100%;");

        sb.append("-fx-background-position:center;");
        sb.append("-fx-background-repeat: no-repeat;");

        try {
            sb.append("-fx-background-image:url(" + file.toURI().toURL() + ");");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        pane.setStyle(sb.toString());
        button.setCenter(pane);
    }

    protected void backToRoot() {
        updateLevel(config.root);
    }

    protected void updateLevel() {
        // Goes up one folder; when the current folder's parent is null, updateLevel leaves the
        // view unchanged.
        updateLevel(parentOfNodeOnDisplay.get().parent);
    }

    protected void updateLevel(ProductLayerButtonMenuConfig.Item rootNode) {
        if (rootNode != null) {
            parentOfNodeOnDisplay.set(rootNode);
            // Any new folder starts at its first page, so a stale index from the previous folder
            // is never used.
            firstNodeIndexOnDisplay.set(0);
            lastNodeOnDisplay = null;
            refresh();
        }
    }

    private void setDefaultIcon(ProductLayerButtonMenuConfig.Item configNode, Region button) {

    }

    private void setButtonSize(Region button, Label label, double containerWidth, double containerHeight) {
        // Takes the smaller of the width and the height left after the label. For example, a 120
        // by 150 container with a 30-pixel label gives 120.
        double size = (containerHeight - label.getHeight()) > containerWidth ? containerWidth : (containerHeight - label.getHeight());
        button.setMinSize(50, 50);
        button.setPrefSize(size, size);
        button.setMaxSize(size, size);
    }

    public void addNewBreadCrumbItem(ProductLayerButtonMenuConfig.Item childItem) {
        // Only FOLDER items get crumbs, and each at most once. A child attaches under its parent's
        // crumb, so the parent must be registered first; if it is not, the exception is printed
        // and the child's crumb is still mapped.
        if ((childItem.type == ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.FOLDER) && !breadCrumbItemMap.containsKey(childItem)) {
            TreeItem<BreadCrumBoxItem> childTreeItem = new TreeItem<BreadCrumBoxItem>(new BreadCrumBoxItem(childItem));

            if (childItem.parent != null) {
                try {
                    breadCrumbItemMap.get(childItem.parent).getChildren().add(childTreeItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            breadCrumbItemMap.put(childItem, childTreeItem);
        }
    }

    void removeItem(ProductLayerButtonMenuConfig.Item item) {
        // Needs a non-null parent. The item's cached control is dropped so it cannot be reused.
        item.parent.children.remove(item);
        invalidCache(item);

        // When the removal empties the current page, it steps back one page. With 30 per page and
        // 31 children starting at 30, removing one leaves 30 children, so the start goes back to
        // 0.
        if (item.parent == parentOfNodeOnDisplay.get() && firstNodeIndexOnDisplay.get() >= item.parent.children.size()) {
            firstNodeIndexOnDisplay.set(Math.max(0, firstNodeIndexOnDisplay.get() - (config.numOfRow * config.numOfCol)));
        }

        // Saved before refresh, so the file reflects the removal even if redrawing fails.
        saveConfig();

        refresh();
    }

    public LayerButtonPaneContextMenu getContextMenu() {
        return contextMenu;
    }

    public void setContextMenu(LayerButtonPaneContextMenu contextMenu) {
        this.contextMenu = contextMenu;
    }

    public void invalidCache(ProductLayerButtonMenuConfig.Item item) {
        if (controlCache.containsKey(item)) {
            controlCache.remove(item);
        }
    }

    Window owner;

    private Window getOwner() {
        // Finds the window from the grid's place in the scene rather than from the owner field;
        // dialogs from the startup load run before the grid is shown.
        return UiUtils.getWindowContainer(buttonPane);
    }

    /**
     * The header color is a bare color value, while the other two are complete CSS declarations
     * ready to join a style string.
     */
    public static final String DEFAULT_HEADER_COLOR = "#CC3333";
    public static final String DEFAULT_FOLDER_GROUP_COLOR = "-fx-background-color:#99CCCC;";
    public static final String DEFAULT_FONT_SIZE = "-fx-font-size:28;";
}
