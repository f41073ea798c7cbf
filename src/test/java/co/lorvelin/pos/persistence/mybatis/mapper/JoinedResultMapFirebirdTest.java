/*
 * Builds a MyBatis SqlSessionFactory from the program's mybatis-configuration.xml, with an
 * unpooled SYSDBA data source on a TestCompany database and only the mappers listed below. It
 * seeds linked rows over plain JDBC, then runs each joined select and checks that associations and
 * collections are filled, or left null where no linked row exists. Every session is opened with
 * autoCommit true, so the reads meet the auto-commit behaviour described above. Seed rows use ids
 * from 901 up and hang off the wizard's site 20. dropDatabase closes the TestCompany, which drops
 * the database and restores the configuration and locale.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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

import co.lorvelin.pos.persistence.dao.bean.TransactionDetail;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclaration;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclarationExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPaymentExample;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;

/**
 * The statements that read an object together with its related rows, in auto-commit outside any transaction
 * (where Jaybird ends the transaction, and closes an open result set, when a second statement runs), on a
 * company database made the way the setup wizard makes it.
 */
class JoinedResultMapFirebirdTest {

    private static TestCompany company;
    /**
     * Built once in createCompanyDatabase; the test opens its own session from it.
     */
    private static SqlSessionFactory factory;

