/*
 * Builds the tax engine's Spring context around a stubbed TaxRateMapper that returns five fixed
 * rows. The tests then ask TaxCalculator for the tax on one sales line, taking the result's rate
 * id, tax and net price. In the rows, class 1 has a rate for any country, one for US and one for
 * US/CA; class 2 is zero-rated for any place; and class 3 has a single rate whose activateTo ended
 * a day ago. The tests expect the most specific country and state match to win, an object tax
 * class to override the product's class, and an expired rate to be treated as absent.
 */
package co.lorvelin.pos.service.taxengine.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.TaxRateMapper;
import co.lorvelin.pos.persistence.mybatis.model.TaxRate;
import co.lorvelin.pos.service.taxengine.SpringConfig;
import co.lorvelin.pos.service.taxengine.exception.TaxRateNotFoundException;
import co.lorvelin.pos.service.taxengine.model.TaxCalculationResult;
import co.lorvelin.pos.service.taxengine.model.TaxProduct;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.pos.service.taxengine.model.rule.Destination;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Rates are loaded from the TAX_RATE rows into the engine's in-memory database and looked up
 * by tax class, country and state.
 */
class TaxCalculatorImplTest {

    private static AnnotationConfigApplicationContext context;
    private static TaxCalculator calculator;

    /**
     * Every row is in the DEFAULT tax set; rate is a decimal string such as "9.5", and a null
     * activateTo leaves the row with no end date.
     */
    private static TaxRate rate(int id, int taxClassId, String country, String state, String rate, Date activateTo) {
        TaxRate row = new TaxRate();
        row.setTaxRateId(id);
        row.setTaxSetName("DEFAULT");
        row.setTaxClassId(taxClassId);
        row.setCountry(country);
        row.setState(state);
        row.setRate(new BigDecimal(rate));
        row.setActivateTo(activateTo);
        return row;
    }

    @BeforeAll
    static void start() {
        List<TaxRate> rows = Arrays.asList(rate(1, 1, "*", "*", "20", null), rate(2, 1, "US", "*", "7", null),
                rate(3, 1, "US", "CA", "9.5", null), rate(4, 2, "*", "*", "0", null),
                rate(5, 3, "*", "*", "15", new Date(System.currentTimeMillis() - 86400000L)));
        // A dynamic proxy stands in for the mapper. selectByExample returns the fixed rows
        // whatever example is passed, and any other mapper call throws.
        TaxRateMapper mapper = (TaxRateMapper) Proxy.newProxyInstance(TaxRateMapper.class.getClassLoader(),
                new Class<?>[] { TaxRateMapper.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "selectByExample":
                        return rows;
                    // The Object methods are answered by identity, so the proxy acts as an
                    // ordinary object when hashed, compared or printed.
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "taxRateMapper";
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        context = new AnnotationConfigApplicationContext();
        // The mapper is registered before the configuration classes and before refresh, so it is
        // available when they are wired.
        context.registerBean("taxRateMapper", TaxRateMapper.class, () -> mapper);
        context.register(SpringConfig.class, TaxCalculatorImpl.class);
        context.refresh();
        calculator = context.getBean(TaxCalculator.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * An objectTaxClassId of 0 leaves the product's class in charge. Destination takes state
     * before country.
     */
    private static TaxCalculationResult tax(int objectTaxClassId, String country, String state, boolean inclusive,
            int productTaxClassId, String price, String quantity) throws Exception {
        TaxTransaction transaction = new TaxTransaction(TransactionType.SALES, objectTaxClassId,
                new Destination(state, country), null, new Date());
        transaction.setPreTaxPriceIncVat(inclusive);
        return calculator.processTransaction(transaction,
                new TaxProduct(productTaxClassId, new BigDecimal(price), new BigDecimal(quantity)), null);
    }

    @Test
    void inclusiveAndExclusiveTax() throws Exception {
        // 2 x 10.95 including 9.5% (US/CA): 10.00 net a unit, 0.95 tax a unit.
        TaxCalculationResult inclusive = tax(0, "US", "CA", true, 1, "21.90", "2");
        // Trace: 21.90 for 2 units is 10.95 each; 10.95 / 1.095 = 10.00 net and 0.95 tax per unit;
        // times 2 gives 1.90 tax and 20.00 net.
        assertEquals(3, inclusive.getTaxRateId());
        assertEquals(0, new BigDecimal("1.90").compareTo(inclusive.getTax()));
        assertEquals(0, new BigDecimal("20.00").compareTo(inclusive.getNetPriceTax()));

        // 100.00 excluding tax in US/NY takes the country-wide 7%.
        TaxCalculationResult exclusive = tax(0, "US", "NY", false, 1, "100.00", "1");
        assertEquals(2, exclusive.getTaxRateId());
        // assertEquals on BigDecimal also compares scale, so the tax must come back as 7.00
        // (100.00 × 7%), not 7.0 or 7.
        assertEquals(new BigDecimal("7.00"), exclusive.getTax());
        assertEquals(new BigDecimal("100.00"), exclusive.getNetPriceTax());
    }

    @Test
    void rateLookupFallsBackAndHonoursObjectClassAndValidity() throws Exception {
        // No row for GB: the default rate for any country.
        assertEquals(1, tax(0, "GB", "", false, 1, "50.00", "1").getTaxRateId());

        // The customer's (object) tax class wins over the product's: class 2 is zero-rated, so
        // the inclusive price stays whole.
        TaxCalculationResult exempt = tax(2, "US", "CA", true, 1, "21.90", "2");
        assertEquals(4, exempt.getTaxRateId());
        assertEquals(0, BigDecimal.ZERO.compareTo(exempt.getTax()));
        // At 0% nothing is taken out of the inclusive price, so the net stays at 21.90 with its
        // scale of 2.
        assertEquals(new BigDecimal("21.90"), exempt.getNetPriceTax());

        // Class 3's only rate ended yesterday.
        assertThrows(TaxRateNotFoundException.class, () -> tax(0, "US", "CA", true, 3, "10.00", "1"));
    }
}
