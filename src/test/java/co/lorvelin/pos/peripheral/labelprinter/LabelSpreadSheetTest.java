/*
 * Drives LabelPrinterSpreadSheetGeneratImpl with dynamic proxies in place of its mapper, config
 * and i18n services. The proxies record the calls they receive in a per-instance list that the
 * tests assert on. Each test instance gets its own preference object, and the generator reads and
 * writes its last-print setting. LabelFormatTest reuses the label and generator helpers.
 */
package co.lorvelin.pos.peripheral.labelprinter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The label feed: a header, then one tab-separated line per label copy. */
class LabelSpreadSheetTest {

    /**
     * Only the first two options are used, and missing ones become null.
     */
    static ProductLabelDetail label(String code, String description, String price, int quantity, String... options) {
        ProductLabelDetail d = new ProductLabelDetail();
        d.setArticleCode(code);
        d.setDescription(description);
        d.setPrice(new BigDecimal(price));
        d.setPrintQuantity(quantity);
        d.setFirstOption(options.length > 0 ? options[0] : null);
        d.setSecondOption(options.length > 1 ? options[1] : null);
        return d;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    private final PosPreference preference = new PosPreference();
    private final List<String> calls = new ArrayList<>();

    LabelPrinterSpreadSheetGeneratImpl generator(List<ProductLabelDetail> rows) {
        LabelPrinterSpreadSheetGeneratImpl generator = new LabelPrinterSpreadSheetGeneratImpl(3);
        // Proxy passes null arguments for no-argument methods such as toString, which then get the
        // method name back. Any other call records its name, a[1] as the site and a[2] as the
        // from-date, then returns the given rows.
        generator.storedProcedureMapper = proxy(StoredProcedureMapper.class, (p, m, a) -> {
            if (a == null) {
                return m.getName();
            }
            calls.add(m.getName() + " site " + a[1] + " from " + a[2]);
            return rows;
        });
        // Only getPosPreference returns the shared preference; every other method, such as
        // savePreference, returns null after being recorded.
        generator.configManagerService = proxy(PosConfigService.class, (p, m, a) -> {
            calls.add(m.getName());
            return m.getName().equals("getPosPreference") ? preference : null;
        });
        // Returns the message key without its prefix, so the header line holds the bare column
        // keys.
        generator.i18NService = proxy(I18NService.class, (p, m, a) -> ((String) a[0]).replace("LabelFeedHeader.", ""));
        return generator;
    }

    @Test
    void writesALinePerCopyAndOverridesTheQuantity(@TempDir Path dir) throws Exception {
        // The criteria quantity is 2, while the rows ask for 2, 1 and 7: A1 and B2 each appear
        // twice, and the row with the empty code once.
        List<ProductLabelDetail> rows = List.of(label("A1", "Tea", "2.50", 2, "Green", "Large"), label("", "No code", "1", 1),
                label("B2", "Cup", "4", 7));
        LabelPrintCriteria criteria = new LabelPrintCriteria();
        criteria.setPrintQuantity(2);
        criteria.setPrintFromLastPrintDate(true);
        generator(rows).process(dir.toFile(), criteria);

        // Splitting with limit -1 keeps a trailing empty string, so the expected array also proves
        // the file has no final newline.
        String[] lines = new String(Files.readAllBytes(dir.resolve("label_detail.txt")), StandardCharsets.UTF_8).split("\n", -1);
        assertArrayEquals(new String[] { "ArticleCode\tProductDescription\tPrice\tFirstOption\tSecondOption\tThirdOption",
                "A1\tTea\t2.50\tGreen\tLarge\t", "A1\tTea\t2.50\tGreen\tLarge\t", "\tNo code\t1\t\t\t",
                "B2\tCup\t4\t\t\t", "B2\tCup\t4\t\t\t" }, lines);
        // no stored print date: the criteria's (null) date is used, then today's print date is stored
        assertTrue(calls.contains("getProductLabelDetails site 3 from null"), calls.toString());
        assertNotNull(preference.lastPrintLabelDateTime.value);
        assertTrue(calls.contains("savePreference"));
    }

    @Test
    void noPositiveQuantityIsNoLabel(@TempDir Path dir) {
        // Setting a stored print date makes the generator query from that date instead of the
        // criteria's.
        preference.lastPrintLabelDateTime = new PosPreference.PreferenceSetting();
        preference.lastPrintLabelDateTime.value = "2020/01/02 03:04:05";
        LabelPrintCriteria criteria = new LabelPrintCriteria();
        criteria.setPrintFromLastPrintDate(true);
        File out = dir.toFile();
        // The only row has quantity 0 and the criteria quantity is left unset, so there is nothing
        // to print and process throws.
        assertThrows(NoLabelToPrintException.class, () -> generator(List.of(label("A1", "Tea", "2", 0))).process(out, criteria));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("getProductLabelDetails site 3 from Thu Jan 02 03:04:05")), calls.toString());
        // After the failure, the stored date is unchanged and savePreference was never called.
        assertEquals("2020/01/02 03:04:05", preference.lastPrintLabelDateTime.value);
        assertFalse(calls.contains("savePreference"));
    }
}
