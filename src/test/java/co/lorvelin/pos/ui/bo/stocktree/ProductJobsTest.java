/*
 * Drives the back office's product screens and services against a company created for the run,
 * with one StockTreeController bean shared by all tests. The tests run in their @Order sequence
 * and build on each other: the first edit renames Sample item to Blue mug and the next creates
 * Green mug. Later tests find both by description, and once the folder test has recycled and
 * emptied Blue mug, the remaining ones use Green mug. Setup writes a WeChat category file for a
 * ServiceStub on a local port and a WeChat channel licence under formats/channel/GB before the
 * back office starts. Controls out of the test package's reach are read by reflection through
 * field, and features behind licence gates are switched on through FeatureManager.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.jasper.JrxmlCompiler;
import co.lorvelin.pos.model.channel.ChannelLisenseModel;
import co.lorvelin.pos.model.channel.article.ChannelResponseType;
import co.lorvelin.pos.model.channel.article.FeedResponse;
import co.lorvelin.pos.model.channel.article.MultiChannelCategoryTreeNode;
import co.lorvelin.pos.model.channel.article.MultiChannelReviseArticleEntity;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.ExpireDateCalculationMethod;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfo;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.channel.MultiChannelSyncServiceV2;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.mq.MessageConsumerImpl;
import co.lorvelin.pos.service.mq.MessageProducerImpl;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.channel.WeChatChannelStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.channel.tree.ChannelCategorySelectTreeController;
import co.lorvelin.pos.ui.bo.stocktree.channel.tree.LazyLoadChannelTreeItem;
import co.lorvelin.pos.ui.bo.stocktree.gridtree.CategoryArticleGridRecord;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.stubs.QueueStub;
import co.lorvelin.stubs.ServiceStub;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.BOPrimaryStageController;
import co.lorvelin.pos.ui.bo.PurchaseOrderSuggestController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractArticleEditController;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.utils.XmlUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Menu;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.robot.Robot;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyStatus;
import org.apache.rocketmq.common.message.MessageExt;
import org.springframework.web.client.RestTemplate;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Back-office product jobs on the screens the back office opens at its start, on a
 * company the program creates; screens behind a licence feature are driven through their controllers or
 * services. Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class ProductJobsTest {

    /**
     * Fetched from the Spring context after the back office has started; every test drives this
     * same instance, so selections and edits carry over between tests.
     */
    private static StockTreeController tree;
    /** The channel licence file the back office reads at its start (formats/channel/GB in the working directory). */
    private static final File CHANNELS = new File("formats/channel/GB");
    /**
     * Read at class load, before setup creates formats/channel/GB. close then deletes only the
     * channel folder when formats/ was already there, and the whole of formats/ otherwise,
     * including the templates compiled by the product report test.
     */
    private static final boolean HAD_FORMATS = new File("formats").exists();
    /** The channel service stand-in, serving WeChat categories from its folder. */
    private static ServiceStub service;

    @BeforeAll
    static void openBackOffice() throws Exception {
        // The JSON maps a parent id to its children: id 1 holds Kitchen (10), which is not a leaf,
        // and 10 holds Mugs (11), a leaf. The WeChat category test opens its tree at id 1.
        File stubFolder = Files.createTempDirectory("bojobs-stub").toFile();
        Files.write(new File(stubFolder, "wechat-categories.json").toPath(),
                "{\"1\":[{\"id\":\"10\",\"name\":\"Kitchen\"}],\"10\":[{\"id\":\"11\",\"name\":\"Mugs\",\"isLeaf\":true}]}".getBytes());
        // The port is read back from the stub with port() and set as pos.service.host before the
        // company and the back office are created.
        service = new ServiceStub(0, stubFolder);
        System.setProperty("pos.service.host", "127.0.0.1:" + service.port());
        FxJobSupport.newCompany("bojobs", null);
        // The channel name WeChat shop is what the channel menu test looks for, and later tests
        // read this XML file back to get the channel's details.
        ChannelLisenseModel wechat = new ChannelLisenseModel();
        wechat.channelCode = "WECHAT";
        wechat.channelName = "WeChat shop";
        wechat.formatFolderName = "wechat";
        wechat.licenseKey = "WX-BOJOBS";
        CHANNELS.mkdirs();
        XmlUtil.serialize(wechat, new File(CHANNELS, "WeChat.xml"));
        FxJobSupport.startBackOffice(false, null);
        tree = AbstractApplication.context.appContext.getBean("boStockTreeController", StockTreeController.class);
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown(() -> {
            service.stop();
            System.clearProperty("pos.service.host");
            FileUtils.deleteDirectory(HAD_FORMATS ? CHANNELS : new File("formats"));
        });
    }

    /** The tree item whose description is given, expanding folders on the way. */
    static LazyLoadTreeItem find(TreeItem<TreeNodeModel> from, String description) {
        // Expanding the item first lets a lazy item load its children before they are read; every
        // caller here runs it inside onFx.
        from.setExpanded(true);
        // Children are searched in order, each before its own subtree, so the first match in a
        // pre-order walk wins; leaves are not descended into, and the cast assumes each item is a
        // LazyLoadTreeItem.
        for (TreeItem<TreeNodeModel> child : from.getChildren()) {
            if (description.equals(child.getValue().getArticleData().getDescription())) {
                return (LazyLoadTreeItem) child;
            }
            LazyLoadTreeItem found = child.isLeaf() ? null : find(child, description);
            if (found != null) {
                return found;
            }
        }
        // Null when no item has the description, which the search test relies on to show an item
        // was filtered out.
        return null;
    }

    /** Fires the staff button of the sign-in dialog the back office shows, once it shows. */
    static void signInAsAdmin() throws Exception {
        // Polls 40 times at 250 ms, about 10 seconds, for the dialog to appear.
        for (int i = 0; i < 40; i++) {
            // Each pass looks at every window's .button nodes and fires the first one labelled
            // Admin in a showing window; the cast assumes each such node is a Button.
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
        // Walks from the object's own class up through its superclasses, so a private field
        // declared in a parent class is found too; if a name is declared twice, the most derived
        // one wins.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException notHere) {
                // At the top of the chain the NoSuchFieldException is thrown on, so a misspelt
                // name fails the test instead of returning null.
                if (type.getSuperclass() == null) {
                    throw notHere;
                }
            }
        }
    }

    static boolean free(int port) {
        // Binding a ServerSocket and closing it at once through try-with-resources tells whether
        // the port is free; a bind failure means it is in use.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(port)) {
            return true;
        } catch (java.io.IOException taken) {
            return false;
        }
    }

    /** Opens the gates of these jobs as FEATURE rows of the POS licence: expiry, channels and reports. */
    static void openGates() throws Exception {
        // The PRODUCT_EXP_MANAGE check confirms the update has taken effect before the caller goes
        // on.
        bean(FeatureManager.class).updateFeatures(Arrays.asList(4, 6, 13));
        assertTrue(bean(FeatureManager.class).isEnable(FeatureCode.PRODUCT_EXP_MANAGE));
    }

    static BigDecimal stock(long articleId) {
        // Total available stock of one article at the site of this POS licence.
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
        // Half a second lets the sign-out run before the signed-in property is checked for null.
        Thread.sleep(500);
        assertEquals(null, onFx(() -> staff.signedInBoStaffProperty().get()));
        signInAsAdmin();
        assertNotNull(onFx(() -> staff.signedInBoStaffProperty().get()));
    }

    @Test
    @Order(1)
    void articleIsEditedAndSavedFromTheTree() throws Exception {
        // Selecting the item loads it into the edit panel. Save starts disabled, turns enabled
        // once the description changes and is disabled again after the save, which the asserts
        // check in that order.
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
        // Read back from the database through ArticleService, not from the panel, to show the save
        // reached it.
        assertEquals("Blue mug", bean(ArticleService.class).getArticle(articleId, Locale.UK).getDescription());
    }

    @Test
    @Order(2)
    void newArticleIsCreatedWithItsSupplierArticleAndOpeningStock() throws Exception {
        // New needs a selected node as the parent; General is used.
        onFx(() -> {
            tree.stockTree.getSelectionModel().select(find(tree.stockTree.getRoot(), "General"));
            tree.stockEditController.objectEditButtonPanel.newButton.fire();
            return null;
        });
        // typed in the window the Add button opened
        onFx(() -> {
            // The new-article window's controller and its edit form are private fields, reached
            // with field.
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
        // compareTo rather than equals, because BigDecimal.equals also compares scale and would
        // treat 4 and 4.00 as different.
        assertEquals(0, new BigDecimal("4").compareTo(bean(ArticleService.class).getArticle(articleId).getPrice()));
        // The opening stock of 6 typed in the form must show up as the new article's available
        // stock.
        assertEquals(0, new BigDecimal("6").compareTo(stock(articleId)));
    }

    @Test
    @Order(3)
    void searchNarrowsTheTreeAndClearingRestoresIt() throws Exception {
        // searchText runs in one onFx call and the tree is checked in a later one, so the lookups
        // come after a separate pass.
        onFx(() -> {
            tree.searchText("Green");
            return null;
        });
        onFx(() -> {
            assertNotNull(find(tree.stockTree.getRoot(), "Green mug"));
            // find gives null here because Blue mug is filtered out of the tree.
            assertEquals(null, find(tree.stockTree.getRoot(), "Blue mug"));
            tree.searchText("");
            return null;
        });
        // After the search is cleared, Blue mug is back.
        assertNotNull(onFx(() -> find(tree.stockTree.getRoot(), "Blue mug")));
    }

    @Test
    @Order(4)
    void supplierArticleAndImagesAreAddedToTheArticle(@TempDir File dir) throws Exception {
        long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        // Uses the first vendor the company has, so the list must not be empty.
        int vendorId = bean(VendorService.class).getVendors().get(0).getVendorId();
        Article supplied = new Article();
        supplied.setDescription("Blue mug, case of 6");
        supplied.setArticleTypeId(ArticleType.Article.getId());
        supplied.setVendorId(vendorId);
        // reorderForArticleId links this supplier article to the mug; it is one of the three
        // articles the folder test expects to vanish with the mug.
        supplied.setReorderForArticleId(mugId);
        supplied.setPrice(new BigDecimal("1.20"));
        bean(ArticleService.class).addAdditionalVendorArticle(supplied);
        assertTrue(bean(ArticleService.class).getArticleSuppliedByVendor(vendorId).stream()
                .anyMatch(a -> "Blue mug, case of 6".equals(a.getDescription())));

        // the image viewer's service: a picture is stored as the main image, a text file is refused by name
        File png = new File(dir, "mug.png");
        // A 40 by 30 RGB image written as PNG gives a real picture file next to the text file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        BlobStorageService blobs = bean(BlobStorageService.class);
        // Both files go in one call; the returned warning must begin with the name of the refused
        // file.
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
            // Best-before management is off for this article before the edit.
            assertFalse(((CheckBox) field(info, "manageBestBefore")).isSelected());
            // The period is set on the controller's article in edit rather than through a control,
            // then saved with the panel's Save.
            info.articleInEdit.setExpPeriod((short) 30);
            info.objectEditButtonPanel.saveButton.fire();
            return item.getValue().getArticleData().getArticleId();
        });
        // Read back as a Short, matching the (short) 30 set above.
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
        // The stock movement controller belongs to the shared tree; its goods-in and goods-out
        // grids are private and reached with field.
        StockMovementController stock = tree.stockMovementController;
        onFx(() -> {
            StockMovementGridPaneController in = (StockMovementGridPaneController) field(stock, "goodsInGrid");
            // Each grid is given the Blue mug node before its quantity is confirmed.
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
        // Goods out of 2 leaves 5 - 2 = 3.
        assertEquals(0, new BigDecimal("3").compareTo(stock(articleId)));
        onFx(() -> {
            // A stock take sets the count outright: from 3 to 10, not 3 + 10.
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
        // Relies on the stock of 10 that the stock take left in the previous test.
        long articleId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        Article mug = articles.getArticle(articleId);
        mug.setMinReorderLevel(new BigDecimal("12"));
        mug.setMaxReorderLevel(new BigDecimal("30"));
        // The levels are saved through the update that also carries changes down to options:
        // minimum 12, maximum 30.
        articles.updateArticleAndRecurseChangeToOptions(mug);
        List<?> summary = onFx(() -> {
            // The controller is built and its FXML loaded by hand, with no window shown. reset,
            // the first site and Run fill the vendor summary table.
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
        // 30 - 10 = 20. The mug's line is looked for in the first supplier row, and get() fails if
        // it is not there.
        assertEquals(0, new BigDecimal("20").compareTo(line.getOrderQuantity()));
    }

    @Test
    @Order(8)
    void optionsMakeOneVariationEachAndFollowTheBasePrice() throws Exception {
        OptionService options = bean(OptionService.class);
        StockTreeService trees = bean(StockTreeService.class);
        TreeNodeModel product = onFx(() -> find(tree.stockTree.getRoot(), "Green mug").getValue());
        // A new option header Size with two values, Small and Medium, each with a short code.
        OptionHdr size = options.addOptionHdr1("Size");
        OptionData small = options.addOptionData(size.getOptionHdrId(), "Small", "S");
        OptionData medium = options.addOptionData(size.getOptionHdrId(), "Medium", "M");
        // Giving the product both option values makes one child variation per value, two in all.
        options.updateProductOption(product, Arrays.asList(options.getOptionTreeData(small.getOptionDataId()),
                options.getOptionTreeData(medium.getOptionDataId())));
        List<TreeNodeModel> variations = trees.getChildrenTreeNode(product);
        assertEquals(2, variations.size());

        // The base price set on the parent is checked on each variation's own article row.
        options.updateBasePrice(product.getArticleData().getArticleId(), new BigDecimal("5.50"));
        for (TreeNodeModel variation : variations) {
            assertEquals(0, new BigDecimal("5.50").compareTo(bean(ArticleService.class).getArticle(variation.getArticleData().getArticleId()).getPrice()));
        }
        // deselecting an option removes its variation
        options.updateProductOption(product, Arrays.asList(options.getOptionTreeData(small.getOptionDataId())));
        // Only Small remains, the single variation the revise-feed test later expects.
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
        // While one of its tags is on an article, the header cannot be deleted.
        assertThrows(ListClassService.TagInUseException.class, () -> tags.deleteTagHdr(colour));
        // untag takes a list of article ids; after it the same delete goes through and the header
        // has no child tags left.
        tags.untag(blue.getListClassId(), Arrays.asList(mugId));
        tags.deleteTagHdr(colour);
        assertTrue(tags.getChildTags(colour.getListClassId()).isEmpty());
    }

    @Test
    @Order(9)
    @SuppressWarnings("unchecked")
    void articleIsTaggedThroughItsTagGridAndTheTagPaneOpensAtItsWidth() throws Exception {
        // TAG opens the tag side pane: a FEATURE row of the POS licence here, as openGates does for its gates
        bean(FeatureManager.class).updateFeatures(Arrays.asList(4, 6, 13, 14));
        ListClassService tags = bean(ListClassService.class);
        ListClass origin = tags.addTagHdr(ListClassService.ListClassSetType.Article, "Origin");
        ListClass china = tags.addTag(origin.getListClassId(), "China");
        tags.addTag(origin.getListClassId(), "Japan");
        long mugId = onFx(() -> {
            // as the tag manager does after adding tags: the article's tag grid is drawn again
            bean(NotificationService.class).notify(NotificationEventType.CUSTOMER_CUSTOM_TAG_REFRESH);
            LazyLoadTreeItem item = find(tree.stockTree.getRoot(), "Green mug");
            tree.stockTree.getSelectionModel().select(item);
            return item.getValue().getArticleData().getArticleId();
        });
        onFx(() -> {
            // The Origin combo is the one whose items include China; the unchecked casts assume
            // each ComboBox in the grid holds ListClass items.
            ComboBox<ListClass> originBox = ((javafx.scene.layout.GridPane) field(tree.stockEditController, "tagGridPane")).getChildren().stream()
                    .filter(n -> n instanceof ComboBox && ((ComboBox<ListClass>) n).getItems().stream().anyMatch(t -> "China".equals(t.getListClassName())))
                    .map(n -> (ComboBox<ListClass>) n).findFirst().get();
            // Before a tag is chosen, the converter turns the empty value into an empty string.
            assertEquals("", originBox.getConverter().toString(originBox.getValue()));
            originBox.getSelectionModel().select(originBox.getItems().stream().filter(t -> "China".equals(t.getListClassName())).findFirst().get());
            tree.stockEditController.objectEditButtonPanel.saveButton.fire();
            return null;
        });
        assertTrue(tags.isTagged(china.getListClassId(), mugId));
        // The button that opens the tag pane is the stage controller's resizeButton.
        Button tagButton = onFx(() -> (Button) field(bean(BOPrimaryStageController.class), "resizeButton"));
        FxJobSupport.fire(tagButton);
        javafx.scene.layout.Region tagPane = onFx(() -> (javafx.scene.layout.Region) field(bean(BOPrimaryStageController.class), "tagPane"));
        // The check passes once the pane's width is exactly 250.
        assertTrue(FxJobSupport.waitFor(() -> tagPane.getWidth() == 250), "tag pane at its width");
        FxJobSupport.fire(tagButton);
    }

    @Test
    @Order(10)
    void channelMenuComesFromTheLicenceFilesAndProductAttributesAreKeptPerChannel() throws Exception {
        // CHANNEL keeps the channel button hidden; the menu and the channel service are reached directly
        Menu channels = onFx(() -> (Menu) field(bean(BOPrimaryStageController.class), "openChannelMenu"));
        // WeChat shop is the channel name written into WeChat.xml at setup.
        assertTrue(channels.getItems().stream().anyMatch(item -> "WeChat shop".equals(item.getText())));
        ChannelService channelService = bean(ChannelService.class);
        long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue().getArticleData().getArticleId());
        // The JSON text must be read back unchanged for the same article and second argument.
        channelService.saveChannelProductAttributes(mugId, 1, "{\"colour\":\"blue\"}");
        assertEquals("{\"colour\":\"blue\"}", channelService.getChannelProductAttributes(mugId, 1));
    }

    @Test
    @Order(11)
    void folderIsAddedMovedIntoAndRecycledWithItsArticles() throws Exception {
        StockTreeService trees = bean(StockTreeService.class);
        // Root article of the active stock tree, used further down to find its recycle bin.
        long root = StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId();
        TreeNodeModel folder = onFx(() -> {
            // New with General selected adds a folder under it and leaves the new folder selected,
            // which is read back as the selected item.
            tree.stockTree.getSelectionModel().select(find(tree.stockTree.getRoot(), "General"));
            tree.newButton.fire();
            return tree.stockTree.getSelectionModel().getSelectedItem().getValue();
        });
        assertEquals(ArticleType.Folder, folder.getArticleData().getArticleType());
        TreeNodeModel mug = onFx(() -> find(tree.stockTree.getRoot(), "Blue mug").getValue());
        long mugId = mug.getArticleData().getArticleId();
        // moveNodes records the mug under the new folder's id and description in the stored tree.
        trees.moveNodes(Arrays.asList(mug), folder.getArticleData().getArticleId(), folder.getArticleData().getDescription());
        // as the grid article edit does after a move, the caller moves the node in the tree model too
        onFx(() -> find(tree.stockTree.getRoot(), "General").getValue().getChildren().remove(mug));
        folder.addChild(mug);
        // Reloaded through the service, the folder's children include the mug.
        assertTrue(trees.getChildrenTreeNode(folder).stream().anyMatch(n -> n.getArticleData().getArticleId() == mugId));

        // The count is taken before recycling, to compare after recycling and after emptying the
        // bin.
        long before = trees.countArticles();
        onFx(() -> {
            // The folder is found in the tree by the description the New button gave it.
            trees.recycleNodes(Arrays.asList(find(tree.stockTree.getRoot(), folder.getArticleData().getDescription())));
            return null;
        });
        long bin = trees.getRecycleBinRoot(root);
        // recycling keeps the articles; emptying the bin deletes the folder, the article in it and its supplier article
        assertEquals(before, trees.countArticles());
        trees.emptyRecycleBin(bin);
        // After this, Blue mug and its supplier article no longer exist, so the later tests work
        // on Green mug.
        assertEquals(before - 3, trees.countArticles());
    }

    @Test
    @Order(12)
    void expiryWarningCountsStockDueWithinItsWarningPeriod() throws Exception {
        openGates();
        ArticleService articles = bean(ArticleService.class);
        int site = bean(LicenseService.class).getPosSiteId();
        long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Green mug").getValue().getArticleData().getArticleId());
        ArticleAdditionalInfo bestBefore = new ArticleAdditionalInfo();
        bestBefore.setArticleId(mugId);
        bestBefore.setExpPeriod((short) 10);
        // Shelf life of 10 months and a warning period of 1 month, both in the month unit, with
        // FIFO as the expiry calculation.
        bestBefore.setExpPeriodUnit(DomainDataService.DATE_PERIOD_MONTH);
        bestBefore.setExpCalcMethod(ExpireDateCalculationMethod.FIFO.id);
        bestBefore.setExpWarnPeriod((short) 1);
        bestBefore.setExpWarnPeriodUnit(DomainDataService.DATE_PERIOD_MONTH);
        articles.saveArticleAdditionalInfo(bestBefore);
        // day is a long, so 280 * day = 24,192,000,000 ms stays exact, where an int product would
        // pass 2,147,483,647 and overflow.
        long day = 24L * 3600 * 1000;
        // shelf life 10 months, warning 1 month before: stock made 20 days ago is not due, 280 days ago is
        bean(StockMovementService.class).add(mugId, new BigDecimal("4"), null, null, StockMovementReasonType.PurchaseIn.getId(), site, null,
                new Date(System.currentTimeMillis() - 20 * day));
        // With only the recent batch in stock, the count is 0.
        assertEquals(0, articles.checkArticleExpire(site));
        bean(StockMovementService.class).add(mugId, new BigDecimal("4"), null, null, StockMovementReasonType.PurchaseIn.getId(), site, null,
                new Date(System.currentTimeMillis() - 280 * day));
        // Adding the 280-day-old batch brings the count to 1.
        assertEquals(1, articles.checkArticleExpire(site));
    }

    @Test
    @Order(13)
    void gridTreeListsTheCategoryAndOpensTheArticleEditFromIt() throws Exception {
        // A grid-style tree over the same active root is built and shown in its own InternalWindow
        // on the workspace pane, so its controls are in a scene.
        GridStockTreeController grid = onFx(() -> {
            GridStockTreeController g = new GridStockTreeController(TreeId.BoStockTree, StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), true);
            new InternalWindow("grid", (javafx.scene.layout.AnchorPane) field(bean(BOPrimaryStageController.class), "workspacePane"))
                    .setContent(g, "co/lorvelin/pos/ui/bo/stocktree/ActiveGridStockTree.fxml");
            return g;
        });
        onFx(() -> {
            grid.stockTree.getSelectionModel().select(find(grid.stockTree.getRoot(), "General"));
            return null;
        });
        // the category's articles load in the background
        for (int i = 0; i < 100 && onFx(() -> grid.categoryArticleGrid.tabel.getItems().isEmpty()); i++) {
            Thread.sleep(100);
        }
        onFx(() -> {
            // get() fails the test if Green mug is not in General's list.
            CategoryArticleGridRecord mug = grid.categoryArticleGrid.tabel.getItems().stream()
                    .filter(r -> "Green mug".equals(r.getTreeNodeModel().getArticleData().getDescription())).findFirst().get();
            grid.categoryArticleGrid.tabel.mainTable.getSelectionModel().select(mug);
            grid.categoryArticleGrid.openStockEditDialog(null);
            return null;
        });
        // the article select table loads in the background and selects the master's row, which the grid article edit shows
        for (int i = 0; i < 100 && onFx(() -> grid.categoryArticleGrid.articleSelectController.stockEditController
                .getObservableEditArticle().getSourceBean() == null); i++) {
            Thread.sleep(100);
        }
        // the grid article edit shows the article chosen in the grid; its save is tried by hand, in a back office
        // started in grid mode (here the normal tree of this back office holds the same nodes)
        assertEquals("Green mug", onFx(() -> grid.categoryArticleGrid.articleSelectController.stockEditController
                .getObservableEditArticle().getDescription()));
        // Add with no category chosen is refused
        Platform.runLater(() -> {
            // Posted with runLater so this thread does not wait on it and can go on to answer the
            // dialog Add raises; the tree's selection is cleared first, so no category is chosen.
            grid.stockTree.getSelectionModel().clearSelection();
            grid.categoryArticleGrid.objectEditButtonPanel.newButton.fire();
        });
        assertEquals(message("SelectCategory"), answerDialog());
    }

    @Test
    @Order(14)
    void productReportIsWrittenFromTheCriteriaDialogAndAnOpenDateRangeIsRefused() throws Exception {
        // Templates are compiled into formats/document/report here because this class's setup does
        // not compile them.
        JrxmlCompiler.compileAll(Paths.get("app/formats/document/report"), Paths.get("formats/document/report"));
        openGates();
        // Posted with runLater so this thread can poll for the criteria dialog while it opens.
        Platform.runLater(() -> tree.reportButton.fire());
        ReportCriteriaController criteria = null;
        for (int i = 0; i < 100 && criteria == null; i++) {
            Thread.sleep(100);
            // Polls up to 100 times at 100 ms until the reportCriteria dialog has a controller.
            criteria = onFx(() -> ((DecoratedModalDialog) field(tree, "reportCriteria")).getController());
        }
        ReportCriteriaController dialog = criteria;
        // The PDF button is found by its localised text among the dialog's buttons.
        Button pdf = onFx(() -> (Button) dialog.rootVBox.lookupAll(".button").stream()
                .filter(b -> message("ReportCriteria.Pdf").equals(((Button) b).getText())).findFirst().get());
        // ProductExpWarnList must be among the offered reports once the gates are open.
        assertTrue(onFx(() -> dialog.reportComboBox.getItems().stream().anyMatch(f -> f.getFileName().equals("ProductExpWarnList"))));
        Platform.runLater(() -> {
            // ProductSales with Select date and the From date emptied makes PDF stop at the date
            // check with report.ex1.
            dialog.reportComboBox.getItems().stream().filter(f -> f.getFileName().equals("ProductSales")).findFirst().ifPresent(dialog.reportComboBox::setValue);
            dialog.selectDateRadioButton.setSelected(true);
            dialog.fromDatePicker.getEditor().setText("");
            pdf.fire();
        });
        assertEquals(message("report.ex1"), answerDialog());

        File reports = new File("reports");
        // Snapshot before the run, null when reports/ does not exist yet.
        File[] before = reports.listFiles();
        onFx(() -> {
            dialog.reportComboBox.getItems().stream().filter(f -> f.getFileName().equals("ProductList")).findFirst().ifPresent(dialog.reportComboBox::setValue);
            pdf.fire();
            return null;
        });
        File written = null;
        for (int i = 0; i < 300 && written == null; i++) {
            Thread.sleep(100);
            File[] now = reports.listFiles((d, name) -> name.startsWith("Product list") && name.endsWith(".pdf"));
            // A new file is detected when there are more Product list PDFs than the snapshot held:
            // with one already there, the loop waits for two, polling up to 300 times at 100 ms.
            if (now != null && now.length > (before == null ? 0 : Arrays.stream(before).filter(f -> f.getName().startsWith("Product list")).count())) {
                written = now[0];
            }
        }
        assertNotNull(written, "product list PDF");
        // A further second passes before the size is read, so the PDF has time to be written out
        // after the file appears.
        Thread.sleep(1000);
        assertTrue(written.length() > 0);
        // the desktop may have no program for PDF: its error, if any, is answered
        onFx(() -> {
            // The window list is copied because firing OK closes a window, which would change the
            // live list while it is being walked.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window.isShowing() && window.getScene().getRoot() instanceof DialogPane) {
                    ((Button) ((DialogPane) window.getScene().getRoot()).lookupButton(ButtonType.OK)).fire();
                }
            }
            // The criteria window is hidden so it does not stay open over later tests.
            dialog.rootVBox.getScene().getWindow().hide();
            return null;
        });
        // reports/ is removed only when this test created it.
        if (before == null) {
            FileUtils.deleteDirectory(reports);
        }
    }

    @Test
    @Order(15)
    void weChatCategoriesComeFromTheChannelServiceAndAnEditedProductIsPublished() throws Exception {
        openGates();
        // categories: the select dialog lists the stand-in's tree and refuses a category that is not a leaf
        ChannelCategorySelectTreeController select = new ChannelCategorySelectTreeController();
        onFx(() -> {
            bean(UiResourceService.class).loadFxml(select, "co/lorvelin/pos/ui/bo/stocktree/ChannelCategorySelectTree.fxml");
            select.setI18NService(bean(I18NService.class));
            // The root item is built with the pooledRestTemplate bean and id 1, the key under
            // which the category file holds Kitchen.
            WeChatChannelStockTreeController.WeChatCategoryTreeItem root = new WeChatChannelStockTreeController.WeChatCategoryTreeItem(
                    (RestTemplate) AbstractApplication.context.appContext.getBean("pooledRestTemplate"));
            root.setId("1");
            select.setRootNode(root);
            return null;
        });
        javafx.scene.control.TreeView<?> categories = (javafx.scene.control.TreeView<?>) field(select, "categoryTree");
        // Polls up to 10 seconds for the root's children to load from the service.
        for (int i = 0; i < 100 && onFx(() -> categories.getRoot().getChildren().isEmpty()); i++) {
            Thread.sleep(100);
        }
        assertEquals("Kitchen", onFx(() -> ((WeChatChannelStockTreeController.WeChatCategoryTreeItem) categories.getRoot().getChildren().get(0).getValue()).getName()));
        Platform.runLater(() -> {
            // Kitchen is selected and expanded so its child Mugs loads; the loop after waits for
            // that child.
            categories.getSelectionModel().select(0);
            categories.getRoot().getChildren().get(0).setExpanded(true);
        });
        for (int i = 0; i < 100 && onFx(() -> categories.getRoot().getChildren().get(0).getChildren().isEmpty()); i++) {
            Thread.sleep(100);
        }
        Platform.runLater(() -> {
            // field throws a checked exception, which a Runnable cannot pass on, so it is wrapped.
            try {
                ((Button) field(select, "addButton")).fire();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(message("Channel.SelectedNonLeafFolder"), answerDialog());

        // product edit: saving publishes the product on the channel's topic, where a consumer takes it
        int brokerPort = 23_911;
        // Starting at 23911 and stepping by 7 until that port, the one 2 below and the one above
        // are all free; with 23911 taken the next try is 23918.
        while (!free(brokerPort) || !free(brokerPort - 2) || !free(brokerPort + 1)) {
            brokerPort += 7;
        }
        QueueStub queue = new QueueStub(9876, brokerPort, Files.createTempDirectory("bojobs-mq").toFile());
        MessageConsumerImpl consumer = new MessageConsumerImpl();
        // The consumer is started here, and its listener is registered only after the product has
        // been published.
        consumer.start("bojobs-consumer");
        try {
            // The producer's static broker address is pointed at the local host.
            MessageProducerImpl.MESSAGE_BROKER_ADDRRESS1 = "127.0.0.1";
            // The host database name is set to BOJOBS, the same value the listener is registered
            // with.
            bean(PosConfigService.class).getPosConfig().license.hostDatabaseName.value = "BOJOBS";
            // The licence is read back from the XML written at setup to get this channel's
            // details.
            ChannelLisenseModel licence = XmlUtil.deserialize(ChannelLisenseModel.class, new File(CHANNELS, "WeChat.xml"));
            ChannelService.ChannelDetail wechat = bean(ChannelService.class).getChannelDetail(licence);
            long mugId = onFx(() -> find(tree.stockTree.getRoot(), "Green mug").getValue().getArticleData().getArticleId());
            File png = Files.createTempFile("mug", ".png").toFile();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
            // The mug is given an image before it is published.
            bean(BlobStorageService.class).saveArticleImageFiles(Arrays.asList(png), 100, mugId);
            // the product is put in the channel's tree, as a copy dropped on it does
            bean(co.lorvelin.pos.service.dao.ArticlePathService.class).add(wechat.getRootArticleId(), mugId);
            bean(MultiChannelSyncServiceV2.class).addOrUpdateProduct(wechat, mugId);

            BlockingQueue<Object> received = new LinkedBlockingQueue<>();
            // The topic takes a TEST- prefix when the locator is in test mode.
            String topic = (co.lorvelin.pos.service.ServiceUrlLocator.isTestMode() ? "TEST-" : "") + "WECHAT-PRODUCT";
            consumer.registerMessageListener(1, topic, "BOJOBS", (msgs, context) -> {
                for (MessageExt msg : msgs) {
                    // Each body is read with Java serialization. A read failure is queued too, so
                    // poll returns it at once and the cast below fails instead of waiting out the
                    // 60 seconds.
                    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(msg.getBody()))) {
                        received.add(in.readObject());
                    } catch (Exception e) {
                        received.add(e);
                    }
                }
                return ConsumeOrderlyStatus.SUCCESS;
            });
            // Waits up to 60 seconds for the first queued object.
            com.dravetro.service.channel.entity.ActionEntity message = (com.dravetro.service.channel.entity.ActionEntity) received.poll(60, TimeUnit.SECONDS);
            assertNotNull(message, "product message");
            assertEquals(wechat.getChannelId(), message.getChannelId());
            // The action is compared as text: CREATE_PRODUCT for a product new to the channel.
            assertEquals("CREATE_PRODUCT", String.valueOf(message.getAction()));
        } finally {
            // The consumer and the broker are stopped in finally, even when an assertion has
            // failed.
            consumer.shutdown();
            queue.stop();
        }
    }

    @Test
    @Order(16)
    void aVariationQuantityTypedWithEnterIsKeptForTheSave() throws Exception {
        OptionService options = bean(OptionService.class);
        // A fresh option header Colour with one value, Red.
        OptionHdr colour = options.addOptionHdr1("Colour");
        OptionData red = options.addOptionData(colour.getOptionHdrId(), "Red", "R");
        // the variation set screen tells the new-article window of a new set
        bean(NotificationService.class).notify(NotificationEventType.VariationSetRefresh, colour.getOptionHdrId());
        onFx(() -> {
            tree.stockTree.getSelectionModel().select(find(tree.stockTree.getRoot(), "General"));
            tree.stockEditController.objectEditButtonPanel.newButton.fire();
            return null;
        });
        // The fields are read once, outside onFx, after New has opened the window.
        Object controller = field(tree.stockEditController, "newArticleEditControllerV2");
        TableView<Map<String, Object>> grid = (TableView<Map<String, Object>>) field(controller, "createArticleOptionSelectionGrid");
        onFx(() -> {
            AbstractArticleEditController article = (AbstractArticleEditController) field(controller, "articleEditController");
            article.description.setText("Red cup");
            article.price.setText("3.00");
            ((CheckBox) field(article, "enableVariationGridCheckBox")).setSelected(true);
            ((RadioButton) field(controller, "selectVariatiioRadioButton")).setSelected(true);
            // The first option combo is set to the Colour header, matched by id; the grid is then
            // expected to have a column titled Red.
            ComboBox<OptionHdr> first = (ComboBox<OptionHdr>) field(controller, "optionHdrCombobox1");
            first.setValue(first.getItems().stream().filter(o -> colour.getOptionHdrId().equals(o.getOptionHdrId())).findFirst().get());
            return null;
        });
        // the Red cell is opened as a double-click opens it, 2 and Enter are typed, then Save takes the focus and is pressed as a click does
        onFx(() -> {
            // grid.edit opens the cell on row 0 in the column titled Red for typing.
            grid.edit(0, grid.getColumns().stream().filter(c -> c.getText().equals("Red")).findFirst().get());
            return null;
        });
        // JavaFX's Robot must be created and used on the JavaFX application thread, so both happen
        // inside onFx.
        Robot robot = onFx(Robot::new);
        onFx(() -> {
            // Sent as real key events, so the cell's own handling of Enter runs.
            robot.keyType(KeyCode.DIGIT2);
            robot.keyType(KeyCode.ENTER);
            return null;
        });
        // Half a second for the key events to be handled before Save.
        Thread.sleep(500);
        onFx(() -> {
            Button save = ((ObjectEditButtonPanel) field(controller, "objectEditButtonPanel")).saveButton;
            // Save takes the focus before firing, as a click would give it.
            save.requestFocus();
            save.fire();
            return null;
        });
        LazyLoadTreeItem created = null;
        // Polls up to 10 seconds for Red cup to appear in the tree.
        for (int i = 0; i < 100 && created == null; i++) {
            Thread.sleep(100);
            created = onFx(() -> find(tree.stockTree.getRoot(), "Red cup"));
        }
        assertNotNull(created, "saved with its variation");
        List<TreeNodeModel> variations = bean(StockTreeService.class).getChildrenTreeNode(created.getValue());
        assertEquals(1, variations.size());
        // The typed 2 must be the stock of the single variation.
        assertEquals(0, new BigDecimal("2").compareTo(stock(variations.get(0).getArticleData().getArticleId())), red.getDescription() + " quantity kept");
    }

    @Test
    @Order(17)
    void aChannelCategoryItemWithoutAValueIsALeaf() throws Exception {
        // An item made with a null value must report itself a leaf.
        assertTrue(onFx(() -> new LazyLoadChannelTreeItem(null).isLeaf()));
    }

    @Test
    @Order(18)
    void aPushedChannelCategoryPutBackInTheTreeIsMarkedForUpdate() throws Exception {
        ChannelService channels = bean(ChannelService.class);
        ChannelService.ChannelDetail wechat = channels.getChannelDetail(XmlUtil.deserialize(ChannelLisenseModel.class, new File(CHANNELS, "WeChat.xml")));
        // A fresh article, Cups, created by FxJobSupport.article, is the category used here.
        long cups = FxJobSupport.article("Cups", null);
        ArticlePathService paths = bean(ArticlePathService.class);
        // Cups is placed in the channel's tree; the returned path id is kept for the feed response
        // and the delete.
        long pushedPath = paths.add(wechat.getRootArticleId(), cups);
        // A successful category feed response records CAT-7 as the channel's id for Cups.
        channels.saveFeedResponse(new FeedResponse(pushedPath, cups, "CAT-7", ChannelResponseType.Success, null),
                ChannelService.ChannelFeedType.Category, wechat.getChannelId(), new Date());
        // the category is taken out of the channel's tree and dropped on it again
        bean(ArticlePathMapper.class).deleteByPrimaryKey(pushedPath);
        paths.add(wechat.getRootArticleId(), cups);
        // The node is matched by article id among the direct children of the channel's category
        // tree.
        MultiChannelCategoryTreeNode node = channels.getCategoryTree(wechat.getChannelId()).getChildren().stream()
                .filter(n -> n.getArticleId() == cups).findFirst().get();
        // Marked for update and still carrying CAT-7.
        assertTrue(node.isNeedUpdate());
        assertEquals("CAT-7", node.getChannelSku());
    }

    @Test
    @Order(19)
    void theReviseFeedOfAListedProductCarriesItsVariations() throws Exception {
        ChannelService channels = bean(ChannelService.class);
        ChannelService.ChannelDetail wechat = channels.getChannelDetail(XmlUtil.deserialize(ChannelLisenseModel.class, new File(CHANNELS, "WeChat.xml")));
        // the Green mug is in the channel's tree since it was published, with its one variation
        TreeNodeModel mug = onFx(() -> find(tree.stockTree.getRoot(), "Green mug").getValue());
        // Green mug's only child after the options test is Small, kept when Medium was deselected.
        long small = bean(StockTreeService.class).getChildrenTreeNode(mug).get(0).getArticleId();
        // A NewList success with product id P-7 is recorded for the mug, with a null path
        // argument.
        channels.saveFeedResponse(new FeedResponse(null, mug.getArticleId(), "P-7", ChannelResponseType.Success, null),
                ChannelService.ChannelFeedType.NewList, wechat.getChannelId(), new Date());
        MultiChannelReviseArticleEntity revised = channels.getReviseFeedData(wechat.getChannelId()).stream()
                .filter(a -> a.getArticleId() == mug.getArticleId()).findFirst().get();
        // The revise entry's option articles must be exactly the one variation, as a list of one.
        assertEquals(Arrays.asList(small), revised.getOptionArticleModels().stream().map(o -> o.getArticleId()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    @Order(20)
    void newFolderWithNothingSelectedAddsNothing() throws Exception {
        StockTreeService trees = bean(StockTreeService.class);
        long before = trees.countArticles();
        onFx(() -> {
            // With the selection cleared, New is fired; the article count must not change.
            tree.stockTree.getSelectionModel().clearSelection();
            tree.newButton.fire();
            return null;
        });
        assertEquals(before, trees.countArticles());
    }
}
