package co.lorvelin.pos.ui.bo.stocktree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.channel.ChannelLisenseModel;
import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.BOPrimaryStage;
import co.lorvelin.pos.ui.bo.BOPrimaryStageController;
import co.lorvelin.pos.ui.bo.PurchaseOrderSuggestController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractArticleEditController;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.utils.XmlUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Menu;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Back-office product jobs (JOBS.md B1 to B15) on the screens the back office opens at its start, on a
 * company the program creates; screens behind a licence feature are driven through their controllers or
 * services. Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class ProductJobsTest {

    private static TestCompany company;
    private static Stage bo;
    private static StockTreeController tree;
    /** The channel licence file the back office reads at its start (formats/channel/GB in the working directory). */
    private static final File CHANNELS = new File("formats/channel/GB");
    private static final boolean HAD_FORMATS = new File("formats").exists();

    @BeforeAll
    static void openBackOffice() throws Exception {
        PropertySettings.isJUnitTestMode = true;
        company = new TestCompany("bojobs");
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test of this JVM started JavaFX
        }
        Platform.setImplicitExit(false);
        ChannelLisenseModel wechat = new ChannelLisenseModel();
        wechat.channelCode = "WECHAT";
        wechat.channelName = "WeChat shop";
        wechat.formatFolderName = "wechat";
        CHANNELS.mkdirs();
        XmlUtil.serialize(wechat, new File(CHANNELS, "WeChat.xml"));
        BOPrimaryStage app = new BOPrimaryStage();
        app.init();
        bo = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
        tree = AbstractApplication.context.appContext.getBean("boStockTreeController", StockTreeController.class);
    }

    @AfterAll
    static void close() throws Exception {
        try {
            if (bo != null) {
                onFx(() -> {
                    bo.close();
                    return null;
                });
            }
            if (AbstractApplication.context != null) {
                AbstractApplication.context.appContext.close();
                AbstractApplication.context.modelContext.close();
            }
        } finally {
            AbstractApplication.context = null;
            PropertySettings.isJUnitTestMode = false;
            FileUtils.deleteDirectory(HAD_FORMATS ? CHANNELS : new File("formats"));
            company.close();
        }
    }

    static <T> T bean(Class<T> type) {
        return AbstractApplication.context.appContext.getBean(type);
    }

    static <T> T onFx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(120, TimeUnit.SECONDS);
    }

    /** The tree item whose description is given, expanding folders on the way. */
    static LazyLoadTreeItem find(TreeItem<TreeNodeModel> from, String description) {
        from.setExpanded(true);
        for (TreeItem<TreeNodeModel> child : from.getChildren()) {
            if (description.equals(child.getValue().getArticleData().getDescription())) {
                return (LazyLoadTreeItem) child;
            }
            LazyLoadTreeItem found = child.isLeaf() ? null : find(child, description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fires the staff button of the sign-in dialog the back office shows, once it shows. */
    static void signInAsAdmin() throws Exception {
        for (int i = 0; i < 40; i++) {
            boolean fired = onFx(() -> {
                for (Window window : Window.getWindows()) {
                    for (Node node : window.getScene().getRoot().lookupAll(".button")) {
                        if (window.isShowing() && "Admin".equals(((Button) node).getText())) {
                            ((Button) node).fire();
                            return true;
                        }
                    }
                }
                return false;
            });
            if (fired) {
                return;
            }
            Thread.sleep(250);
        }
        throw new AssertionError("no sign-in dialog with the staff button");
    }

    /** A field of the program's controllers that the test's package cannot reach. */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException notHere) {
                if (type.getSuperclass() == null) {
                    throw notHere;
                }
            }
        }
    }

    static BigDecimal stock(long articleId) {
        return bean(StoredProcedureService.class).getTotalAvailableStockQuantity(articleId, bean(LicenseService.class).getPosSiteId());
    }

    @Test
    @Order(0)
    void staffSignsInAndOut() throws Exception {
        PosPropertyService staff = bean(PosPropertyService.class);
        // the back office opens this dialog after its start, except under JUnit
        Platform.runLater(() -> bean(BOPrimaryStageController.class).initialStaffLogIn());
        signInAsAdmin();
        assertEquals("Admin", onFx(() -> staff.signedInBoStaffProperty().get().getDisplayName()));
        // signing out opens the sign-in dialog again, modal: its nested loop keeps that call open
        Platform.runLater(() -> bean(BOPrimaryStageController.class).signoutButtonAction(null));
        Thread.sleep(500);
        assertEquals(null, onFx(() -> staff.signedInBoStaffProperty().get()));
        signInAsAdmin();
        assertNotNull(onFx(() -> staff.signedInBoStaffProperty().get()));
    }

    @Test
    @Order(1)
    void articleIsEditedAndSavedFromTheTree() throws Exception {
        long articleId = onFx(() -> {
            LazyLoadTreeItem item = find(tree.stockTree.getRoot(), "Sample item");
            assertNotNull(item);
            tree.stockTree.getSelectionModel().select(item);
            assertTrue(tree.stockEditController.objectEditButtonPanel.saveButton.isDisabled());
            tree.stockEditController.getObservableEditArticle().setDescription("Blue mug");
            assertTrue(tree.stockEditController.hasUnsavedChange());
            assertFalse(tree.stockEditController.objectEditButtonPanel.saveButton.isDisabled());
            tree.stockEditController.objectEditButtonPanel.saveButton.fire();
            assertTrue(tree.stockEditController.objectEditButtonPanel.saveButton.isDisabled());
            return item.getValue().getArticleData().getArticleId();
        });
        assertEquals("Blue mug", bean(ArticleService.class).getArticle(articleId, Locale.UK).getDescription());
    }

    @Test
    @Order(2)
    void newArticleIsCreatedWithItsSupplierArticleAndOpeningStock() throws Exception {
        onFx(() -> {
            tree.stockTree.getSelectionModel().select(find(tree.stockTree.getRoot(), "General"));
            tree.stockEditController.objectEditButtonPanel.newButton.fire();
            return null;
        });
        // typed in the window the Add button opened
        onFx(() -> {
            Object controller = field(tree.stockEditController, "newArticleEditControllerV2");
            AbstractArticleEditController article = (AbstractArticleEditController) field(controller, "articleEditController");
            article.description.setText("Green mug");
            article.price.setText("4.00");
            ((TextField) field(article, "standardArticleStockQtyTextField")).setText("6");
            ((ObjectEditButtonPanel) field(controller, "objectEditButtonPanel")).saveButton.fire();
            return null;
        });
        // the save runs on the next pulse
        LazyLoadTreeItem created = onFx(() -> find(tree.stockTree.getRoot(), "Green mug"));
        assertNotNull(created);
        long articleId = created.getValue().getArticleData().getArticleId();
        assertEquals(0, new BigDecimal("4").compareTo(bean(ArticleService.class).getArticle(articleId).getPrice()));
        assertEquals(0, new BigDecimal("6").compareTo(stock(articleId)));
    }

    @Test
    @Order(3)
    void searchNarrowsTheTreeAndClearingRestoresIt() throws Exception {
        onFx(() -> {
            tree.searchText("Green");
            return null;
        });
        onFx(() -> {
            assertNotNull(find(tree.stockTree.getRoot(), "Green mug"));
            assertEquals(null, find(tree.stockTree.getRoot(), "Blue mug"));
            tree.searchText("");
            return null;
        });
        assertNotNull(onFx(() -> find(tree.stockTree.getRoot(), "Blue mug")));
    }

    @Test
    @Order(4)
    void supplierArticleAndImagesAreAddedToTheArticle(@TempDir File dir) throws Exception {
        long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        int vendorId = bean(VendorService.class).getVendors().get(0).getVendorId();
        Article supplied = new Article();
        supplied.setDescription("Blue mug, case of 6");
        supplied.setArticleTypeId(ArticleType.Article.getId());
        supplied.setVendorId(vendorId);
        supplied.setReorderForArticleId(mugId);
        supplied.setPrice(new BigDecimal("1.20"));
        bean(ArticleService.class).addAdditionalVendorArticle(supplied);
        assertTrue(bean(ArticleService.class).getArticleSuppliedByVendor(vendorId).stream()
                .anyMatch(a -> "Blue mug, case of 6".equals(a.getDescription())));

        // the image viewer's service: a picture is stored as the main image, a text file is refused by name
        File png = new File(dir, "mug.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        BlobStorageService blobs = bean(BlobStorageService.class);
        String warning = blobs.saveArticleImageFiles(Arrays.asList(png, notes), 100, mugId);
        assertTrue(warning.startsWith("notes.txt"), warning);
        assertNotNull(blobs.getArticleMasterImageBlob(mugId));
    }

    @Test
    @Order(5)
    void bestBeforeSettingsAreSavedBehindTheExpiryGate() throws Exception {
        // PRODUCT_EXP_MANAGE shows the settings grid; no licence has it, so the controller is driven directly
        long articleId = onFx(() -> {
            LazyLoadTreeItem item = find(tree.stockTree.getRoot(), "Blue mug");
            tree.stockTree.getSelectionModel().select(item);
            co.lorvelin.pos.ui.bo.stocktree.stockedit.AdditionalStockInfoController info = tree.additionalStockInfoController;
            assertFalse(((CheckBox) field(info, "manageBestBefore")).isSelected());
            info.articleInEdit.setExpPeriod((short) 30);
            info.objectEditButtonPanel.saveButton.fire();
            return item.getValue().getArticleData().getArticleId();
        });
        assertEquals(Short.valueOf((short) 30), bean(ArticleService.class).getArticleAdditionalInfo(articleId).getExpPeriod());
    }

    @Test
    @Order(6)
    void goodsInOutAndStockTakeChangeTheStock() throws Exception {
        long articleId = onFx(() -> {
            LazyLoadTreeItem item = find(tree.stockTree.getRoot(), "Blue mug");
            tree.stockTree.getSelectionModel().select(item);
            return item.getValue().getArticleData().getArticleId();
        });
        StockMovementController stock = tree.stockMovementController;
        onFx(() -> {
            StockMovementGridPaneController in = (StockMovementGridPaneController) field(stock, "goodsInGrid");
            in.setSelectedTreeNodeModel(find(tree.stockTree.getRoot(), "Blue mug"));
            in.quantityTextField.setText("-5");
            in.confirmBtn.fire();
            return null;
        });
        // the reason decides the direction: goods in of -5 books 5 in
        assertEquals(0, new BigDecimal("5").compareTo(stock(articleId)));
        onFx(() -> {
            StockMovementGridPaneController out = (StockMovementGridPaneController) field(stock, "goodsOutGrid");
            out.setSelectedTreeNodeModel(find(tree.stockTree.getRoot(), "Blue mug"));
            out.quantityTextField.setText("2");
            out.confirmBtn.fire();
            return null;
        });
        assertEquals(0, new BigDecimal("3").compareTo(stock(articleId)));
        onFx(() -> {
            stock.stockTakeQuantityTextField.setText("10");
            stock.confirmStockTakeBtn.fire();
            return null;
        });
        assertEquals(0, BigDecimal.TEN.compareTo(stock(articleId)));
    }

    @Test
    @Order(7)
    void reorderSuggestionFillsUpToTheMaximumBehindThePurchaseOrderGate() throws Exception {
        // PurchaseOrder shows the reorder button; no licence has it, so the dialog's controller is opened directly
        ArticleService articles = bean(ArticleService.class);
        long articleId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        Article mug = articles.getArticle(articleId);
        mug.setMinReorderLevel(new BigDecimal("12"));
        mug.setMaxReorderLevel(new BigDecimal("30"));
        articles.updateArticleAndRecurseChangeToOptions(mug);
        List<?> summary = onFx(() -> {
            PurchaseOrderSuggestController suggest = new PurchaseOrderSuggestController();
            bean(UiResourceService.class).loadFxml(suggest, "co/lorvelin/pos/ui/bo/PurchaseOrderSuggest.fxml");
            suggest.reset();
            ((ComboBox<?>) field(suggest, "siteSelectionCombobox")).getSelectionModel().select(0);
            ((Button) field(suggest, "runButton")).fire();
            return ((TableView<?>) field(suggest, "vendorSummaryTable")).getItems();
        });
        // stock 10 is under the minimum 12: order up to the maximum 30
        PurchaseOrderSuggestArticleDetail line = ((PurchaseOrderSuggestSummaryBySupplier) summary.get(0)).getArticleDetailList().stream()
                .filter(d -> d.getArticleId() == articleId).findFirst().get();
        assertEquals(0, new BigDecimal("20").compareTo(line.getOrderQuantity()));
    }

    @Test
    @Order(8)
    void optionsMakeOneVariationEachAndFollowTheBasePrice() throws Exception {
        OptionService options = bean(OptionService.class);
        StockTreeService trees = bean(StockTreeService.class);
        TreeNodeModel product = onFx(() -> find(tree.stockTree.getRoot(), "Green mug").getValue());
        OptionHdr size = options.addOptionHdr1("Size");
        OptionData small = options.addOptionData(size.getOptionHdrId(), "Small", "S");
        OptionData medium = options.addOptionData(size.getOptionHdrId(), "Medium", "M");
        options.updateProductOption(product, Arrays.asList(options.getOptionTreeData(small.getOptionDataId()),
                options.getOptionTreeData(medium.getOptionDataId())));
        List<TreeNodeModel> variations = trees.getChildrenTreeNode(product);
        assertEquals(2, variations.size());

        options.updateBasePrice(product.getArticleData().getArticleId(), new BigDecimal("5.50"));
        for (TreeNodeModel variation : variations) {
            assertEquals(0, new BigDecimal("5.50").compareTo(bean(ArticleService.class).getArticle(variation.getArticleData().getArticleId()).getPrice()));
        }
        // deselecting an option removes its variation
        options.updateProductOption(product, Arrays.asList(options.getOptionTreeData(small.getOptionDataId())));
        assertEquals(1, trees.getChildrenTreeNode(product).size());
    }

    @Test
    @Order(9)
    void aTagInUseCannotBeDeletedUntilTheArticleIsUntagged() throws Exception {
        // TAG shows the tag side pane; no licence has it, so its service is used directly
        ListClassService tags = bean(ListClassService.class);
        long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        ListClass colour = tags.addTagHdr(ListClassService.ListClassSetType.Article, "Colour");
        ListClass blue = tags.addTag(colour.getListClassId(), "Blue");
        tags.tag(blue.getListClassId(), mugId);
        assertTrue(tags.isTagged(blue.getListClassId(), mugId));
        assertThrows(ListClassService.TagInUseException.class, () -> tags.deleteTagHdr(colour));
        tags.untag(blue.getListClassId(), Arrays.asList(mugId));
        tags.deleteTagHdr(colour);
        assertTrue(tags.getChildTags(colour.getListClassId()).isEmpty());
    }

    @Test
    @Order(10)
    void channelMenuComesFromTheLicenceFilesAndProductAttributesAreKeptPerChannel() throws Exception {
        // CHANNEL keeps the channel button hidden; the menu and the channel service are reached directly
        Menu channels = onFx(() -> (Menu) field(bean(BOPrimaryStageController.class), "openChannelMenu"));
        assertTrue(channels.getItems().stream().anyMatch(item -> "WeChat shop".equals(item.getText())));
        ChannelService channelService = bean(ChannelService.class);
        long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        channelService.saveChannelProductAttributes(mugId, 1, "{\"colour\":\"blue\"}");
        assertEquals("{\"colour\":\"blue\"}", channelService.getChannelProductAttributes(mugId, 1));
    }

    @Test
    @Order(11)
    void folderIsAddedMovedIntoAndRecycledWithItsArticles() throws Exception {
        StockTreeService trees = bean(StockTreeService.class);
        long root = StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId();
        TreeNodeModel folder = onFx(() -> {
            tree.stockTree.getSelectionModel().select(find(tree.stockTree.getRoot(), "General"));
            tree.newButton.fire();
            return tree.stockTree.getSelectionModel().getSelectedItem().getValue();
        });
        assertEquals(ArticleType.Folder, folder.getArticleData().getArticleType());
        TreeNodeModel mug = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue());
        long mugId = mug.getArticleData().getArticleId();
        trees.moveNodes(Arrays.asList(mug), folder.getArticleData().getArticleId(), folder.getArticleData().getDescription());
        assertTrue(trees.getChildrenTreeNode(folder).stream().anyMatch(n -> n.getArticleData().getArticleId() == mugId));

        long before = trees.countArticles();
        onFx(() -> {
            trees.recycleNodes(Arrays.asList(find(tree.stockTree.getRoot(), folder.getArticleData().getDescription())));
            return null;
        });
        long bin = trees.getRecycleBinRoot(root);
        // recycling keeps the articles; emptying the bin deletes the folder, the article in it and its supplier article
        assertEquals(before, trees.countArticles());
        trees.emptyRecycleBin(bin);
        assertEquals(before - 3, trees.countArticles());
    }
}
