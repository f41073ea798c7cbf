/*
 * Exercises the till's transaction service through the Spring context of a company database that
 * TestCompany builds. The class keeps one instance for all tests, so the article made in start()
 * is shared. start() creates the database, adds a 10.00 article under the active stock tree root
 * and saves its fields, and stop() closes the company. Each test takes beans from the context,
 * drives a sale or an import, and checks what the till reports. All tests share one database, so
 * each uses its own customer codes, and the scheme test deletes its scheme in finally.
 */
package co.lorvelin.pos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.CustomerExample;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.importer.ImportService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.transaction.CustomerNotificationEntity;
import co.lorvelin.pos.service.notification.transaction.TransactionNotificationEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ApplicationContext;

/**
 * The till's transaction service as the model context wires it, on a company database the program
 * made: the customer display events, automatic transaction schemes and the customer import.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TransactionServiceFirebirdTest {

    private TestCompany company;
    private ApplicationContext context;
    /**
     * The article every test sells or imports against; its id is read after
     * ArticlePathService.add, and its code SH1 is the one the import sheet names.
     */
    private Article shirt;

    @BeforeAll
    void start() throws Exception {
        company = new TestCompany("services");
        context = company.context();
        shirt = new Article();
        shirt.setArticleTypeId(ArticleType.Article.getId());
        shirt.setArticleCode("SH1");
        shirt.setDescription("Shirt");
        shirt.setPrice(new BigDecimal("10.00"));
        // add places the article under the active stock tree root and gives it the id used later;
        // the mapper then updates that row by primary key with the fields set above, code and
        // price included.
        context.getBean(ArticlePathService.class).add(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), shirt);
        context.getBean(ArticleMapper.class).updateByPrimaryKey(shirt);
    }

    @AfterAll
    void stop() throws Exception {
        company.close();
    }

    /**
     * Finds a customer by code with a mapper example query; returns the first match, or null when
     * no row has that code.
     */
    private Customer customer(String code) throws Exception {
        CustomerExample example = new CustomerExample();
        example.createCriteria().andCodeEqualTo(code);
        List<Customer> found = context.getBean(CustomerMapper.class).selectByExample(example);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    void customerDisplayFollowsTheSaleAndItsCustomer() throws Exception {
        TransactionService service = context.getBean(TransactionService.class);
        List<String> events = new ArrayList<>();
        NotificationService notifications = context.getBean(NotificationService.class);
        // Each listener records its event as a string, so the assert at the end checks both the
        // order and the content.
        notifications.addListner(NotificationEventType.UPDATE_TRANSACTION_TOTAL,
                (NotificationEventHandler<TransactionNotificationEntity>) (type, total) -> events.add("total " + total.total));
        notifications.addListner(NotificationEventType.ASSIGN_CUSTOMER,
                (NotificationEventHandler<CustomerNotificationEntity>) (type, c) -> events.add("customer " + c.code + " " + c.name));
        Customer ann = new Customer();
        ann.setCode("D1");
        ann.setName("Ann");
        context.getBean(co.lorvelin.pos.service.dao.CustomerService.class).saveCustomer(ann);

        // Starting the sale may itself fire events, so the list is cleared after it and only the
        // item and the customer assignment are checked.
        service.startNewTransaction(TransactionType.SALES);
        events.clear();
        // Two at 10.00 gives the total of 20.00 expected in the first event.
        service.addItem(shirt.getArticleId(), new BigDecimal("2"), new BigDecimal("10.00"));
        // Setting the object id on the transaction model is what assigns the customer; the test
        // expects that alone to fire the customer event carrying code and name.
        service.getTransactionModel().setObjectId(ann.getCustomerId());

        // The order is part of the check: the total event from addItem must come before the
        // customer event.
        assertEquals(Arrays.asList("total 20.00", "customer D1 Ann"), events);
    }

    @Test
    void transactionSchemeAppliesAndIsReloadedWhenACustomerIsSet() throws Exception {
        // A transaction-based percentage scheme activated by amount: 10 percent off once the sale
        // reaches 15.00, valid from one day before now to one day after (86400000 ms is a day).
        DiscountScheme scheme = new DiscountScheme();
        scheme.setDescription("10% from 15.00");
        scheme.setSchemeTypeId(DiscountSchemeService.DiscountSchemeType.TransactionBased.getId());
        scheme.setOfferTypeId(DiscountSchemeService.DiscountSchemeOfferType.Percentage.getId());
        scheme.setActivationTypeId(DiscountSchemeService.DiscountSchemeActivationType.AmountActivated.getId());
        scheme.setActivationAmount(new BigDecimal("15"));
        scheme.setDiscountPercentage(new BigDecimal("10"));
        scheme.setOfferStart(new Date(System.currentTimeMillis() - 86400000L));
        scheme.setOfferEnd(new Date(System.currentTimeMillis() + 86400000L));
        scheme.setRootArticleId(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId());
        // The scheme is created for the till's own site only, with an empty list as the second
        // argument.
        context.getBean(DiscountSchemeService.class).createInStoreDiscount(scheme, new ArrayList<>(),
                Collections.singletonList(context.getBean(LicenseService.class).getPosSiteId()));
        Customer bob = new Customer();
        bob.setCode("D2");
        bob.setName("Bob");
        context.getBean(co.lorvelin.pos.service.dao.CustomerService.class).saveCustomer(bob);

        TransactionService service = context.getBean(TransactionService.class);
        // finally deletes the scheme and starts a new sale even when an assert fails, so the
        // scheme and the sale do not carry into other tests.
        try {
            service.startNewTransaction(TransactionType.SALES);
            service.addItem(shirt.getArticleId(), BigDecimal.ONE, new BigDecimal("10.00"));
            // One shirt makes 10.00, below the 15.00 activation amount, so no discount applies.
            assertEquals(new BigDecimal("10.00"), service.getTransactionModel().getTotal());
            service.addItem(shirt.getArticleId(), BigDecimal.ONE, new BigDecimal("10.00"));
            // Two shirts make 20.00, which reaches 15.00; 10 percent of 20.00 is 2.00, which gives
            // 18.00.
            assertEquals(new BigDecimal("18.00"), service.getTransactionModel().getTotal());

            // The list the sale started with is lost; setting the customer loads it again.
            service.getTransactionModel().setApplicableTransactionBasedDiscountSchemes(null);
            service.getTransactionModel().setObjectId(bob.getCustomerId());
            // setObjectId must fill the list again with the one scheme, and the total stays 18.00
            // because the same discount is applied.
            assertEquals(1, service.getTransactionModel().getApplicableTransactionBasedDiscountSchemes().size());
            assertEquals(new BigDecimal("18.00"), service.getTransactionModel().getTotal());
        } finally {
            context.getBean(DiscountSchemeService.class).deleteDiscountScheme(scheme.getDiscountSchemeId());
            service.startNewTransaction(TransactionType.SALES);
        }
    }

    @Test
    void customerImportSetsPointsBalanceAndCardUses(@TempDir File dir) throws Exception {
        // The sheet goes into a JUnit temporary directory, so the file does not outlive the test.
        File sheet = new File(dir, "customers.xlsx");
        // try-with-resources closes the stream, so the workbook is fully written before the
        // importer opens the file.
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
            // Row 0 holds the column names the importer reads; the data row below fills the cells
            // in the same order.
            String[] header = { "CustomerCode", "CustomerName", "CustomerMobile", "CustomerLoyalty", "CustomerAccountBalance",
                    "Customer_LimitedEntryCard_ArticleCode", "Customer_LimitedEntryCard_SalesValue",
                    "Customer_LimitedEntryCard_OriginalNumOfUse", "Customer_LimitedEntryCard_NumToUse" };
            Row row = wb.createSheet().createRow(0);
            for (int i = 0; i < header.length; i++) {
                row.createCell(i).setCellValue(header[i]);
            }
            row = wb.getSheetAt(0).createRow(1);
            row.createCell(0).setCellValue("I1");
            row.createCell(1).setCellValue("Cathy");
            row.createCell(2).setCellValue("13800000000");
            // Points, balance and sales value are numeric cells, while the two use counts are
            // written as text.
            row.createCell(3).setCellValue(120);
            row.createCell(4).setCellValue(55.5);
            row.createCell(5).setCellValue("SH1");
            row.createCell(6).setCellValue(100);
            row.createCell(7).setCellValue("10");
            row.createCell(8).setCellValue("7");
            wb.write(out);
        }
        ImportService importService = context.getBean(ImportService.class);
        // A second import of the same sheet changes nothing.
        for (int run = 0; run < 2; run++) {
            // The checks below run after the second import, so it must update the customer rather
            // than add to it: for example, the balance must stay 55.50 and not become 111.00, and
            // the points must stay 120 and not become 240.
            importService.importCustomer(sheet, context.getBean(LicenseService.class).getPosSite());
        }

        Customer cathy = customer("I1");
        assertEquals("Cathy", cathy.getName());
        assertEquals("13800000000", cathy.getMobile());
        assertEquals(Integer.valueOf(120), context.getBean(CustomerLoyaltyService.class).getCustomerLoyaltyPoint(cathy.getCustomerId()));
        // compareTo ignores scale, so the sheet's 55.5 matches 55.50 however many decimals the
        // procedure returns.
        assertEquals(0, new BigDecimal("55.50").compareTo(
                context.getBean(StoredProcedureMapper.class).selectCustomerPrepaidBalance(cathy.getCustomerId())));
        // The card for SH1 was set to 10 original uses with 7 still to use, and those 7 are the
        // free items the service reports for the shirt.
        assertEquals(0, new BigDecimal("7").compareTo(
                context.getBean(LimitedEntryCardService.class).getNumberOfFreeItem(cathy.getCustomerId(), shirt.getArticleId())));
    }
}
