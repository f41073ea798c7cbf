package co.lorvelin.pos.ui.bo.stocktree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.BOPrimaryStage;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Back-office product jobs (JOBS.md B2 to B8) on the screens the back office opens at its start, on a
 * company the program creates. Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class ProductJobsTest {

    private static TestCompany company;
    private static Stage bo;
    private static StockTreeController tree;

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
}