    @BeforeAll
    static void createCompanyDatabase() throws Exception {
        company = new TestCompany("joined");
        Configuration configuration;
        try (InputStream in = JoinedResultMapFirebirdTest.class.getClassLoader().getResourceAsStream("mybatis-configuration.xml")) {
            // Only settings come from the file; setEnvironment below supplies the data source and
            // transaction factory.
            configuration = new XMLConfigBuilder(in).parse();
        }
        // Connects as SYSDBA through a direct Jaybird URL with UTF8 encoding; UnpooledDataSource
        // opens a fresh connection for each session.
        configuration.setEnvironment(new Environment("test", new JdbcTransactionFactory(), new UnpooledDataSource(
                "org.firebirdsql.jdbc.FBDriver", "jdbc:firebirdsql://127.0.0.1:3050/" + company.path() + "?encoding=UTF8",
                "SYSDBA", "masterkey")));
        // Each interface is registered with the XML of the same name next to it on the classpath.
        // A result map that refers to another mapper's namespace resolves only when that mapper is
        // also in this list.
        for (Class<?> mapper : new Class<?>[] {AddressMapper.class, VendorMapper.class, ArticleMapper.class, OptionDataMapper.class,
                BlobStorageMapper.class, ScheduleTimeMapper.class, DomainDataMapper.class, CustomerMapper.class, CurrencyMapper.class,
                TransactionLineMapper.class, TransactionPaymentMapper.class, SiteMapper.class, ArticlePathMapper.class,
                AttributeHdrMapper.class, EventMapper.class, SessionDeclarationMapper.class, TransactionHdrMapper.class}) {
            configuration.addMapper(mapper);
        }
        factory = new SqlSessionFactoryBuilder().build(configuration);
        // With autoCommit true each insert commits on its own, so the test's later session sees
        // every row.
        try (SqlSession session = factory.openSession(true)) {
            Connection c = session.getConnection();
            exec(c, "insert into SITE (SITE_ID, SITE_NAME) values (?, ?)", 901, "Warehouse");
            exec(c, "insert into SITE (SITE_ID, SITE_NAME) values (?, ?)", 902, "Depot");
            exec(c, "insert into ADDRESS (ADDRESS_ID, ADDRESS_LINE1) values (?, ?)", 901, "1 High Street");
            // Site 20 is fulfilled by 902 with order 2 and by 901 with order 1. 902 is inserted
            // first, so the 901-then-902 list expected later does not come from insertion order.
            relation(c, 9001, 20, 902, EntityRelationClassficiation.SiteSite.id, EntityRelationType.FulfillBySite.id, 2);
            relation(c, 9002, 20, 901, EntityRelationClassficiation.SiteSite.id, EntityRelationType.FulfillBySite.id, 1);
            // The default-address link carries no order, so null is written to
            // ENTITY_RELATION_INT_VALUE.
            relation(c, 9003, 20, 901, EntityRelationClassficiation.SiteAddress.id, EntityRelationType.AddressDefault.id, null);
            exec(c, "insert into VENDOR (VENDOR_ID, NAME, TAX_CLASS_ID) values (?, ?, ?)", 901, "Tea Co", 7);
            // Articles 902 and 903 both reorder 901, but only 902 has vendor 901. That gives
            // selectVendorArticleByArticleId(901) one row with a vendor and one without.
            exec(c, "insert into ARTICLE (ARTICLE_ID, DESCRIPTION, ARTICLE_TYPE_ID) values (?, ?, ?)", 901, "Tea", ArticleType.Article.getId());
            exec(c, "insert into ARTICLE (ARTICLE_ID, DESCRIPTION, VENDOR_ID, REORDER_FOR_ARTICLE_ID) values (?, ?, ?, ?)", 902, "Tea case", 901, 901);
            exec(c, "insert into ARTICLE (ARTICLE_ID, DESCRIPTION, REORDER_FOR_ARTICLE_ID) values (?, ?, ?)", 903, "Tea box", 901);
            exec(c, "insert into OPTION_DATA (OPTION_DATA_ID, DESCRIPTION) values (?, ?)", 901, "Large");
            // Path from article 901 to 902 carrying option 901, read back by
            // getChildArticleAndOptionData.
            exec(c, "insert into ARTICLE_PATH (ARTICLE_PATH_ID, ARTICLE_ID1, ARTICLE_ID2, OPTION_DATA_ID) values (?, ?, ?, ?)", 901, 901, 902, 901);
            exec(c, "insert into ATTRIBUTE_HDR (ATTRIBUTE_HDR_ID, NAME, ATTRIBUTE_HDR_TYPE_ID) values (?, ?, ?)", 901, "Commission", AttributeService.AttributeHdrType.COMMISSION_PRODUCT.id);
            exec(c, "insert into BLOB_STORAGE (BLOB_STORAGE_ID, TEXT_BLOB) values (?, ?)", 901, "{\"rate\":5}");
            // Links attribute header 901 (ENTITY_ID1) to blob 901 (ENTITY_ID2) as a staff
            // commission.
            relation(c, 9004, 901, 901, EntityRelationClassficiation.AttributeHdrBlob.id, EntityRelationType.STAFF_COMMISSION.id, null);
            exec(c, "insert into SCHEDULE_TIME (SCHEDULE_TIME_ID, SCHEDULE_TIME_DESCRIPTION) values (?, ?)", 901, "Mornings");
            exec(c, "insert into EVENT (EVENT_ID, EVENT_DESCRIPTION, AVAILABLE_TIME_SCHEDULE_ID) values (?, ?, ?)", 901, "Tasting", 901);
            exec(c, "insert into DOMAIN_DATA (DOMAIN_DATA_ID, DOMAIN_DESCRIPTION) values (?, ?)", 99901, "Note 10");
            // Declaration 901 points at domain row 99901 and declaration 902 points at none,
            // giving the filled case and the null case.
            exec(c, "insert into SESSION_DECLARATION (SESSION_DECLARATION_ID, SESSION_ID, DENOMINATION_DOMAIN_ID) values (?, ?, ?)", 901, 901, 99901);
            exec(c, "insert into SESSION_DECLARATION (SESSION_DECLARATION_ID, SESSION_ID) values (?, ?)", 902, 901);
            exec(c, "insert into CURRENCY (CURRENCY_ID, DESCRIPTION) values (?, ?)", 901, "Euro");
            exec(c, "insert into CUSTOMER (CUSTOMER_ID, NAME) values (?, ?)", 901, "Ann");
            // Dated at seeding time, so the one-hour window in the test holds it; the test expects
            // OBJECT_ID 901 to come back as customer Ann.
            exec(c, "insert into TRANSACTION_HDR (TRANSACTION_HDR_ID, TRANSACTION_DATE, TRANSACTION_TYPE_ID, OBJECT_ID) values (?, ?, ?, ?)",
                    901, new java.sql.Timestamp(System.currentTimeMillis()), TransactionType.SALES.getId(), 901);
            // Two lines and two payments on header 901; payment i uses currency i, and only
            // currency 901 exists, so payment 902's currency must stay null.
            for (int id : new int[] {901, 902}) {
                exec(c, "insert into TRANSACTION_LINE (TRANSACTION_LINE_ID, TRANSACTION_HDR_ID, ARTICLE_ID) values (?, ?, ?)", id, 901, 901);
                exec(c, "insert into TRANSACTION_PAYMENT (TRANSACTION_PAYMENT_ID, TRANSACTION_HDR_ID, CURRENCY_ID) values (?, ?, ?)", id, 901, id);
            }
        }
    }

    @AfterAll
    static void dropDatabase() throws Exception {
        company.close();
    }

