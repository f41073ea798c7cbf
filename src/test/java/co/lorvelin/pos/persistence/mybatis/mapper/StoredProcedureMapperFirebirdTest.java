/*
 * Builds one MyBatis session factory over a freshly made company database and runs mapper inserts
 * and stored-procedure reads against it. Setup parses the XML configuration from the classpath,
 * replaces its environment with an unpooled JDBC one aimed at the company's file, registers the
 * mapper interfaces and builds the factory that both tests share. The stock test inserts a folder,
 * an article, tree paths, stock movements and a paid sale in one session. It then checks the
 * stock, till-reading and tree procedures against those rows and rolls everything back. The log-in
 * test only reads the sample data the database was made with.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.ibatis.builder.xml.XMLConfigBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.procedure.RecurseBuildTreeModel;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;

/**
 * The mapper statements and stored procedures on a company database made the way the setup wizard makes it
 * (TestCompany), on the Firebird server on 127.0.0.1:3050 that .ci/run starts. Site 20 and licence 20 come
 * from the sample data.
 */
class StoredProcedureMapperFirebirdTest {

    /**
     * Transaction type ids handed to the sales-by-category reading, so that both plain sales and
     * sales orders are counted.
     */
    private static final short[] SALES = {TransactionType.SALES.getId(), TransactionType.SALES_ORDER.getId()};
    private static TestCompany company;
    private static SqlSessionFactory factory;

    /**
     * Runs once before any test; both tests open their sessions from the factory built here.
     */
    @BeforeAll
    static void createCompanyDatabase() throws Exception {
        company = new TestCompany("mappers");
        Configuration configuration;
        // Try-with-resources closes the stream as soon as parse has read it.
        try (InputStream in = StoredProcedureMapperFirebirdTest.class.getClassLoader().getResourceAsStream("mybatis-configuration.xml")) {
            configuration = new XMLConfigBuilder(in).parse();
        }
        // Replaces the XML environment with one that opens a plain JDBC connection per session to
        // this test's database file. JdbcTransactionFactory leaves commit and rollback to the
        // SqlSession, which the stock test relies on to undo its rows.
        configuration.setEnvironment(new Environment("test", new JdbcTransactionFactory(), new UnpooledDataSource(
                "org.firebirdsql.jdbc.FBDriver", "jdbc:firebirdsql://127.0.0.1:3050/" + company.path() + "?encoding=UTF8",
                "SYSDBA", "masterkey")));
        // Every mapper interface the tests call is registered here, because getMapper on an
        // interface the configuration does not know throws.
        for (Class<?> mapper : new Class<?>[] {StoredProcedureMapper.class, ArticleMapper.class, ArticlePathMapper.class,
                StockMovementMapper.class, TransactionHdrMapper.class, TransactionLineMapper.class, TransactionPaymentMapper.class,
                StaffMapper.class, LicenseMapper.class, DiscountSchemeMapper.class, VendorMapper.class, OptionDataMapper.class,
                CustomerMapper.class, CurrencyMapper.class}) {
            configuration.addMapper(mapper);
        }
        factory = new SqlSessionFactoryBuilder().build(configuration);
    }

    /**
     * Runs once after both tests and hands the company database back through close.
     */
    @AfterAll
    static void dropDatabase() throws Exception {
        company.close();
    }

