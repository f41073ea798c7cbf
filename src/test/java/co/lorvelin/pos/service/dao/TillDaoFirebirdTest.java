/*
 * Runs the till's data services against one real company database, which is created once for the
 * class and closed after all tests. Each test gets service beans from the company's Spring context
 * through bean() and calls them. It then checks the results through the same services, through raw
 * MyBatis mappers, or through plain JDBC via count(). All tests share that one database and
 * licence and site 20, so rows one test writes are still there for the tests that run after it.
 */
package co.lorvelin.pos.service.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.CurrencyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.model.Currency;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;

import com.dravetro.pos.commission.setting.Setting;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/** The till-side DAO services (licence, domain data, sessions, transactions, options, commission). */
class TillDaoFirebirdTest {

    private static TestCompany company;
    private static ApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        company = new TestCompany("till");
        // All beans the tests look up come from this context, which is bound to the company's
        // database.
        context = company.context();
    }

    @AfterAll
    static void stop() throws Exception {
        // Closes the company built in start(); if start() failed before assigning it, this call
        // has nothing to close.
        company.close();
    }

    private static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    @Test
    void licenceSiteCurrencyAndDomainDataComeFromTheCompanyRows() {
        LicenseService licence = bean(LicenseService.class);
        // Licence 20 is both the till's licence and its site, so the site looked up by the licence
        // id comes back as 20 too.
        assertEquals(20, licence.getPosSiteId());
        assertEquals("Till T", licence.getPosLicense().getLicenseName());
        assertEquals(20, licence.getSiteId(licence.getPosLicenseId()));
        assertTrue(licence.getLicenseList(20).stream().anyMatch(l -> l.getLicenseId() == 20));

        CurrencyService currencies = bean(CurrencyService.class);
        Currency pound = currencies.getMainCurrency("GB");
        assertNotNull(pound);
        // The licence's default currency is stored as a short, so the currency id is narrowed
        // before comparing.
        assertEquals(pound.getCurrencyId().shortValue(), licence.getPosDefaultCurrency());
        pound.setExchangeRate(1.25);
        // Saving the changed rate and reading it back by id shows the update reached the database,
        // not only the object in memory.
        currencies.save(pound);
        assertEquals(1.25, currencies.getCurrency(pound.getCurrencyId()).getExchangeRate());
        // Reads the row through the mapper, below the service, so the check sees the stored
        // description itself.
        assertEquals("currency.GBP", bean(CurrencyMapper.class).selectByPrimaryKey(pound.getCurrencyId()).getDescription(), "the I18N key stays stored");
        assertTrue(currencies.getCurrencies().stream().anyMatch(c -> c.getCurrencyId().equals(pound.getCurrencyId())));

        DomainDataService domains = bean(DomainDataService.class);
        List<DomainData> notes = domains.getDenominationDomain(true);
        assertFalse(notes.isEmpty());
        // compareTo ignores scale, so a lowest denomination stored as 1 or 1.00 both pass.
        assertEquals(0, BigDecimal.ONE.compareTo(domains.getLowestDenomination()), "one penny: no cash rounding");
        DomainData region = new DomainData();
        region.setDomainTypeId(DomainDataService.SITE_REGION_TYPE);
        region.setDomainDescription("North");
        // After save, region carries its generated id, which the lookups below use.
        domains.save(Collections.singletonList(region));
        assertEquals("North", domains.getDomainDataById(region.getDomainDataId()).getDomainDescription());
        assertTrue(domains.getDomainData(DomainDataService.SITE_REGION_TYPE).stream().anyMatch(d -> d.getDomainDataId().equals(region.getDomainDataId())));
        domains.delete(Collections.singletonList(region));
        // The same type query as before no longer holds the id, so the delete removed the row and
        // did not just hide it.
        assertFalse(domains.getDomainData(DomainDataService.SITE_REGION_TYPE).stream().anyMatch(d -> d.getDomainDataId().equals(region.getDomainDataId())));
    }

    @Test
    void sessionOpensWithAFloatCountsCashSalesAndCloses() {
        SessionDeclarationService sessions = bean(SessionDeclarationService.class);
        // The check only holds if no earlier test left a session open for licence 20.
        assertFalse(sessions.isSessionStarted(20));
        // Declares an opening float with no denominations, so the float is zero; licence 20, staff
        // 1.
        Session session = sessions.saveSeesionStartFloatDeclaration(Collections.emptyList(), 20, 1);
        assertTrue(sessions.isSessionStarted(20));
        assertEquals(session.getSessionId(), sessions.getCurrentSession(20).getSessionId());
        // Staff 1 declared the float above, and that staff's display name is "Admin".
        assertEquals("Admin", sessions.getStaffNameWhoDeclaredFloat(session.getSessionId(),
                co.lorvelin.pos.persistence.DomainData.TillDeclarationType.SessionStartFloat));
        // With an empty float and no cash taken in this session, the open session's cash total is
        // exactly zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(sessions.getTotalCashForOpenSession(20)));
        sessions.endCurrentSession(20);
        assertFalse(sessions.isSessionStarted(20));
        // Once ended, the same session is reported as the most recent ended one.
        assertEquals(session.getSessionId(), sessions.getLastEndedSession().getSessionId());
    }

    @Test
    void savedSalesAreListedByDateAndTypeAndCountedInTheTillReading() throws Exception {
        TransactionHdrService transactions = bean(TransactionHdrService.class);
        TransactionHdr sale = new TransactionHdr();
        sale.setTransactionDate(new Date());
        sale.setTransactionTypeId(TransactionType.SALES.getId());
        sale.setTotal(new BigDecimal("12.50"));
        sale.setLicenseId(20);
        sale.setStaffId(1);
        // save fills in the generated transaction id that every later lookup uses.
        transactions.save(sale);
        assertEquals(TransactionType.SALES, transactions.getTransactionType(sale.getTransactionHdrId()));
        // The window runs from one hour before now to one hour after, so it contains the sale
        // dated just now.
        Date from = new Date(System.currentTimeMillis() - 3600_000L);
        Date to = new Date(System.currentTimeMillis() + 3600_000L);
        List<TransactionSummaryBean> list = transactions.getTransactionList(20, 20, TransactionType.SALES, from, to, true);
        // Exactly one sale is expected in the window, so no other sale for licence 20 may fall in
        // this hour.
        assertEquals(Arrays.asList(sale.getTransactionHdrId()), list.stream().map(TransactionSummaryBean::getTransactionId).collect(Collectors.toList()));
        assertEquals(0, new BigDecimal("12.50").compareTo(list.get(0).getTransactionTotal()));
        // A one-second window that starts an hour ahead excludes the sale, which shows the date
        // filter is applied.
        assertEquals(0, transactions.getTransactionList(20, 20, TransactionType.SALES, to, new Date(to.getTime() + 1000), true).size());
        assertEquals(0, new BigDecimal("12.50").compareTo(transactions.getTransactionSummary(sale.getTransactionHdrId()).getTransactionTotal()));

        TransactionPayment cash = new TransactionPayment();
        cash.setTransactionHdrId(sale.getTransactionHdrId());
        cash.setPaymentDate(new Date());
        cash.setPaymentTypeId((short) 850);
        cash.setAmountRecorded(new BigDecimal("12.50"));
        cash.setLicenseId(20);
        // The payment is written straight through the mapper, so the reading below sees only the
        // rows this test inserted.
        bean(TransactionPaymentMapper.class).insert(cash);
        List<SalesByPaymentBean> reading = bean(StoredProcedureService.class).getTillReadingPaymentSummary(20, 20, from, to);
        // One payment type in the window gives one summary row, whose recorded total equals the
        // 12.50 payment.
        assertEquals(1, reading.size());
        assertEquals(0, new BigDecimal("12.50").compareTo(reading.get(0).getTotalRecordedAmount()));

        TempRecordService temp = bean(TempRecordService.class);
        // Stores the two ids under a new list id. The second id does not have to exist: the count
        // below expects both rows to be there.
        int listId = temp.createWithoutSequenceLong(Arrays.asList(sale.getTransactionHdrId(), 5L));
        assertEquals(2, count("select count(*) from TEMP_RECORD where LIST_ID = " + listId));
        // Deleting by list id removes every row of that list, which brings the count from 2 to 0.
        temp.deleteTempRecordList(listId);
        assertEquals(0, count("select count(*) from TEMP_RECORD where LIST_ID = " + listId));
    }

    @Test
    void optionHeadersAndValuesAreAddedListedAndDeleted() {
        OptionService options = bean(OptionService.class);
        OptionHdr size = options.addOptionHdr1("Size");
        OptionData small = options.addOptionData(size.getOptionHdrId(), "Small", "S");
        options.addOptionData(size.getOptionHdrId(), "Large", "L");
        // Sorted before comparing because the lookup's order is not fixed.
        assertEquals(Arrays.asList("Large", "Small"), options.getOptionDatas(size.getOptionHdrId()).stream()
                .map(OptionData::getDescription).sorted().collect(Collectors.toList()));
        assertEquals("Small", options.getDescription(small.getOptionDataId()));
        // delete reports success with true; only "Large" is then left under the header.
        assertTrue(options.delete(small));
        assertEquals(1, options.getOptionDatas(size.getOptionHdrId()).size());
    }

    @Test
    void commissionSettingIsSavedWithItsSitesAndArticlesAndDeleted() throws Exception {
        CommissionDao commission = bean(CommissionDao.class);
        // Saves the setting for site 20 with articles 11 and 12 and returns the new header id that
        // the checks below use.
        Integer hdrId = commission.save(null, "Weekend bonus", Arrays.asList(20), new Setting(), Arrays.asList(11L, 12L),
                AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
        assertEquals(Arrays.asList(11L, 12L), commission.getSelectedArticleIds(hdrId));
        assertNotNull(commission.getStaffCommissionSetting(hdrId));
        assertEquals("Weekend bonus", commission.getStaffCommissionEditBean(hdrId).getName());
        commission.delete(hdrId);
        // Once the setting is deleted, its article lookup gives an empty list rather than an
        // error.
        assertEquals(Collections.emptyList(), commission.getSelectedArticleIds(hdrId));
    }

    /**
     * Opens its own JDBC connection to the company database and returns the first column of the
     * first row. A count(*) query always gives exactly one row, so rs.next() is not checked.
     */
    private static int count(String sql) throws Exception {
        try (java.sql.Connection c = company.connect(); java.sql.ResultSet rs = c.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