    @Test
    void relatedRowsAreReadWithTheirOwnersInAutoCommit() {
        try (SqlSession session = factory.openSession(true)) {
            List<Site> sites = session.getMapper(SiteMapper.class).selectSitesWithAddress(null);
            // Site 20 is the wizard's own site; get() fails the test if the list lacks it.
            Site site = sites.stream().filter(s -> s.getSiteId() == 20).findFirst().get();
            assertEquals("1 High Street", site.getDefaultAddress().getAddressLine1());
            assertEquals(Arrays.asList(901, 902), Arrays.asList(site.getFulfilmentSites().get(0).getSiteId(), site.getFulfilmentSites().get(1).getSiteId()));
            assertEquals(2, site.getFulfilmentSites().get(1).getOrder());
            // Site 901 has no address link, so its default address must be null, not an empty
            // object.
            assertNull(sites.stream().filter(s -> s.getSiteId() == 901).findFirst().get().getDefaultAddress());
            // The detail select alone must also return both fulfilment sites for site 20.
            assertEquals(2, session.getMapper(SiteMapper.class).getFulfillmentSiteDetail(20).get(0).getFulfilmentSites().size());

            List<co.lorvelin.pos.persistence.mybatis.model.Article> vendorArticles = session.getMapper(ArticleMapper.class).selectVendorArticleByArticleId(901L);
            assertEquals("Tea Co", vendorArticles.get(0).getVendor().getName());
            assertEquals(7, vendorArticles.get(0).getVendor().getTaxClassId());
            // The second row is the vendorless article, so no empty vendor object may appear.
            assertNull(vendorArticles.get(1).getVendor());

            ArticlePath path = session.getMapper(ArticlePathMapper.class).getChildArticleAndOptionData(901L, null).get(0);
            assertEquals("Tea case", path.getArticle2().getDescription());
            assertEquals("Large", path.getOptionData().getDescription());

            // With fetchBlob true the commission carries its blob text; with false the blob stays
            // null even though the link exists.
            AttributeHdr commission = commission(session, true);
            assertEquals("{\"rate\":5}", commission.getBlobStorage().getTextBlob());
            assertNull(commission(session, false).getBlobStorage());

            assertEquals("Mornings", session.getMapper(EventMapper.class).selectByPrimaryKey(901).getScheduleTime().getScheduleTimeDescription());

            SessionDeclarationExample declarations = new SessionDeclarationExample();
            declarations.createCriteria().andSessionIdEqualTo(901);
            // Ordering by id puts declaration 901, the one with a domain row, at index 0.
            declarations.setOrderByClause("SESSION_DECLARATION_ID");
            List<SessionDeclaration> declared = session.getMapper(SessionDeclarationMapper.class).selectDeclarationAndDomainByExample(declarations);
            assertEquals("Note 10", declared.get(0).getDenominationData().getDomainDescription());
            assertNull(declared.get(1).getDenominationData());

            TransactionPaymentExample payments = new TransactionPaymentExample();
            // Ordering by id puts payment 901, whose currency exists, first.
            payments.setOrderByClause("TRANSACTION_PAYMENT_ID");
            List<TransactionPayment> paid = session.getMapper(TransactionPaymentMapper.class).selectWithCurrencyByExample(payments);
            assertEquals("Euro", paid.get(0).getCurrency().getDescription());
            assertNull(paid.get(1).getCurrency());

            TransactionDetail sale = session.getMapper(TransactionHdrMapper.class).selectHdrAndPayment(0, 0,
                    new Date(System.currentTimeMillis() - 3600_000L), new Date(System.currentTimeMillis() + 3600_000L), "en").get(0);
            assertEquals("Ann", sale.getCustomer().getName());
            assertEquals(2, sale.getTransactionPayments().size());
            // Both collections hold two rows each, so neither is multiplied by the other when both
            // are read with their header.
            assertEquals(2, sale.getTransactionLines().size());
            assertEquals("Tea", sale.getTransactionLines().get(0).getProductDesc());
        }
    }

    /**
     * Passes null for the first three arguments and keeps header 901 from the result; get() throws
     * if it is absent.
     */
    private static AttributeHdr commission(SqlSession session, boolean fetchBlob) {
        return session.getMapper(AttributeHdrMapper.class).selectCommissions(null, null, null, fetchBlob).stream()
                .filter(h -> h.getAttributeHdrId() == 901).findFirst().get();
    }

    /**
     * from and to fill ENTITY_ID1 and ENTITY_ID2, and order fills ENTITY_RELATION_INT_VALUE;
     * Integer lets a missing order be written as null.
     */
    private static void relation(Connection c, long id, long from, long to, int clsfn, int type, Integer order) throws Exception {
        exec(c, "insert into ENTITY_RELATION (ENTITY_RELATION_ID, ENTITY_ID1, ENTITY_ID2, ENTITY_RELATION_CLSFN_ID, ENTITY_RELATION_TYPE_ID,"
                + " ENTITY_RELATION_INT_VALUE) values (?, ?, ?, ?, ?, ?)", id, from, to, clsfn, type, order);
    }

    private static void exec(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement statement = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are one-based, so value i binds to marker i + 1, in the order
                // the values are given.
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
