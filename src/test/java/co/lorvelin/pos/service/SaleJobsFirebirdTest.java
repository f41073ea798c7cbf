/*
 * Runs till sale flows through the TransactionService bean of one company context that is built
 * once for the class. The flows cover pricing, discounts, payments and rounding, returns and
 * voids, parking, cash sessions, prepaid balances, loyalty, entry cards, price books, barcode
 * lookup and commission. The per-class lifecycle lets setup keep the company, context, service and
 * two articles in instance fields, and @BeforeEach starts a fresh SALES transaction in that shared
 * service. Stock, sessions and settings carry over between tests, so assertions use
 * before-and-after readings, or a lower bound where other tests may have added to the same total.
 * The discount-scheme and loyalty tests undo their changes in finally blocks.
 */
package co.lorvelin.pos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardArticleBean;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclaration;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.utils.DateUtil;

import com.dravetro.pos.commission.CommissionCalculator;
import com.dravetro.pos.commission.SalesEntityMapper;
import com.dravetro.pos.commission.setting.CalculatedReward;
import com.dravetro.pos.commission.setting.Period;
import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.TriggerAndReward;

import java.math.BigDecimal;
import java.sql.Connection;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.context.ApplicationContext;

/**
 * Till sale jobs through the transaction service the model context wires, on a company database the program
 * made. Cash rounds to 0.10 (lowest denomination 10 for the site's currency).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SaleJobsFirebirdTest {

    /**
     * Set once in start and shared by every test; the service holds the current transaction model
     * from one call to the next.
     */
    private TestCompany company;
    private ApplicationContext context;
    private TransactionService service;
    private Article shirt;
    private Article book;
    private int licenseId;

    @BeforeAll
    void start() throws Exception {
        company = new TestCompany("sale");
        try (Connection c = company.connect()) {
            // Deactivates the domain type 10 rows whose DOMAIN_VALUE1 is below 10, working on a
            // raw connection before context() builds the application context.
            c.createStatement().executeUpdate("update DOMAIN_DATA set ACTIVATE = 'N' where DOMAIN_TYPE_ID = 10 and DOMAIN_VALUE1 < 10");
        }
        context = company.context();
        // Shirt at 12.00 in tax class 1 and book at 8.00 in tax class 3; the tax check below
        // treats class 1 as 20% inclusive and class 3 as zero rated.
        shirt = article("SH1", "Shirt", "12.00", 1);
        book = article("BK1", "Book", "8.00", 3);
        service = context.getBean(TransactionService.class);
        // Staff 1 is signed in for every transaction the service makes in this class.
        service.setSignedInStaff(context.getBean(StaffService.class).getStaff(1));
        licenseId = context.getBean(LicenseService.class).getPosLicenseId();
    }

    @AfterAll
    void stop() throws Exception {
        company.close();
    }

    /**
     * Runs before each test; a test that needs a second sale starts it itself with newSale or
     * startNewTransaction.
     */
    @BeforeEach
    void newSale() {
        service.startNewTransaction(TransactionType.SALES);
    }

    private Article article(String code, String name, String price, int taxClassId) {
        Article a = new Article();
        a.setArticleTypeId(ArticleType.Article.getId());
        a.setArticleCode(code);
        a.setDescription(name);
        a.setPrice(new BigDecimal(price));
        a.setTaxClassId(taxClassId);
        StockTreeService tree = context.getBean(StockTreeService.class);
        // initalized is called before each addNewArticle. The new article goes under the active
        // stock root, and that call gives it the id later read through getArticleId.
        tree.initalized();
        tree.addNewArticle(tree.getTreeRoot(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), TreeId.BoStockTree), a, null);
        return a;
    }

    private Customer customer(String code) throws Exception {
        Customer c = new Customer();
        c.setCode(code);
        c.setName(code);
        // saveCustomer fills in the customer id, which sales then set as their object id.
        context.getBean(CustomerService.class).saveCustomer(c);
        return c;
    }

    /**
     * compareTo ignores scale, so 12.3 equals 12.30. assertNotNull comes first so that a null
     * amount fails as an assertion instead of a NullPointerException.
     */
    private static void assertAmount(String expected, BigDecimal actual) {
        assertNotNull(actual);
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
    }

    private TransactionModel model() {
        return service.getTransactionModel();
    }

    private List<TransactionPayment> payments(long id) {
        // Leaves out payments that carry a deleting staff id, so the payments of a voided sale
        // read as none.
        return context.getBean(TransactionPaymentService.class).getPayment(id).stream()
                .filter(p -> p.getDeletedByStaffId() == null).collect(Collectors.toList());
    }

    private void cash(String amount) throws Exception {
        // Books the cash on this till's licence, for staff 1, in the default currency.
        service.addPayment(PaymentType.CASH, null, new BigDecimal(amount), licenseId, 1, "",
                context.getBean(LicenseService.class).getPosDefaultCurrency());
    }

    /** Runs the scheme in store from yesterday to tomorrow, on the book at this till's site. */
    private DiscountSchemeService offerOnTheBook(DiscountScheme scheme) {
        // 86400000 ms is one day, so the offer window runs from yesterday to tomorrow and spans
        // now.
        scheme.setOfferStart(new Date(System.currentTimeMillis() - 86400000L));
        scheme.setOfferEnd(new Date(System.currentTimeMillis() + 86400000L));
        scheme.setRootArticleId(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId());
        DiscountSchemeService schemes = context.getBean(DiscountSchemeService.class);
        // Only the book, at this till's site, is in the scheme, so the shirt keeps its list price.
        schemes.createInStoreDiscount(scheme, new ArrayList<>(Collections.singletonList(book.getArticleId())),
                Collections.singletonList(context.getBean(LicenseService.class).getPosSiteId()));
        return schemes;
    }

    @Test
    void saleLinesAreTaxedTotalledAndGetTheirArticleScheme() throws Exception {
        DiscountScheme scheme = new DiscountScheme();
        scheme.setDescription("Books 25% off");
        scheme.setSchemeTypeId(DiscountSchemeService.DiscountSchemeType.ArticleBased.getId());
        scheme.setOfferTypeId(DiscountSchemeService.DiscountSchemeOfferType.Percentage.getId());
        scheme.setActivationTypeId(DiscountSchemeService.DiscountSchemeActivationType.AlwaysAcitve.getId());
        scheme.setDiscountPercentage(new BigDecimal("25"));
        DiscountSchemeService schemes = offerOnTheBook(scheme);
        try {
            // The 25% scheme takes the book from 8.00 to 6.00. Shirts 2 + 1 merge into one line of
            // 3 at 36.00.
            service.addItem(shirt.getArticleId(), new BigDecimal("2"));
            service.addItem(book.getArticleId(), BigDecimal.ONE);
            service.addItem(shirt.getArticleId(), BigDecimal.ONE);
            assertEquals(2, model().getTransactionLineModel().size(), "the third shirt joins the first line");
            assertAmount("3", model().getTransactionLineModel().get(0).getQuantity());
            assertAmount("6.00", model().getTransactionLineModel().get(1).getSalePrice());
            // Total 36.00 + 6.00 = 42.00. Of the shirts' 36.00, 36.00 / 1.20 = 30.00 is net, so
            // the tax is 6.00.
            assertAmount("42.00", model().getTotal());
            // 20% inclusive on 36.00 of shirts, the book is zero rated.
            assertAmount("6.00", model().getTax());
            long id = service.save();
            TransactionHdr hdr = service.getTransactionHdr(id);
            assertAmount("42.00", hdr.getTotal());
            assertEquals(2, service.getTransactionLines(id).size());
        } finally {
            // Deleting the scheme in finally keeps the book at 8.00 for the other tests, even when
            // an assertion fails.
            schemes.deleteDiscountScheme(scheme.getDiscountSchemeId());
        }
    }

    @Test
    void aQuantityOfferPricesEveryGroupAndLeavesTheRestAtTheirPrice() throws Exception {
        DiscountScheme scheme = new DiscountScheme();
        scheme.setDescription("Books 3 for 10.00");
        scheme.setSchemeTypeId(DiscountSchemeService.DiscountSchemeType.RangeBased.getId());
        scheme.setOfferTypeId(DiscountSchemeService.DiscountSchemeOfferType.FixedPrice.getId());
        scheme.setActivationTypeId(DiscountSchemeService.DiscountSchemeActivationType.QuantityActivate.getId());
        scheme.setActivationAmount(new BigDecimal("3"));
        scheme.setDiscountAmount(new BigDecimal("10.00"));
        DiscountSchemeService schemes = offerOnTheBook(scheme);
        try {
            // Seven books make two groups of three at 10.00 each plus one single book: 20.00 +
            // 8.00.
            service.addItem(book.getArticleId(), new BigDecimal("7"));
            // two groups at 10.00, the seventh book at its 8.00
            assertAmount("28.00", model().getTotal());
        } finally {
            schemes.deleteDiscountScheme(scheme.getDiscountSchemeId());
        }
    }

    @Test
    void cashIsRoundedAndChangeGivenAndAForeignCurrencyIsRecorded() throws Exception {
        // The shirt is sold at an overridden price of 12.34, so cash rounding has something to
        // drop.
        service.addItem(shirt.getArticleId(), BigDecimal.ONE, new BigDecimal("12.34"));
        service.paidInFull(PaymentType.CASH, null, licenseId, 1, "", context.getBean(LicenseService.class).getPosDefaultCurrency());
        long rounded = model().getTransactionHdrId();
        // 12.34 rounds to 12.30, and the header stores the 0.04 that was dropped as 4.
        assertAmount("12.30", payments(rounded).get(0).getAmountRecorded());
        assertEquals(Short.valueOf((short) 4), service.getTransactionHdr(rounded).getDenominationRoundAmount());

        // @BeforeEach ran only once for this test, so the second sale is started by hand.
        newSale();
        StoredProcedureService stock = context.getBean(StoredProcedureService.class);
        int siteId = context.getBean(LicenseService.class).getPosSiteId();
        // Stock is read before the sale, because other tests in this class also sell shirts.
        BigDecimal before = stock.getTotalAvailableStockQuantity(shirt.getArticleId(), siteId);
        service.addItem(shirt.getArticleId(), BigDecimal.ONE);
        // 12.00 is due. A 2.00 card payment in currency 3 leaves 10.00, and 20 in cash then gives
        // 10.00 change, which is stored as a third, negative payment.
        service.addPayment(PaymentType.CARD, null, new BigDecimal("2.00"), licenseId, 1, "", (short) 3);
        cash("20");
        long id = model().getTransactionHdrId();
        List<TransactionPayment> paid = payments(id);
        assertEquals(3, paid.size());
        assertEquals(Short.valueOf((short) 3), paid.get(0).getCurrencyId());
        assertAmount("-10.00", paid.stream().map(TransactionPayment::getAmountRecorded).filter(a -> a.signum() < 0).findFirst().get());
        assertAmount("-10.00", model().getChangeGiven());
        assertAmount("0", model().getAmountDue());
        // Paid in full: the line is despatched from the site's stock.
        service.loadTransaction(id);
        assertTrue(model().isAllDespatched());
        assertAmount(before.subtract(BigDecimal.ONE).toString(), stock.getTotalAvailableStockQuantity(shirt.getArticleId(), siteId));
    }

    @Test
    void manualOrderAndLineDiscountsChangeTheTotal() {
        List<TransactionLineModel> lines = new ArrayList<>();
        lines.add(service.addItem(shirt.getArticleId(), new BigDecimal("2")));
        service.addItem(book.getArticleId(), BigDecimal.ONE);
        service.addTransactionLineDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE, null, "staff", lines, new BigDecimal("50"));
        assertAmount("12.00", lines.get(0).getSalePrice());
        assertAmount("20.00", model().getTotal());
        service.setTransactionDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF, null, "loyal", new BigDecimal("5.00"));
        model().calcTotal();
        assertAmount("15.00", model().getTotal());
        service.clearTransactionDiscount();
        service.clearTransactionLineDiscount(model().getTransactionLineModel());
        model().calcTotal();
        assertAmount("32.00", model().getTotal());
    }

    @Test
    void anOrderDiscountIsSpreadOverTheGoodsAndLeavesAPrepaidTopUpLineAtItsPrice() throws Exception {
        TransactionLineModel shirtLine = service.addItem(shirt.getArticleId(), BigDecimal.ONE);
        service.addItem(book.getArticleId(), BigDecimal.ONE);
        TransactionLineModel topUp = service.addItem(ArticleService.PREPAID_ARTICLE_ID, BigDecimal.ONE, new BigDecimal("50.00"));
        service.setTransactionDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF, null, "loyal", new BigDecimal("5.00"));
        assertAmount("9.00", shirtLine.getSalePrice());
        assertAmount("50.00", topUp.getSalePrice());
        assertAmount("65.00", model().getTotal());
    }

    @Test
    void aSavedSaleIsReturnedAndVoidedAndUnvoided() throws Exception {
        // Two shirts and one book come to 24.00 + 8.00 = 32.00, paid in cash.
        service.addItem(shirt.getArticleId(), new BigDecimal("2"));
        service.addItem(book.getArticleId(), BigDecimal.ONE);
        cash("32.00");
        long saleId = model().getTransactionHdrId();
        StoredProcedureService stock = context.getBean(StoredProcedureService.class);
        int siteId = context.getBean(LicenseService.class).getPosSiteId();
        // Stock is read after the sale, so the return and the void can be measured as increases.
        BigDecimal books = stock.getTotalAvailableStockQuantity(book.getArticleId(), siteId);
        BigDecimal shirts = stock.getTotalAvailableStockQuantity(shirt.getArticleId(), siteId);

        service.loadTransaction(saleId);
        // A loaded saved sale is read-only. Returning a line switches the model to an editable
        // return that holds just that line at −8.00.
        assertFalse(model().isAllowEdit());
        service.returnTransactionLines(Collections.singletonList(model().getTransactionLineModel().stream()
                .filter(l -> book.getArticleId().equals(l.getArticleId())).findFirst().get()));
        assertTrue(model().isAllowEdit());
        assertEquals(1, model().getTransactionLineModel().size());
        assertAmount("-8.00", model().getTotal());
        cash("-8.00");
        // After the refund the model holds the return's own header, whose total and payment are
        // both −8.00, and the book goes back into stock.
        long returnId = model().getTransactionHdrId();
        assertAmount("-8.00", service.getTransactionHdr(returnId).getTotal());
        assertAmount("-8.00", payments(returnId).get(0).getAmountRecorded());
        assertAmount(books.add(BigDecimal.ONE).toString(), stock.getTotalAvailableStockQuantity(book.getArticleId(), siteId));

        service.loadTransaction(saleId);
        // The same call voids a live sale and unvoids a voided one, and the model is reloaded
        // before each status check. Voiding empties the filtered payment list and puts the two
        // shirts back in stock.
        service.voidOrUnvoidTransaction(1, model());
        assertTrue(payments(saleId).isEmpty());
        assertAmount(shirts.add(new BigDecimal("2")).toString(), stock.getTotalAvailableStockQuantity(shirt.getArticleId(), siteId));
        service.loadTransaction(saleId);
        assertTrue(context.getBean(TransactionStatusService.class).isTransactionVoided(model()));
        service.voidOrUnvoidTransaction(1, model());
        service.loadTransaction(saleId);
        assertFalse(context.getBean(TransactionStatusService.class).isTransactionVoided(model()));
    }

    @Test
    void aParkedSaleIsRecalled() {
        // Three shirts worth 36.00 are parked, which leaves an empty sale.
        service.addItem(shirt.getArticleId(), new BigDecimal("3"));
        service.pendingTransaction(TransactionType.SALES);
        assertTrue(service.isTransactionInPending());
        assertEquals(0, model().getTransactionLineModel().size());
        service.addItem(book.getArticleId(), BigDecimal.ONE);
        assertAmount("8.00", model().getTotal());
        // With a sale already parked, parking again swaps them: the shirt sale comes back and the
        // book sale takes its place.
        service.pendingTransaction(TransactionType.SALES);
        assertAmount("36.00", model().getTotal());
        assertEquals(shirt.getArticleId(), model().getTransactionLineModel().get(0).getArticleId());
        assertTrue(service.isTransactionInPending(), "the book sale is parked in its place");
    }

    @Test
    void tillDeclarationIsPaidInCashInTheOpenSession() throws Exception {
        SessionDeclarationService sessions = context.getBean(SessionDeclarationService.class);
        // Other tests may already have put cash into the open session, so the total is only
        // required to reach at least 50.00.
        service.createTillDeclarationTransaction("float top-up", new BigDecimal("50.00"), 1, licenseId,
                context.getBean(LicenseService.class).getPosDefaultCurrency());
        long id = model().getTransactionHdrId();
        assertEquals(TransactionType.TillDeclaration.getId(), service.getTransactionHdr(id).getTransactionTypeId().intValue());
        assertAmount("50.00", payments(id).get(0).getAmountRecorded());
        assertTrue(sessions.isSessionStarted(licenseId));
        assertTrue(sessions.getTotalCashForOpenSession(licenseId).compareTo(new BigDecimal("50.00")) >= 0);
    }

    @Test
    void sessionFloatsCountTheStartFloatAndCorrectTheEndCount() throws Exception {
        SessionDeclarationService sessions = context.getBean(SessionDeclarationService.class);
        // Ends any session left open by other tests, so the start float below opens a new session
        // counted from zero.
        if (sessions.isSessionStarted(licenseId)) {
            sessions.endCurrentSession(licenseId);
        }
        co.lorvelin.pos.persistence.mybatis.model.DomainData tenPounds = context.getBean(DomainDataService.class).getDomainDataById(4023);
        // Declares two notes of domain row 4023 as the start float.
        sessions.saveSeesionStartFloatDeclaration(Collections.singletonList(count(DomainData.TillDeclarationType.SessionStartFloat, tenPounds, 2)),
                licenseId, 1);
        service.addItem(shirt.getArticleId(), BigDecimal.ONE);
        cash("12.00");
        // 32.00 is the two-note start float plus the 12.00 cash sale.
        assertAmount("32.00", sessions.getTotalCashForOpenSession(licenseId));

        // Three notes are counted at the end. Against the expected 32.00 this leaves a 2.00
        // shortfall, which is booked as a TillCorrection payment of −2.00.
        sessions.saveSeesionEndFloatDeclaration(Collections.singletonList(count(DomainData.TillDeclarationType.SessionEndFloat, tenPounds, 3)),
                licenseId, 1);
        long correction = model().getTransactionHdrId();
        assertEquals(TransactionType.TillCorrection.getId(), service.getTransactionHdr(correction).getTransactionTypeId().intValue());
        assertAmount("-2.00", payments(correction).get(0).getAmountRecorded());
        assertTrue(sessions.isCurrentSessionEndFloatDeclared(licenseId));
        sessions.endCurrentSession(licenseId);
        assertFalse(sessions.isSessionStarted(licenseId));
    }

    /**
     * Sets both the denomination id and the domain row itself on the declaration.
     */
    private static SessionDeclaration count(DomainData.TillDeclarationType type, co.lorvelin.pos.persistence.mybatis.model.DomainData note, int count) {
        SessionDeclaration declaration = new SessionDeclaration();
        declaration.setDeclarationTypeId(type.getId());
        declaration.setDenominationDomainId(note.getDomainDataId());
        declaration.setDenominationCount((short) count);
        declaration.setDenominationData(note);
        declaration.setStaffId(1);
        return declaration;
    }

    @Test
    void prepaidTopUpWithGiftIsSpentOnASale() throws Exception {
        Customer ann = customer("P1");
        TransactionService.TransactionPaymentModel card = new TransactionService.TransactionPaymentModel();
        card.paymentType = PaymentType.CARD;
        card.amount = new BigDecimal("100.00");
        // 100.00 paid by card plus a 20.00 gift gives a balance of 120.00, while the recorded
        // payment is only the 100.00 actually paid.
        long topup = service.topupCustomerPrepaidBalance(ann.getCustomerId(), new BigDecimal("100.00"), new BigDecimal("20.00"),
                Collections.singletonList(card), 1);
        StoredProcedureMapper procedures = context.getBean(StoredProcedureMapper.class);
        assertAmount("120.00", procedures.selectCustomerPrepaidBalance(ann.getCustomerId()));
        assertAmount("100.00", payments(topup).get(0).getAmountRecorded());

        // A fresh sale is started after the top-up, before the customer is set on it.
        service.startNewTransaction(TransactionType.SALES);
        model().setObjectId(ann.getCustomerId());
        service.addItem(shirt.getArticleId(), BigDecimal.ONE);
        // The 12.00 shirt is paid from the prepaid balance: 120.00 − 12.00 = 108.00.
        service.paidInFull(PaymentType.PREPAID_BALANCE, null, licenseId, 1, "", context.getBean(LicenseService.class).getPosDefaultCurrency());
        assertAmount("108.00", procedures.selectCustomerPrepaidBalance(ann.getCustomerId()));
    }

    @Test
    void loyaltyPointsAreEarnedOnASaleAndRedeemedAsPayment() throws Exception {
        CustomerLoyaltyService loyalty = context.getBean(CustomerLoyaltyService.class);
        CustomerLoyaltyService.LoyaltySetting setting = loyalty.getGenericLoyaltySetting();
        // Ten points per unit of currency, both when selling and when redeeming.
        setting.setPointsPerYuanOnSale(new BigDecimal("10"));
        setting.setPointsPerYuanOnRedeem(new BigDecimal("10"));
        setting.setPointsToGenerateVoucher(new BigDecimal("50"));
        loyalty.saveLoyaltySetting(setting);
        try {
            Customer bob = customer("L1");
            model().setObjectId(bob.getCustomerId());
            service.addItem(shirt.getArticleId(), BigDecimal.ONE);
            cash("12.00");
            // The 12.00 cash sale earns 12 × 10 = 120 points.
            assertEquals(Integer.valueOf(120), loyalty.getCustomerLoyaltyPoint(bob.getCustomerId()));

            service.startNewTransaction(TransactionType.SALES);
            model().setObjectId(bob.getCustomerId());
            service.addItem(book.getArticleId(), BigDecimal.ONE);
            // Redeeming 8.00 at 10 points per unit uses 80 points, which leaves 40 points and
            // nothing due.
            service.addPayment(PaymentType.CUSTOMER_LOYALTY_REDEEM, null, new BigDecimal("8.00"), licenseId, 1, "",
                    context.getBean(LicenseService.class).getPosDefaultCurrency());
            assertAmount("0", model().getAmountDue());
            assertEquals(Integer.valueOf(40), loyalty.getCustomerLoyaltyPoint(bob.getCustomerId()));
        } finally {
            // Points on sale go back to zero, so later sales to customers in this class earn none.
            setting.setPointsPerYuanOnSale(BigDecimal.ZERO);
            loyalty.saveLoyaltySetting(setting);
        }
    }

    @Test
    void aLimitedEntryCardIsSoldAndItsEntriesRedeemed() throws Exception {
        LimitedEntryCardService cards = context.getBean(LimitedEntryCardService.class);
        LimitedEntryCardEditBean card = new LimitedEntryCardEditBean();
        card.setCardName("5 shirts");
        card.setPrice(new BigDecimal("50.00"));
        card.setSiteIds(Collections.singletonList(context.getBean(LicenseService.class).getPosSiteId()));
        LimitedEntryCardArticleBean entry = new LimitedEntryCardArticleBean();
        entry.setArticleId(shirt.getArticleId());
        // The card's price of 50.00 buys five shirt entries at this site.
        entry.setNumOfEntry(5);
        card.setArticles(Collections.singletonList(entry));
        cards.save(card);
        Customer cara = customer("C1");

        model().setObjectId(cara.getCustomerId());
        // save gives the card an article id, and the card is then sold like any item at its own
        // price.
        service.addItem(card.getArticleId(), BigDecimal.ONE, new BigDecimal("50.00"));
        cash("50.00");
        assertAmount("5", cards.getNumberOfFreeItem(cara.getCustomerId(), shirt.getArticleId()));

        service.startNewTransaction(TransactionType.SALES);
        model().setObjectId(cara.getCustomerId());
        // Two shirts for the card holder are priced at 0 and use two entries, leaving 3.
        service.addItem(shirt.getArticleId(), new BigDecimal("2"));
        assertAmount("0", model().getTotal());
        service.paidInFull(PaymentType.CASH, null, licenseId, 1, "", context.getBean(LicenseService.class).getPosDefaultCurrency());
        assertAmount("3", cards.getNumberOfFreeItem(cara.getCustomerId(), shirt.getArticleId()));
    }

    @Test
    void aCardWhoseIncludedArticleWasDeletedKeepsEveryArticleRowForEditing() {
        // The card includes this article, which is deleted afterwards; the editor's list must
        // still show both of the card's article rows.
        Article gone = article("GN1", "Gone", "1.00", 1);
        LimitedEntryCardEditBean card = new LimitedEntryCardEditBean();
        card.setCardName("Gone and shirt");
        card.setPrice(new BigDecimal("9.00"));
        card.setSiteIds(Collections.singletonList(context.getBean(LicenseService.class).getPosSiteId()));
        List<LimitedEntryCardArticleBean> entries = new ArrayList<>();
        for (Article a : new Article[] { gone, shirt }) {
            LimitedEntryCardArticleBean entry = new LimitedEntryCardArticleBean();
            entry.setArticleId(a.getArticleId());
            entry.setNumOfEntry(2);
            entries.add(entry);
        }
        card.setArticles(entries);
        LimitedEntryCardService cards = context.getBean(LimitedEntryCardService.class);
        cards.save(card);
        context.getBean(ArticleService.class).delete(gone.getArticleId(), ArticleType.Article);
        assertEquals(2, cards.getLimitedEntryCardEditBean(context.getBean(LicenseService.class).getPosSite()).stream()
                .filter(c -> c.getLimitedEntryCardId().equals(card.getLimitedEntryCardId())).findFirst().get().getArticles().size());
    }

    @Test
    void aPriceBookAppliedToACustomerPricesTheSale() throws Exception {
        PriceBookService books = context.getBean(PriceBookService.class);
        int siteId = context.getBean(LicenseService.class).getPosSiteId();
        PriceBook trade = new PriceBook();
        trade.setName("Trade");
        trade.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        trade.setEndDate(new Date(System.currentTimeMillis() + 86400000L));
        trade.setDefaultPriceRulePercentage(new BigDecimal("10"));
        // A default rule of 10% from yesterday to tomorrow; only articles tagged into the book's
        // include list get it, here the shirt.
        books.save(Collections.singletonList(siteId), trade);
        context.getBean(ListClassService.class).tag(books.getIncludeArticleListClassIdForPriceBook(trade.getPriceBookId()), shirt.getArticleId());
        Customer dan = customer("B1");
        books.applyPriceBookToCustomer(dan.getCustomerId(), trade.getPriceBookId());

        List<PriceBook> applicable = books.getApplicablePriceBook(siteId, dan.getCustomerId(), new Date());
        assertEquals(1, applicable.size());
        model().setObjectId(dan.getCustomerId());
        model().setAppliedPriceBookId(applicable.get(0).getPriceBookId());
        service.addItem(shirt.getArticleId(), BigDecimal.ONE);
        service.addItem(book.getArticleId(), BigDecimal.ONE);
        // 12.00 less 10% is 10.80, and the untagged book stays at 8.00, so 10.80 + 8.00 = 18.80.
        assertAmount("10.80", model().getTransactionLineModel().get(0).getSalePrice());
        assertAmount("18.80", model().getTotal());
    }

    @Test
    void aPriceBookStillAppliesOnItsLastDay() throws Exception {
        PriceBookService books = context.getBean(PriceBookService.class);
        int siteId = context.getBean(LicenseService.class).getPosSiteId();
        PriceBook lastDay = new PriceBook();
        lastDay.setName("Last day");
        // The editor stores the end date as midnight of the chosen day.
        lastDay.setEndDate(DateUtil.getDate(LocalDate.now()));
        // No start date is set. Now is later than the end date's midnight, so the book is only
        // found if its whole end day counts.
        books.save(Collections.singletonList(siteId), lastDay);
        Customer fay = customer("F1");
        books.applyPriceBookToCustomer(fay.getCustomerId(), lastDay.getPriceBookId());
        assertEquals(1, books.getApplicablePriceBook(siteId, fay.getCustomerId(), new Date()).size());
    }

    @Test
    void theBarcodeProcessorFindsAnArticleACustomerAndASaleByItsReceiptNumber() throws Exception {
        service.addItem(book.getArticleId(), BigDecimal.ONE);
        // The sale is saved without payment so that it has an id to encode.
        long saleId = service.save();
        Customer eve = customer("E1");
        eve.setMobile("13900000001");
        // Saved a second time with the mobile number, which the third lookup then matches.
        context.getBean(CustomerService.class).saveCustomer(eve);
        List<String> found = new ArrayList<>();
        BarcodeProcessorService barcodes = context.getBean("barcodeProcessorService", BarcodeProcessorService.class);
        // Each callback appends a tag, so the list records which lookup each text reached and in
        // what order.
        barcodes.addAnaylseCompleteListner(new BarcodeAnalyseComleteEvent() {
            @Override
            public void loadArticle(Long articleId) {
                found.add("article " + articleId);
            }

            @Override
            public void loadTransaction(long id, TransactionType type) {
                found.add(type + " " + id);
            }

            @Override
            public void assignTransactionObject(long id) {
                found.add("customer " + id);
            }

            @Override
            public void aluSearchText(String text) {
                found.add("search " + text);
            }
        });
        // The receipt prints the type's prefix and the encoded number.
        barcodes.setText(TransactionType.SALES.getBarcodePrefix() + context.getBean(TransactionSerialEncoderService.class).encodeBarcode(saleId));
        // The receipt barcode, then an article code, then a mobile number, and finally text that
        // matches nothing.
        barcodes.setText("BK1");
        barcodes.setText("13900000001");
        barcodes.setText("nothing");
        // The list is checked straight after the four setText calls, so each lookup has reported
        // before its setText returns; text that matches nothing falls through to a search.
        assertEquals(java.util.Arrays.asList("SALES " + saleId, "article " + book.getArticleId(), "customer " + eve.getCustomerId(),
                "search nothing"), found);
    }

    @Test
    void commissionIsCalculatedAndSavedForTheSaleLineAndClearedOnVoid() throws Exception {
        Reward reward = new Reward();
        reward.setBaseType(RewardBaseType.SALE_PRICE);
        reward.setPercentage(new BigDecimal("10"));
        TriggerAndReward tier = new TriggerAndReward();
        tier.setReward(reward);
        Setting setting = new Setting();
        setting.setPeriod(Period.MONTH);
        setting.setTriggerAndRewards(new ArrayList<>(Collections.singletonList(tier)));
        // A monthly reward of 10% of the sale price, for the book at this site; save returns the
        // header id that links the values to this scheme.
        int hdrId = context.getBean(CommissionDao.class).save(null, "Books 10%", Collections.singletonList(
                context.getBean(LicenseService.class).getPosSiteId()), setting, Collections.singletonList(book.getArticleId()),
                AttributeService.AttributeHdrType.COMMISSION_PRODUCT);

        service.addItem(book.getArticleId(), new BigDecimal("2"));
        cash("16.00");
        long lineId = model().getTransactionLineModel().get(0).getTransactionLineId();
        CommissionCalculator commission = context.getBean(CommissionCalculator.class);
        TransactionLine line = service.getTransactionLines(model().getTransactionHdrId()).get(0);
        // Two books at 8.00 make 16.00, and 10% of that is 1.60.
        CalculatedReward calculated = commission.calcCommission(SalesEntityMapper.INSTANCE.toEntity(line), 1, hdrId);
        assertAmount("1.60", calculated.commission);
        // Stores the commission against the saved line; the 1 passed here and to calcCommission
        // comes back as the value's int part.
        commission.saveCommission(lineId, 1, hdrId, calculated.commission, calculated.targetHitBonus, null);
        List<AttributeValue> saved = context.getBean(AttributeService.class).getValues(hdrId, lineId);
        assertEquals(1, saved.size());
        assertAmount("1.60", saved.get(0).getDecimalValue());
        assertEquals(Long.valueOf(1), saved.get(0).getIntValue());

        // Voiding the sale removes the saved commission for its line.
        service.voidOrUnvoidTransaction(1, model());
        assertTrue(context.getBean(AttributeService.class).getValues(hdrId, lineId).isEmpty());
    }
}
