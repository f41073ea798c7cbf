/*
 * Drives purchasing, stock transfer, customer storage, sales orders and spreadsheet stock import
 * through the services in one shared test company context. Most checks read available stock back
 * through the stored procedure service. With the per-class lifecycle, start builds the company and
 * context once and stop closes them after the last test. So every test shares one database and one
 * home site. The tests keep apart by using their own article codes, and most begin from the ten
 * units that receive books in for a new article.
 */
package co.lorvelin.pos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.StockAllocationDetail;
import co.lorvelin.pos.persistence.dao.bean.StockMovementBeanV2;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleExample;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.importer.StockImportService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ApplicationContext;

/**
 * Stock jobs through the services the model context wires, on a company
 * database the program made: every check reads the site's available stock.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class StockJobsFirebirdTest {

    /**
     * Set once in start and shared by every test; closed in stop.
     */
    private TestCompany company;
    private ApplicationContext context;
    private int siteId;
    private StoredProcedureService stock;

    @BeforeAll
    void start() throws Exception {
        company = new TestCompany("stock");
        context = company.context();
        // The licence's point-of-sale site is the home site for every order, stock read and import
        // header below.
        siteId = context.getBean(LicenseService.class).getPosSiteId();
        stock = context.getBean(StoredProcedureService.class);
        StockTreeService tree = context.getBean(StockTreeService.class);
        // This runs before any test, and article() adds new articles under this tree's root.
        tree.initalized();
    }

    @AfterAll
    void stop() throws Exception {
        company.close();
    }

    /**
     * Builds a plain article whose code doubles as its description, priced 10.00, and adds it
     * under the active stock tree root. Callers then read its article id, so it must be added
     * before any stock job refers to it.
     */
    private Article article(String code) {
        Article a = new Article();
        a.setArticleTypeId(ArticleType.Article.getId());
        a.setArticleCode(code);
        a.setDescription(code);
        a.setPrice(new BigDecimal("10.00"));
        StockTreeService tree = context.getBean(StockTreeService.class);
        tree.addNewArticle(tree.getTreeRoot(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), TreeId.BoStockTree), a, null);
        return a;
    }

    private TransactionService service(String name) {
        // A null name gives the default transaction service bean; a name selects a specific bean.
        // Either way staff 1 is signed in before use.
        TransactionService service = name == null ? context.getBean(TransactionService.class) : context.getBean(name, TransactionService.class);
        service.setSignedInStaff(context.getBean(StaffService.class).getStaff(1));
        return service;
    }

    private BigDecimal available(Article a, int site) {
        return stock.getTotalAvailableStockQuantity(a.getArticleId(), site);
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        assertNotNull(actual);
        // compareTo ignores scale, so an expected "6" matches 6.00 or 6.0000; equals would fail
        // when the scales differ.
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
    }

    /** Goods in of a purchase order: 10 ordered, 6 then 4 received. */
    private Article receive(String code, TransactionService service) throws Exception {
        // Orders 10 at 4.00 from vendor 1, which must total 40.00.
        Article a = article(code);
        PurchaseOrderSuggestArticleDetail line = new PurchaseOrderSuggestArticleDetail();
        line.setArticleId(a.getArticleId());
        line.setOrderQuantity(new BigDecimal("10"));
        line.setUnitPrice(new BigDecimal("4.00"));
        PurchaseOrderSuggestSummaryBySupplier supplier = new PurchaseOrderSuggestSummaryBySupplier();
        supplier.setVendorId(1);
        supplier.getArticleDetailList().add(line);
        // A single supplier summary with one line should yield exactly one order id.
        List<Long> orders = service.createPurchaseOrder(siteId, supplier);
        assertEquals(1, orders.size());
        assertAmount("40.00", service.getTransactionHdr(orders.get(0)).getTotal());

        // The order is loaded again before each goods in, so the quantity is set on a fresh line
        // model. Receiving 6 of 10 returns false and leaves 6 available. Receiving the remaining 4
        // returns true, brings stock to 10 and completes the order.
        service.loadTransaction(orders.get(0));
        service.getTransactionModel().getTransactionLineModel().get(0).setGoodsInQty(new BigDecimal("6"));
        assertEquals(false, service.goodsInPurchaseOrder());
        assertAmount("6", available(a, siteId));
        service.loadTransaction(orders.get(0));
        service.getTransactionModel().getTransactionLineModel().get(0).setGoodsInQty(new BigDecimal("4"));
        assertTrue(service.goodsInPurchaseOrder());
        assertAmount("10", available(a, siteId));
        assertEquals(TransactionStatusType.COMPLETED, context.getBean(TransactionStatusService.class).getStatus(orders.get(0)));
        return a;
    }

    @Test
    void purchaseOrderIsCreatedAndItsGoodsReceivedIntoStock() throws Exception {
        TransactionService service = service("boTransactionService");
        Article a = receive("PO1", service);
        // The stock movement list shows both deliveries against the order.
        List<StockMovementBeanV2> movements = context.getBean(StockMovementService.class).getStockMovement(a.getArticleId(), siteId, 0);
        // One movement per delivery, listed newest first: the 4 received second comes before the
        // 6.
        assertEquals(2, movements.size());
        assertEquals(java.util.Arrays.asList(4, 6), movements.stream().map(m -> m.getQuantityAccepted().intValue())
                .collect(java.util.stream.Collectors.toList()));
        // The model still holds the order that receive loaded last, so its header id is the
        // purchase order both movements should point at.
        assertTrue(movements.stream().allMatch(m -> service.getTransactionModel().getTransactionHdrId().equals(m.getTransactionId())));
    }

    @Test
    void stockTransferMovesGoodsOutAndIntoTheOtherSite() throws Exception {
        // The home site starts with 10 of this article.
        Article a = receive("ST1", service("boTransactionService"));
        Site north = context.getBean(SiteService.class).add("North", "N1", SiteType.PhysicalSite);
        Address address = new Address();
        address.setAddressLine1("1 North Road");
        // The new North site gets a default address, which the transfer then uses as its delivery
        // address.
        context.getBean(AddressDaoService.class).save(address, north.getSiteId(), EntityRelationClassficiation.SiteAddress,
                EntityRelationType.AddressDefault);

        TransactionService transfer = service("stockTransferTransactionService");
        transfer.startNewTransaction(TransactionType.STOCK_TRANSFER);
        transfer.getTransactionModel().setDeliveryAddress(address);
        transfer.addItem(a.getArticleId(), new BigDecimal("3"));
        // The first move despatches 3, so home goes from 10 to 7 and the transfer is marked goods
        // despatched.
        transfer.stockTransferMoveStock();
        assertAmount("7", available(a, siteId));
        assertEquals(TransactionStatusType.GOODS_DESPATCHED, transfer.getTransactionModel().getTransactionStatus());
        // After reloading, a second move receives at North: North holds 3 and home stays at 7, so
        // the goods are not taken out twice.
        transfer.loadTransaction(transfer.getTransactionModel().getTransactionHdrId());
        transfer.stockTransferMoveStock();
        assertAmount("3", available(a, north.getSiteId()));
        assertAmount("7", available(a, siteId));
    }

    @Test
    void customerStorageIsKeptAndWithdrawn() throws Exception {
        Article a = receive("CS1", service("boTransactionService"));
        Customer keeper = new Customer();
        keeper.setCode("K1");
        keeper.setName("Keeper");
        context.getBean(CustomerService.class).saveCustomer(keeper);
        // Storage uses the default transaction service, with the new customer's id as the
        // transaction's object.
        TransactionService service = service(null);
        service.startNewTransaction(TransactionType.CUSTOMER_STORAGE);
        service.getTransactionModel().setObjectId(keeper.getCustomerId());
        service.addItem(a.getArticleId(), new BigDecimal("5"));
        // The storage transaction is saved before goods out, and its header id is read afterwards
        // for the reloads.
        service.save();
        service.goodsOutCustomerStorage();
        long id = service.getTransactionModel().getTransactionHdrId();

        service.loadTransaction(id);
        TransactionLineModel line = service.getTransactionModel().getTransactionLineModel().get(0);
        // After goods out, the stored 5 show as the line's expected quantity.
        assertAmount("5", line.getPurchaseOrderExpectedQuantity());
        // Withdrawing 2 of the 5 and running goods out again leaves 5 - 2 = 3 expected on reload.
        line.setGoodsInQty(new BigDecimal("2"));
        service.save();
        service.goodsOutCustomerStorage();
        service.loadTransaction(id);
        assertAmount("3", service.getTransactionModel().getTransactionLineModel().get(0).getPurchaseOrderExpectedQuantity());
    }

    @Test
    void salesOrderIsAllocatedPickedPackedAndDespatchedFromStock() throws Exception {
        Article a = receive("SO1", service("boTransactionService"));
        TransactionService service = service(null);
        // A sales order for 4 of the 10 received.
        service.startNewTransaction(TransactionType.SALES_ORDER);
        service.addItem(a.getArticleId(), new BigDecimal("4"));
        long id = service.save();
        TransactionStatusService statuses = context.getBean(TransactionStatusService.class);

        service.updateTransactionStatus(TransactionStatusType.ALLOCATED, false, 1);
        // Allocation records one entry for this order with quantity 4, and available stock drops
        // from 10 to 6.
        List<StockAllocationDetail> allocated = statuses.getStockAllocationDetail(a.getArticleId(), siteId);
        assertEquals(1, allocated.size());
        assertEquals(Long.valueOf(id), allocated.get(0).getTransactionHdrId());
        assertAmount("4", allocated.get(0).getQuantity());
        assertAmount("6", available(a, siteId));
        // Each status change is applied in turn, and packed must be the stored status before
        // despatch.
        service.updateTransactionStatus(TransactionStatusType.PICKED, false, 1);
        service.updateTransactionStatus(TransactionStatusType.PACKED, false, 1);
        assertEquals(TransactionStatusType.PACKED, statuses.getStatus(id));
        service.updateTransactionStatus(TransactionStatusType.GOODS_DESPATCHED, false, 1);
        assertEquals(TransactionStatusType.GOODS_DESPATCHED, statuses.getStatus(id));
        // Available stock stays at 6 from allocation through despatch, so the 4 units count
        // against it once, not twice.
        assertAmount("6", available(a, siteId));
        service.loadTransaction(id);
        // The reloaded order must report every line despatched.
        assertTrue(service.getTransactionModel().isAllDespatched());
    }

    @Test
    void aDespatchedSalesOrderCancelledPutsItsGoodsBackAtTheirCost() throws Exception {
        Article a = receive("SO2", service("boTransactionService"));
        TransactionService service = service(null);
        service.startNewTransaction(TransactionType.SALES_ORDER);
        service.addItem(a.getArticleId(), new BigDecimal("4"));
        long id = service.save();
        // Here the order goes straight to despatched, without allocate, pick or pack, and is
        // reloaded before it is cancelled.
        service.updateTransactionStatus(TransactionStatusType.GOODS_DESPATCHED, false, 1);
        service.loadTransaction(id);
        service.updateTransactionStatus(TransactionStatusType.CANCELLED, false, 1);
        // Cancelling brings available stock back to the full 10.
        assertAmount("10", available(a, siteId));
        // The unit cost of the returned goods is the 4.00 purchase price from receive, not the
        // 10.00 selling price.
        assertAmount("4.00", stock.getStockMovementCostAmount(false, a.getArticleId(), siteId, BigDecimal.ONE));
    }

    /**
     * Writes a header row and one item row to a new sheet. The last column header ends with the
     * home site id, so the quantity is a stock take for that site. The barcode is "690" plus the
     * code, the category is Imports and the price is 7.50. The workbook is closed after writing,
     * so each call needs a new one.
     */
    private File sheet(Workbook wb, File file, String code, String name, String qty) throws Exception {
        Sheet sheet = wb.createSheet();
        String[] header = { "Article code", "Product name", "Category", "Price", "Barcode", "Stock take qty:" + siteId };
        String[] values = { code, name, "Imports", "7.50", "690" + code, qty };
        for (int r = 0; r < 2; r++) {
            Row row = sheet.createRow(r);
            for (int i = 0; i < header.length; i++) {
                row.createCell(i).setCellValue(r == 0 ? header[i] : values[i]);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        wb.close();
        return file;
    }

    @Test
    void stockIsImportedFromXlsAndXlsx(@TempDir File dir) throws Exception {
        StockImportService importer = context.getBean(StockImportService.class);
        // The old binary format goes through HSSF and the newer format through XSSF. Both files
        // must import the same way.
        importer.importStock(sheet(new HSSFWorkbook(), new File(dir, "stock.xls"), "IX1", "Old sheet item", "12"));
        importer.importStock(sheet(new XSSFWorkbook(), new File(dir, "stock.xlsx"), "IX2", "New sheet item", "5"));
        for (String[] expected : new String[][] { { "IX1", "Old sheet item", "12" }, { "IX2", "New sheet item", "5" } }) {
            ArticleExample example = new ArticleExample();
            example.createCriteria().andArticleCodeEqualTo(expected[0]);
            List<Article> found = context.getBean(ArticleMapper.class).selectByExample(example);
            // Each code must give exactly one article, with the sheet's name as description, the
            // 7.50 price and the sheet's quantity available at home.
            assertEquals(1, found.size(), expected[0]);
            assertEquals(expected[1], found.get(0).getDescription());
            assertAmount("7.50", found.get(0).getPrice());
            assertAmount(expected[2], available(found.get(0), siteId));
        }
    }

    @Test
    void aStockSheetWithAnEmptyRowBeforeItsItemIsImported(@TempDir File dir) throws Exception {
        File gap = new File(dir, "gap.xlsx");
        // The plain file is reopened and written out again under another name.
        try (Workbook wb = WorkbookFactory.create(new FileInputStream(sheet(new XSSFWorkbook(), new File(dir, "plain.xlsx"), "IX3", "Gap item", "4")));
                FileOutputStream out = new FileOutputStream(gap)) {
            // Moves the item row from index 1 to 2, so an empty row sits between the header and
            // the item.
            wb.getSheetAt(0).shiftRows(1, 1, 1);
            wb.write(out);
        }
        context.getBean(StockImportService.class).importStock(gap);
        ArticleExample example = new ArticleExample();
        example.createCriteria().andArticleCodeEqualTo("IX3");
        List<Article> found = context.getBean(ArticleMapper.class).selectByExample(example);
        assertEquals(1, found.size());
        // The import must skip the blank row and still book the 4 units.
        assertAmount("4", available(found.get(0), siteId));
    }

    @Test
    void aStockRowThatFailsMidwayLeavesNothingAndTheNextRowIsImported(@TempDir File dir) throws Exception {
        File half = new File(dir, "half.xlsx");
        try (Workbook wb = WorkbookFactory.create(new FileInputStream(sheet(new XSSFWorkbook(), new File(dir, "plain.xlsx"), "IX4", "Half item", "3")));
                FileOutputStream out = new FileOutputStream(half)) {
            // the first item's variations name no values; the next item goes to the same new category
            Sheet sheet = wb.getSheetAt(0);
            // Adds a seventh column, so only the first item row carries a variation.
            sheet.getRow(0).createCell(6).setCellValue("Variations");
            sheet.getRow(1).createCell(6).setCellValue("Size");
            sheet.getRow(1).getCell(2).setCellValue("Halves");
            Row next = sheet.createRow(2);
            // Only the first six cells are copied, so IX5 takes IX4's name, the Halves category,
            // price, barcode pattern and quantity, but has no variation.
            for (int i = 0; i < 6; i++) {
                next.createCell(i).setCellValue(i == 0 ? "IX5" : sheet.getRow(1).getCell(i).getStringCellValue());
            }
            wb.write(out);
        }
        context.getBean(StockImportService.class).importStock(half);
        ArticleMapper articles = context.getBean(ArticleMapper.class);
        for (String code : new String[] { "IX4", "IX5" }) {
            ArticleExample example = new ArticleExample();
            example.createCriteria().andArticleCodeEqualTo(code);
            List<Article> found = articles.selectByExample(example);
            // IX4 must leave no article behind, while IX5, the row after it, must be created.
            assertEquals("IX4".equals(code) ? 0 : 1, found.size(), code);
            for (Article article : found) {
                ArticlePathExample path = new ArticlePathExample();
                path.createCriteria().andArticleId2EqualTo(article.getArticleId());
                // The article path whose second id is IX5 names the article above it. That parent
                // must exist, even though the row before, which named the same new category, left
                // nothing.
                assertNotNull(articles.selectByPrimaryKey(context.getBean(ArticlePathMapper.class).selectByExample(path).get(0).getArticleId1()), "its folder");
            }
        }
    }
}
