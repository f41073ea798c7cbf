/*
 * Runs the article, price, stock movement, stock take, site quantity and blob services against one
 * company database, held in static fields made in start() and closed in stop(). addArticle puts
 * each test's own article under the active stock tree root, so quantities and prices from
 * different tests do not mix. siteQuantity reads the stored site quantity row through the mapper,
 * so checks see the stored value and not a service's own figure. One test runs two increments of
 * the same row on two threads, with a proxied mapper, to check that neither increment is lost.
 */
package co.lorvelin.pos.service.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleSiteQuantityMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;
import co.lorvelin.pos.service.StockTreeService;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** The article, price, stock and blob DAO services, from the model context on a company database. */
class StockDaoFirebirdTest {

    /**
     * The site id that every price and stock call here passes, and the key siteQuantity reads.
     */
    private static final int SITE = 20;
    private static TestCompany company;
    private static ApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        company = new TestCompany("stock");
        context = company.context();
    }

    @AfterAll
    static void stop() throws Exception {
        company.close();
    }

    private static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    /**
     * Adds an article of the given type under parentId and returns the id that add set; a null
     * price stays null, as for the folder.
     */
    private static long addArticle(long parentId, ArticleType type, String description, String price) {
        Article article = new Article();
        article.setArticleTypeId(type.getId());
        article.setDescription(description);
        article.setPrice(price == null ? null : new BigDecimal(price));
        bean(ArticlePathService.class).add(parentId, article);
        return article.getArticleId();
    }

    @Test
    void articlesInTheStockTreeAreSavedReadAndDeleted() {
        long root = StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId();
        long folder = addArticle(root, ArticleType.Folder, "Cakes", null);
        long cake = addArticle(folder, ArticleType.Article, "Lemon cake", "3.20");
        ArticleService articles = bean(ArticleService.class);
        Article read = articles.getArticle(cake);
        assertEquals("Lemon cake", read.getDescription());
        // compareTo, so the value matches 3.20 whatever scale the stored price has.
        assertEquals(0, new BigDecimal("3.20").compareTo(read.getPrice()));
        read.setBarcode("5000000000017");
        articles.saveArticle(read);
        assertEquals("5000000000017", articles.getArticle(cake).getBarcode());

        TreeNodeModel tree = bean(ArticlePathService.class).getActiveStockTreeModal(root);
        // Finds the folder among the root's children by article id; its first child must be the
        // cake.
        TreeNodeModel cakes = tree.getChildren().stream().filter(n -> n.getArticleData().getArticleId() == folder).findFirst().get();
        assertEquals(Arrays.asList(cake), Arrays.asList(cakes.getChildren().get(0).getArticleData().getArticleId()));

        // A null example selects all paths, and the cake's path is the one whose second article is
        // the cake; its id is then used to read the node.
        long cakePath = bean(co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper.class).selectByExample(null).stream()
                .filter(p -> p.getArticleId2() == cake).findFirst().get().getArticlePathId();
        assertEquals("Lemon cake", bean(ArticlePathService.class).getTreeNode(cakePath).getArticleData().getDescription());

        String first = articles.getNextArticleCode();
        String second = articles.getNextArticleCode();
        // Each call gives a new code that sorts after the one before it as a string.
        assertTrue(first.compareTo(second) < 0, first + " then " + second);

        // The new cake must be reported as permanently deletable, and after delete its row is
        // gone.
        assertTrue(articles.isArticlePermenentDelete(cake));
        articles.delete(cake, ArticleType.Article);
        assertNull(bean(co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper.class).selectByPrimaryKey(cake));
    }

    @Test
    void aSitePriceOverridesTheArticlePriceUntilCleared() {
        long tea = addArticle(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), ArticleType.Article, "Tea", "2.00");
        ArticlePriceService prices = bean(ArticlePriceService.class);
        Site site = bean(LicenseService.class).getPosSite();
        // Setting the site price to the article's own 2.00 adds no site price row.
        prices.setPrice(tea, SITE, new BigDecimal("2.00"));
        assertEquals(Collections.emptyList(), prices.getArticlePrices(tea), "the article's own price adds no site row");
        // 2.40 differs from the article price, so it is kept for the site, and both the price
        // lookup and the sale price return it.
        prices.setPrice(tea, SITE, new BigDecimal("2.40"));
        assertEquals(0, new BigDecimal("2.40").compareTo(prices.getPrice(tea, site)));
        assertEquals(0, new BigDecimal("2.40").compareTo(bean(ArticleService.class).getSalePrice(tea, site)));
        assertTrue(prices.hasPriceSettingForThisSiteOnly(tea, site));
        // Passing null clears the site price, and the lookup falls back to the article's 2.00.
        prices.setPrice(tea, SITE, null);
        assertEquals(0, new BigDecimal("2.00").compareTo(prices.getPrice(tea, site)));
    }

    @Test
    void movementsAndStockTakeKeepTheSiteQuantityAndTheProceduresAgree() {
        long flour = addArticle(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), ArticleType.Article, "Flour", "1.50");
        StockMovementService movements = bean(StockMovementService.class);
        StoredProcedureService procedures = bean(StoredProcedureService.class);
        // 10 purchased in, then 3 out for a sale, so the procedure reports 10 - 3 = 7 available.
        movements.add(flour, new BigDecimal("10"), null, new BigDecimal("8.00"), StockMovementReasonType.PurchaseIn.getId(), SITE, 1);
        StockMovement sold = movements.add(flour, new BigDecimal("3"), null, null, StockMovementReasonType.OUT_SALE.getId(), SITE, 1);
        // The sale movement was passed as 3 but is stored as -3.
        assertEquals(0, new BigDecimal("-3").compareTo(sold.getQuantityAccepted()), "goods out are stored negative");
        assertEquals(0, new BigDecimal("7").compareTo(procedures.getTotalAvailableStockQuantity(flour, SITE)));
        // Deleting the sale movement puts the 3 back, so the site quantity returns to 10.
        movements.delete(sold.getStockMovementId());
        assertEquals(0, new BigDecimal("10").compareTo(siteQuantity(flour)));

        StockTakeService stockTake = bean(StockTakeService.class);
        // Counting 8 against the 10 held records 10 as the previous quantity and sets the site
        // quantity to 8.
        stockTake.add(flour, new BigDecimal("8"), SITE, 1);
        assertEquals(1, stockTake.getStockTake(flour, SITE).size());
        assertEquals(0, new BigDecimal("10").compareTo(stockTake.getStockTake(flour, SITE).get(0).getPreviousQuantity()));
        assertEquals(0, new BigDecimal("8").compareTo(siteQuantity(flour)));
        // Recalculating through the procedure must agree with the 8 the stock take set.
        procedures.exeuteCalcStockQty(flour, SITE, false);
        assertEquals(0, new BigDecimal("8").compareTo(procedures.getStockQuantityForSite(flour, SITE).getInStockQuantity()));

        // Exactly one site row across all sites holds 8.
        assertEquals(1, procedures.getStockQuantityForAllSite(flour).stream().filter(q -> q.getInStockQuantity() != null
                && q.getInStockQuantity().compareTo(new BigDecimal("8")) == 0).count());
        // incrementUpdate adds to the stored quantity: 8 + 2 = 10.
        bean(ArticleSiteService.class).incrementUpdate(SITE, flour, new BigDecimal("2"));
        assertEquals(0, new BigDecimal("10").compareTo(siteQuantity(flour)));
    }

    @Test
    void anIncrementThatRunsWhileAnotherHasReadTheQuantityIsKept() throws Exception {
        long salt = addArticle(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), ArticleType.Article, "Salt", "0.80");
        // The context's bean, used for the first 10 and for the second sale's increment.
        ArticleSiteService shared = bean(ArticleSiteService.class);
        shared.incrementUpdate(SITE, salt, new BigDecimal("10"));
        // a second sale's increment starts once the first has read the quantity, and is given a second to end
        ExecutorService secondSale = Executors.newSingleThreadExecutor();
        List<Future<?>> second = new ArrayList<>();
        ArticleSiteQuantityMapper mapper = bean(ArticleSiteQuantityMapper.class);
        // A separate instance whose mapper is a proxy, so a hook can run between its read and its
        // write.
        ArticleSiteServiceImpl first = new ArticleSiteServiceImpl();
        // Each call goes to the real mapper; after any select, the second increment is submitted
        // on the other thread and waited for up to one second. If it has not ended by then, the
        // timeout is caught and the first increment carries on.
        first.articleSiteMapper = (ArticleSiteQuantityMapper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ArticleSiteQuantityMapper.class }, (proxy, method, args) -> {
                    Object result = method.invoke(mapper, args);
                    if (method.getName().startsWith("select")) {
                        second.add(secondSale.submit(() -> shared.incrementUpdate(SITE, salt, BigDecimal.ONE)));
                        try {
                            second.get(0).get(1, TimeUnit.SECONDS);
                        } catch (TimeoutException waitingForTheFirst) {
                        }
                    }
                    return result;
                });
        // The first increment runs inside one transaction, so its read and its write belong
        // together while the second starts between them.
        new TransactionTemplate(bean(PlatformTransactionManager.class)).executeWithoutResult(s -> first.incrementUpdate(SITE, salt, BigDecimal.ONE));
        // Waits for the second increment to end and rethrows any failure it had.
        second.get(0).get();
        secondSale.shutdown();
        // 10 + 1 + 1 = 12; a result of 11 would mean one increment was lost.
        assertEquals(0, new BigDecimal("12").compareTo(siteQuantity(salt)));
    }

    @Test
    void imagesAndLongTextAreStoredLinkedAndDeleted() throws Exception {
        long scone = addArticle(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), ArticleType.Article, "Scone", "1.10");
        BlobStorageService blobs = bean(BlobStorageService.class);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // With a null first argument, the bytes are saved as a new blob and returned with its id.
        BlobStorageWithBLOBs image = blobs.saveBlob(null, png, "scone.png", true);
        // Linking the blob as the article's default image is what the master image lookups below
        // follow.
        bean(EntityRelationService.class).add(scone, image.getBlobStorageId(), EntityRelationService.EntityRelationClassficiation.ARTICLE_BLOB,
                EntityRelationService.EntityRelationType.BlobStorageDefaultImage);
        assertArrayEquals(png, blobs.getLargeBlob(image.getBlobStorageId()).getBinaryBlob());
        assertEquals(image.getBlobStorageId().intValue(), blobs.getArticleMasterImageBlobId(scone));
        assertArrayEquals(png, blobs.getArticleMasterImageBlob(scone).getBinaryBlob());

        // Saves long text for the article and returns its blob row, whose id the delete below
        // uses.
        BlobStorageWithBLOBs text = blobs.saveFullText(null, scone, null, "Baked every morning.");
        assertEquals("Baked every morning.", blobs.getFullText(scone, 1));
        // Deleting the description removes both the text and its blob row.
        blobs.deleteProductDescription(text.getBlobStorageId());
        assertNull(blobs.getFullText(scone, 1));
        assertNull(blobs.getLargeBlob(text.getBlobStorageId()));
    }

    /**
     * Reads the stored quantity for the article at SITE; get(0) expects the row to exist.
     */
    private static BigDecimal siteQuantity(long articleId) {
        co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantityExample example = new co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantityExample();
        example.createCriteria().andArticleIdEqualTo(articleId).andSiteIdEqualTo(SITE);
        return bean(co.lorvelin.pos.persistence.mybatis.mapper.ArticleSiteQuantityMapper.class).selectByExample(example).get(0).getQuantity();
    }
}
