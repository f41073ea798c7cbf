/*
 * Shared receipt-template helpers for printer proxies. They choose a template by receipt kind,
 * locale language and paper width, copy the bundled template out once, and resolve the locale from
 * the receipt printer's language setting.
 */
package co.lorvelin.pos.peripheral;

import co.lorvelin.pos.peripheral.escposreceiptprinter.AbstractReceiptPrinter;
import co.lorvelin.pos.peripheral.escposreceiptprinter.ReceiptPrinterInterface;
import co.lorvelin.pos.service.PosConfigService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ReceiptTemplateSupport {
    @Autowired
    PosConfigService configManagerService;

    /**
     * Copies the bundled template to the formats folder if missing and assigns it to the printer
     * 
     * @param type
     *            true for the sale receipt, false for the kitchen receipt
     * @param printer
     *            printer that receives the template file
     */
    protected final void prepareTemplateFile(boolean type, ReceiptPrinterInterface printer) throws IOException {
        Locale locale = getLocale();

        // Chinese-language locales get the Chinese-named template, and any other language gets the
        // English one.
        String name;
        if (type) {
            if (locale.getLanguage().equalsIgnoreCase("zh")) {
                name = "ESC_POS_销售单据模板";
            }
            else {
                name = "ESC_POS_Sale_Receipt";
            }
        }
        else {
            if (locale.getLanguage().equalsIgnoreCase("zh")) {
                name = "ESC_POS_厨打单据模板";
            }
            else {
                name = "ESC_POS_Kitchen_Receipt";
            }
        }

        String fileName;
        // A 58mm width adds a _58mm suffix and every other width uses the plain name. With type
        // false, an English locale and 58mm paper, the path is
        // formats/receipt/ESC_POS_Kitchen_Receipt_58mm.txt.
        if (printer.getReceiptWidth() == AbstractReceiptPrinter.ReceiptWidth._58mm) {
            fileName = name + "_58mm.txt";
        }
        else {
            fileName = name + ".txt";
        }

        File file = new File("formats/receipt/".concat(fileName));
        // The bundled file is copied only when no local one exists, so an edited template in the
        // formats folder is kept across restarts; the relative path resolves against the working
        // directory.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("co/lorvelin/pos/peripheral/escposreceiptprinter/".concat(fileName))) {
                Files.copy(in, Paths.get(file.getPath()), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        printer.setTemplateFile(file);
    }

    /**
     * Get template locale
     * 
     * @return Locale
     */
    protected final Locale getLocale() {
        Locale locale = Locale.getDefault();
        // The language is read from the receiptPrinter preferences for every caller, including the
        // hospitality printer.
        String language = configManagerService.getPosConfig().peripheralPreferences.receiptPrinter.language.value;
        if (StringUtils.isNotBlank(language)) {
            // Splits on underscores: zh_CN gives language zh and country CN, en gives language en
            // alone, and parts after the second are ignored. A blank setting keeps the JVM default
            // locale.
            String[] temp = language.split("_");
            if (temp.length == 1) {
                locale = new Locale(temp[0]);
            }
            else {
                locale = new Locale(temp[0], temp[1]);
            }
        }
        return locale;
    }
}
