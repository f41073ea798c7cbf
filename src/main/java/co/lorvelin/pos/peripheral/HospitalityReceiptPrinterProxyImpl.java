/*
 * Prints transactions on the hospitality printer so that a transaction line is not printed twice
 * on the same day. The model form of print copies payments, table, totals and lines into a
 * TransactionEntity and hands it to the entity form. That form strips lines already recorded for
 * today, prints the rest and records their ids. The record lives in printedLines, guarded by this
 * object's monitor; it is saved as JSON on shutdown and merged back in on a background thread at
 * startup. reload builds the printer from configuration, and while printer is null, printing does
 * nothing and getTemplateFile returns null.
 */
package co.lorvelin.pos.peripheral;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.peripheral.entity.TransactionEntity;
import co.lorvelin.pos.peripheral.entity.TransactionLineEntity;
import co.lorvelin.pos.peripheral.escposreceiptprinter.BaseEscPosPrinter;
import co.lorvelin.pos.peripheral.escposreceiptprinter.EscPosCompatibleEthernetPrinterImpl;
import co.lorvelin.pos.peripheral.escposreceiptprinter.ReceiptPrinterInterface;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class HospitalityReceiptPrinterProxyImpl extends ReceiptTemplateSupport implements HospitalityReceiptPrinterProxy {

    /**
     * Null until reload finds a supported printer type; print, getTemplateFile and isUsing treat
     * null as no printer configured.
     */
    private ReceiptPrinterInterface printer;

    @Autowired
    PosConfigService configManagerService;

    @Inject
    VendorService vendorService;

    @Inject
    DomainDataService domainDataService;

    @Inject
    TransactionSerialEncoderService transactionSerialEncoderService;

    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;

    @Inject
    I18NService i18nService;

    @Inject
    ArticleService articleService;

    private static final Logger logger = LogManager.getLogger(HospitalityReceiptPrinterProxyImpl.class);

    // printed lines grouped by print date (yyMMdd)
    private HashMap<String, List<PrintedLine>> printedLines = new HashMap<>();

    private File cacheFile = new File("cache/kitchen-printer.json");

    @PostConstruct
    private void postConstruct() {
        if (cacheFile.exists()) {
            // The cache is read on a separate thread and merged into the map when parsing ends.
            // Lines recorded meanwhile are kept.
            new Thread(() -> {
                try {
                    HashMap<String, List<PrintedLine>> loaded = ((PrinterCacheState) jacksonJsonSerializer.deserialize(PrinterCacheState.class, FileUtils.readFileToString(cacheFile))).lines;
                    // A file whose JSON has no lines field gives a null map and is ignored.
                    if (loaded != null) {
                        // Locking on the outer instance uses the same monitor as the synchronized
                        // methods, so the merge can't interleave with print or isLinePrinted.
                        // Loaded lines are appended after any recorded for the same day since
                        // startup.
                        synchronized (HospitalityReceiptPrinterProxyImpl.this) {
                            loaded.forEach((day, lines) -> printedLines.computeIfAbsent(day, k -> new ArrayList<>()).addAll(lines));
                        }
                    }
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }).start();
        }
    }

    @PreDestroy
    private synchronized void preDestroy() {
        try {
            PrinterCacheState printerCacheState = new PrinterCacheState();
            printerCacheState.lines = printedLines;
            FileUtils.writeStringToFile(cacheFile, jacksonJsonSerializer.serialize(printerCacheState));
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Wrapper serialized to the cache file; its only field is the per-day map.
     */
    public static class PrinterCacheState {

        public HashMap<String, List<PrintedLine>> lines;

    }

    /**
     * One printed line. Only lineId is compared when deciding what to skip; quantity is recorded
     * but never read by this class.
     */
    public static final class PrintedLine {
        public Long lineId;

        public BigDecimal quantity;
    }

    @Override
    public void print(TransactionModel transactionModel, String tempId)
                    throws FileNotFoundException, IOException, Exception {
        if (printer == null) {
            return;
        }

        TransactionEntity transactionEntity = new TransactionEntity();
        transactionEntity.setTransactionHdrId(transactionModel.getTransactionHdrId());
        transactionEntity.setTransactionType(transactionModel.getTransactionType());
        transactionEntity.setTransactionPayments(transactionModel.getTransactionPayments());
        // Each payment gets a description translated for the template locale from its payment
        // type's message id.
        for (TransactionPayment transactionPayment : transactionEntity.getTransactionPayments()) {
            PaymentType paymentType = PaymentType.getType(transactionPayment.getPaymentTypeId());
            transactionPayment.setPaymentTypeDescription(i18nService.getMessageForPos(paymentType.getI18NId(), getLocale()));
        }
        transactionEntity.setTotal(transactionModel.getTotal());
        transactionEntity.setDiscountAmt(transactionModel.getDiscountAmount());
        transactionEntity.setTransactionDate(transactionModel.getTransactionDate());
        transactionEntity.setTable("");

        // attribute 5 holds the table
        for (AttributeValue attributeValue : transactionModel.attributeValuesList()) {
            // If several attributes carry header 5, the last one with domain data wins; with none,
            // the table stays the empty string set above.
            if (attributeValue.getAttributeHdrId().equals(5)) {
                DomainData domainData = domainDataService.getDomainDataById(attributeValue.getIntValue().intValue());
                if (domainData != null) {
                    transactionEntity.setTable(domainData.getDomainDescription());
                }
            }
        }

        for (TransactionModel.TransactionLineModel transactionLine : transactionModel.getTransactionLineModel()) {
            TransactionLineEntity transactionLineEntity = new TransactionLineEntity();
            transactionLineEntity.setTransactionLineId(transactionLine.getTransactionLineId());
            transactionLineEntity.setDiscountAmount(transactionLine.getCalculatedDiscountAmount());
            transactionLineEntity.setArticleCode(transactionLine.getArticleCode());
            // Lines without an article (the configuration utility's test print) have no barcode.
            transactionLineEntity.setArticleBarcode(transactionLine.getArticleId() == null ? null : articleService.getArticle(transactionLine.getArticleId().longValue()).getBarcode());
            transactionLineEntity.setDescription(transactionLine.getDescription());
            transactionLineEntity.setQuantity(transactionLine.getQuantity());
            transactionLineEntity.setSalePrice(transactionLine.getSalePrice());
            transactionLineEntity.setQuantityPrice(transactionLine.getQuantityPrice());
            transactionLineEntity.setTransactionLineDiscounts(transactionLine.getTransactionLineDiscounts());
            transactionEntity.addTransactionLineModel(transactionLineEntity);
        }

        // The entity form does the duplicate filtering and recording, so this overload keeps no
        // state of its own.
        print(transactionEntity, tempId);
    }

    @Override
    public synchronized void print(TransactionEntity transaction, String tempId) throws FileNotFoundException, IOException, Exception {
        if (printer == null) {
            return;
        }

        // The key comes from today's local date, so lines recorded under an earlier day's key
        // don't block printing today.
        String nowDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd"));
        if (!printedLines.containsKey(nowDate)) {
            printedLines.put(nowDate, new ArrayList<>());
        }

        Iterator<TransactionLineEntity> iterator = transaction.getTransactionLineModel().iterator();

        List<PrintedLine> printed = printedLines.get(nowDate);
        // Distinct ids of the lines printed today, collected once so that each transaction line
        // needs only a list lookup.
        List<Long> printedLineIds = new ArrayList<>();

        for (PrintedLine printedLine : printed) {
            if (!printedLineIds.contains(printedLine.lineId)) {
                printedLineIds.add(printedLine.lineId);
            }
        }

        // skip lines already printed today
        while (iterator.hasNext()) {
            TransactionLineEntity current = iterator.next();
            if (printedLineIds.contains(current.getTransactionLineId())) {
                iterator.remove();
            }
        }
        // Nothing is printed when every line was removed as already printed.
        if (transaction.getTransactionLineModel().isEmpty()) {
            return;
        }
        // If printing throws, the lines below are not recorded, so the same lines print again on
        // the next attempt.
        printer.print(transaction, tempId);

        for (TransactionLineEntity transactionLineEntity : transaction.getTransactionLineModel()) {
            PrintedLine newLine = new PrintedLine();
            newLine.lineId = transactionLineEntity.getTransactionLineId();
            newLine.quantity = transactionLineEntity.getQuantity();
            // Lines are recorded only after a successful print, in today's list, which was created
            // above if absent.
            printedLines.get(nowDate).add(newLine);
        }
    }

    @Override
    public File getTemplateFile() throws IOException {
        if (printer == null) {
            return null;
        }
        return printer.getTemplateFile();
    }

    @Override
    @PostConstruct
    public void reload() throws ReceiptPrinterProxyInterface.PrinterUnfoundException, ReceiptPrinterInterface.PrinterUnfoundException {
        // Cleared first so that a configuration naming no supported printer type, or failing
        // before the printer is built, leaves printing disabled instead of keeping the previous
        // printer.
        printer = null;
        try {
            PosConfig.HospitalityReceiptPrinter ws = configManagerService.getPosConfig().peripheralPreferences.hospitalityReceiptPrinter;
            // Only the Ethernet Printer type, matched ignoring case, creates a printer, addressed
            // by the configured IP.
            if ("Ethernet Printer".equalsIgnoreCase(ws.printerType.value)) {
                printer = new EscPosCompatibleEthernetPrinterImpl(ws.ip.value, 2, "", getLocale());
            }
            if (printer == null) {
                return;
            }
            ((BaseEscPosPrinter) printer).setTransactionSerialEncoderService(transactionSerialEncoderService);
            printer.setReceiptWidth(ws.receiptWidth.value);
            // false selects the kitchen receipt template. A failure here is only logged and leaves
            // the printer assigned above in place.
            prepareTemplateFile(false, printer);
        } catch (Exception ex) { // NOSONAR
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public synchronized boolean isLinePrinted(long lineId) {
        // Searches every stored day, unlike print, which only skips lines recorded today.
        for (List<PrintedLine> printedLines : printedLines.values()) {
            for (PrintedLine printedLine : printedLines) {
                if (printedLine.lineId.equals(lineId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isUsing() {
        if (printer != null) {
            return true;
        }
        return false;
    }
}