    @Test
    void stockAvailabilityAndTillReadingAddUpTheRows() {
        // openSession() with no arguments does not auto-commit, so the inserts below stay inside
        // this session's transaction until the rollback at the end.
        try (SqlSession session = factory.openSession()) {
            long folderId = article(session, ArticleType.Folder.getId(), "Drinks", null);
            long teaId = article(session, ArticleType.Article.getId(), "Tea", new BigDecimal("2.50"));
            // Article id 1 serves as the tree root. The chain root → Drinks → Tea is what lets the
            // category reading and recurseBuildTree reach Tea.
            path(session, 1L, folderId);
            path(session, folderId, teaId);
            // Receives 10 units at a cost of 10, then takes 3 out with no cost, which leaves 7 on
            // hand at site 20.
            movement(session, teaId, "10", "10");
            movement(session, teaId, "-3", null);

            TransactionHdr sale = new TransactionHdr();
            sale.setTransactionDate(new Date());
            sale.setTransactionTypeId(TransactionType.SALES.getId());
            sale.setTotal(new BigDecimal("7.50"));
            sale.setLicenseId(20);
            sale.setStaffId(1);
            // The insert writes the header id back into the bean, and the line and the payment
            // below use it as their link to this sale.
            session.getMapper(TransactionHdrMapper.class).insert(sale);
            assertTrue(sale.getTransactionHdrId() >= 1000000000L, "id from the licence range of TRANSACTION_HDR_ID");
            TransactionLine line = new TransactionLine();
            line.setTransactionHdrId(sale.getTransactionHdrId());
            line.setArticleId(teaId);
            line.setUnitPrice(new BigDecimal("2.50"));
            line.setQuantity(new BigDecimal("3"));
            line.setQuantityPrice(new BigDecimal("7.50"));
            line.setSalePrice(new BigDecimal("7.50"));
            line.setSaleVat(new BigDecimal("1.25"));
            session.getMapper(TransactionLineMapper.class).insert(line);
            TransactionPayment cash = new TransactionPayment();
            cash.setTransactionHdrId(sale.getTransactionHdrId());
            cash.setPaymentDate(new Date());
            cash.setPaymentTypeId((short) 850);
            cash.setAmountRecorded(new BigDecimal("7.50"));
            cash.setLicenseId(20);
            session.getMapper(TransactionPaymentMapper.class).insert(cash);

            StoredProcedureMapper procedures = session.getMapper(StoredProcedureMapper.class);
            // One row is expected for the site, with 10 − 3 = 7 available.
            List<StockQtyAvailability> stock = procedures.selectStockQtyAvailabilities(teaId, 20, (short) 0, "site_id");
            assertEquals(1, stock.size());
            assertEquals(0, new BigDecimal("7").compareTo(stock.get(0).getAvailableStockQuantity()));
            // Recalculates the stored stock quantity. The summed availability read next must still
            // come to 7, so the recalculation agrees with the movement rows.
            procedures.exeuteCalcStockQty(teaId, 0, (short) 0);
            assertEquals(0, new BigDecimal("7").compareTo(procedures.selectSumStockQtyAvailabilities(teaId, 20).getInStockQuantity()));

            // A window of one hour on either side of now holds the sale and the payment, both
            // stamped with new Date() above.
            Date from = new Date(System.currentTimeMillis() - 3600_000L);
            Date to = new Date(System.currentTimeMillis() + 3600_000L);
            List<SalesByPaymentBean> payments = procedures.getTillReadingPaymentSummary(20, 20, from, to);
            assertEquals(1, payments.size());
            assertEquals(0, new BigDecimal("7.50").compareTo(payments.get(0).getTotalRecordedAmount()));
            // Tea is grouped under its parent folder Drinks. Nett 6.25 is the 7.50 sale price less
            // 1.25 VAT, and the cost of 3 equals the 10.00 received cost over 10 units times the 3
            // sold.
            List<SalesByCategoryBean> categories = procedures.getTillReadingSalesByCategory(20, 20, SALES, from, to, "en");
            assertEquals(1, categories.size());
            assertEquals("Drinks", categories.get(0).getCategoryDescription());
            assertEquals(0, new BigDecimal("3").compareTo(categories.get(0).getSalesQuantity()));
            assertEquals(0, new BigDecimal("6.25").compareTo(categories.get(0).getSalesNett()));
            assertEquals(0, new BigDecimal("3").compareTo(categories.get(0).getCostAmount()));

            // Starts the tree at article 1, the same root the paths above hang from.
            List<RecurseBuildTreeModel> tree = procedures.recurseBuildTree(1, "en");
            List<Long> order = tree.stream().map(RecurseBuildTreeModel::getArticleId).collect(Collectors.toList());
            // If Tea were missing, its indexOf would be −1 and the check would fail, just as it
            // does when the folder is absent.
            assertTrue(order.indexOf(folderId) >= 0 && order.indexOf(folderId) < order.indexOf(teaId), "parent row before child row");
            // Undoes the inserts, so the second test, which counts staff and reads the licence,
            // sees only the sample data.
            session.rollback();
        }
    }

    @Test
    void tillLogInListsStaffWhoseRoleHoldsATillPermission() {
        try (SqlSession session = factory.openSession()) {
            StaffMapper staffMapper = session.getMapper(StaffMapper.class);
            // Exactly one sample staff member, Admin, holds one of the three till roles; a list
            // holding only a back-office role matches no one.
            List<Staff> staff = staffMapper.selectStaffToLogIn(20, new short[] {UserRoleDomain.All.id, UserRoleDomain.Till_All.id, UserRoleDomain.Till_Basic.id});
            assertEquals(1, staff.size());
            assertEquals("Admin", staff.get(0).getDisplayName());
            assertEquals(0, staffMapper.selectStaffToLogIn(20, new short[] {UserRoleDomain.Bo_Basic.id}).size());
            // The result map is keyed by the column name the statement returns.
            assertEquals("A", session.getMapper(LicenseMapper.class).getStartAndEndArticleCode(20).get("MY_CODE"));
        }
    }

    /**
     * Returns the id that the insert statement wrote back into the bean; folders pass a null price
     * straight through.
     */
    private static long article(SqlSession session, short type, String description, BigDecimal price) {
        Article article = new Article();
        article.setArticleTypeId(type);
        article.setDescription(description);
        article.setPrice(price);
        session.getMapper(ArticleMapper.class).insert(article);
        return article.getArticleId();
    }

    /**
     * ArticleId1 is the parent and ArticleId2 the child, matching the root → folder → article
     * calls above.
     */
    private static void path(SqlSession session, long parent, long child) {
        ArticlePath path = new ArticlePath();
        path.setArticleId1(parent);
        path.setArticleId2(child);
        session.getMapper(ArticlePathMapper.class).insert(path);
    }

    /**
     * Files every movement at site 20 as a PurchaseIn, the negative one included; a null cost
     * string leaves the cost amount null.
     */
    private static void movement(SqlSession session, long articleId, String quantity, String cost) {
        StockMovement movement = new StockMovement();
        movement.setArticleId(articleId);
        movement.setSiteId(20);
        movement.setQuantityAccepted(new BigDecimal(quantity));
        movement.setCostAmount(cost == null ? null : new BigDecimal(cost));
        movement.setReasonTypeId(StockMovementReasonType.PurchaseIn.getId());
        session.getMapper(StockMovementMapper.class).insert(movement);
    }
}
