/*
 * Imports stock from the first sheet of an .xls or .xlsx workbook into the article tree.
 * readImportRows finds the header row by matching localized column labels and turns each later row
 * into a StockImportRecord. importStock then runs processRow on each record in its own
 * transaction. processRow resolves or creates the vendor and looks up an existing article by the
 * "!"-marked columns. It then either creates the article under a folder path inside an
 * imported-products folder, or updates and possibly moves it. Last, it resolves the option article
 * for a variation and records stock-take quantities. Vendor, folder and option ids and the
 * stock-take column mapping are cached in ThreadLocals that live for one importStock call.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.VendorExample;
import co.lorvelin.pos.service.I18NServiceImpl;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StockTakeService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.LogStringBuilder;
import co.lorvelin.utils.LogUtil;
import co.lorvelin.utils.NumberUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps the import state in ThreadLocals rather than plain fields, so two threads importing
 * through one instance each see only their own caches and import folder id.
 */
@Lazy
@Scope(value = "prototype")
@Service
public class StockImportServiceImpl extends AbstractCellParser implements StockImportService {
	@Resource(name="i18NImportHeaderMessageSource")
	ResourceBundleMessageSource i18NImportHeaderMessageSource;
	@Autowired
	I18NServiceImpl i18NServiceImpl;
	@Autowired
	VendorService vendorService;
	@Autowired
	ArticlePathMapper articlePathMapper;
	@Autowired
	ArticlePathService articlePathService;
	@Autowired
	ArticleMapper articleMapper;
	@Autowired
	ArticleService articleService;
	@Autowired
	StockTreeService stockTreeService;
	@Autowired
	OptionService optionService;
	@Autowired
	TaxService taxService;
	@Inject
	SiteService siteService;
	@Inject
	StockTakeService stockTakeService;
	@Autowired
	PlatformTransactionManager transactionManager;
	
	/**
	 * Maps a vendor name, compared exactly, to its vendor id, so each name is queried or created
	 * once per import.
	 */
	private ThreadLocal<HashMap<String, Integer>> vendorIdCache =
		new ThreadLocal<>();
	/**
	 * Maps folder paths resolved directly under the imported-products folder to folder ids. Each
	 * key is a cumulative ", "-joined prefix such as "Drinks" or "Drinks, Tea".
	 */
	private ThreadLocal<HashMap<String, Long>> rootFolderIdCache =
			new ThreadLocal<>();
	/**
	 * Same keying as rootFolderIdCache, but for paths resolved under any other parent folder. The
	 * parent id is not part of the key.
	 */
	private ThreadLocal<HashMap<String, Long>> folderIdCache =
			new ThreadLocal<>();
	/**
	 * Maps "header:option" text, such as "Colour:Red", to the OptionTreeData that optionService
	 * returned or created for it.
	 */
	private ThreadLocal<HashMap<String, OptionTreeData>> optionDataCache =
			new ThreadLocal<>();
	/**
	 * Maps a sheet column index to a stock-take id. mapHeaderColumns fills it while reading the
	 * header row, and it is read for every data row after that.
	 */
	private ThreadLocal<HashMap<Integer, Integer>> stockTakeQtyColumns =
			new ThreadLocal<>();
	/**
	 * Id of the imported-products folder for the import running on this thread. ensureFolderPath
	 * compares parents against it to pick a cache.
	 */
	private ThreadLocal<Long> importFolderId = new ThreadLocal<>();
	
	private TreeNodeModel activeStockTreeRoot;
	private static final Logger logger =
			LogManager.getLogger(StockImportServiceImpl.class);
	
	/**
	 * Result of ensureFolderPath: the id of the deepest folder on the path and that path in ",
	 * "-joined form, which moveNodes needs together.
	 */
	final class FolderTarget {
		public final long getFolderId() {
			return folderId;
		}
		public final void setFolderId(long folderId) {
			this.folderId = folderId;
		}
		public final String getFolderPath() {
			return folderPath;
		}
		public final void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}
		private long folderId;
		private String folderPath;
	}
	
	@Override
	public void setActiveStockTreeRootNode(TreeNodeModel activeStockTreeRoot) {
		this.activeStockTreeRoot = activeStockTreeRoot;
	}
	
	/**
	 * Before any row is read, finds the folder named by the localized "ImportedProducts" message
	 * directly under the active stock tree root. A null or 0 id counts as absent. In that case it
	 * creates the folder as an archive folder whose category description is the root article's
	 * description. Its id becomes importFolderId.
	 */
	@Override
	public void importStock(File excelFile) throws NonSupportedFileFormatException {
		String importedProducts = i18NServiceImpl.getMessageForPos("ImportedProducts");
		Long importFolderRootId;
		if ((importFolderRootId = articlePathMapper.selectChildArticleId(
				StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(),
				importedProducts)) == null || importFolderRootId == 0) {
			Article article = new Article();
			article.setArticleTypeId(ArticleType.ArchiveFolder.getId());
			article.setDescription(importedProducts);
			article.setCategoryDescription(
				articleMapper.selectByPrimaryKey(
					StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId()).getDescription());
			articlePathService.add(
				StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), article);
			importFolderRootId = article.getArticleId();
		}
		// The caches must be set before readImportRows, because mapHeaderColumns writes
		// stockTakeQtyColumns while the header row is read.
		try {
			this.importFolderId.set(importFolderRootId);
			vendorIdCache.set(new HashMap<>());
			rootFolderIdCache.set(new HashMap<>());
			folderIdCache.set(new HashMap<>());
			optionDataCache.set(new HashMap<>());
			stockTakeQtyColumns.set(new HashMap<>());
			// All rows are read before any is processed. An unsupported extension therefore throws
			// before any row is written, though the imported-products folder may already have been
			// created.
			List<StockImportRecord> records = readImportRows(excelFile);
			for (StockImportRecord record : records) {
				// Each row is one transaction: a row that fails midway leaves nothing behind, and
				// the ids it cached may be rolled back, so the caches are filled again.
				TransactionStatus rowTransaction = transactionManager.getTransaction(null);
				try {
					processRow(record);
					transactionManager.commit(rowTransaction);
				} catch (Exception e) {
					// A commit that throws may already have completed the transaction, and a
					// second rollback on it would throw too, so rollback runs only on a status
					// that is still open.
					if (!rowTransaction.isCompleted()) {
						transactionManager.rollback(rowTransaction);
					}
					// stockTakeQtyColumns is kept, since it describes the sheet's header and not
					// rows in the database.
					vendorIdCache.get().clear();
					rootFolderIdCache.get().clear();
					folderIdCache.get().clear();
					optionDataCache.get().clear();
					// The failure is only logged and the loop moves on. The caller is not told
					// which rows failed.
					logger.error(e.getMessage(), e);
				}
			}
		} finally {
			// Removing every ThreadLocal keeps a pooled thread from carrying this import's ids
			// into a later call.
			importFolderId.remove();
			vendorIdCache.remove();
			rootFolderIdCache.remove();
			folderIdCache.remove();
			optionDataCache.remove();
			stockTakeQtyColumns.remove();
		}
	}
	
	/**
	 * Runs in three stages inside the transaction importStock opened: resolve the vendor id,
	 * create or update the main article, then write price, barcode and stock takes onto either
	 * that article or its option article. Any exception rolls back the whole row.
	 */
	@Transactional
	private void processRow(StockImportRecord record) throws Exception {
		// Vendor id 1 stands when the row has no vendor name. The main article created below
		// always gets 1; only the vendor article gets the resolved id.
		int vendorId = 1;
		if (StringUtils.isNotBlank(record.getVendorName())) {
			String vendorName = record.getVendorName();
			if (vendorIdCache.get().containsKey(vendorName)) {
				vendorId = vendorIdCache.get().get(vendorName);
			} else {
				VendorExample venEx = new VendorExample();
				venEx.createCriteria().andNameEqualTo(vendorName);
				List<Vendor> vendorList = vendorService.getVendors(venEx);
				// When several vendors share the name, the first one getVendors returns is used.
				if (vendorList.size() > 0) {
					vendorId = vendorList.get(0).getVendorId();
				} else {
					Vendor newVendor = new Vendor();
					newVendor.setName(vendorName);
					vendorService.saveVendor(newVendor);
					// The new vendor's id is read back from the same object after saveVendor, and
					// then cached under the name.
					vendorId = newVendor.getVendorId();
				}
				vendorIdCache.get().put(vendorName, vendorId);
			}
		}
		// To find the articles that are imported before
		Long articleId;
		long articlePathId;
		// Null means no match, including a record without any lookup-column values, where no query
		// is run.
		if ((articleId = lookupExistingArticleId(record))
				== null) {
			// New article
			record.getResolvedVendorName();
			// A new product goes under its dated category label, resolved inside the
			// imported-products folder. searchRecent is false, so only direct children of that
			// folder are matched.
			String productFolderPath = record.getDatedCategoryLabel();
			// Process product/sku folder
			FolderTarget folder = ensureFolderPath(
				/*searchRecent=*/false,
				importFolderId.get(),
				productFolderPath);
			
			// Now process article/vendor article
			Article article = new Article();
			article.setArticleCode(record.getArticleCodeOrNull());
			article.setDescription(record.getProductName());
			article.setPrice(record.getPrice());
			article.setVendorId(1);  // Default To Supplier
			article.setTaxClassId(taxService.getDefaultTaxClass(
				TaxService.TaxClassClassfication.ProductTax,
				siteService.getCountryCode(20)).getTaxClassId());
			if (StringUtils.isBlank(record.getVariationIds())) {
				// Barcode goes on the article only when there are no variations
				article.setBarcode(record.getBarcode());
			}
			article.setArticleTypeId(ArticleType.Article.getId());
			
			Article vendorArticle = new Article();
			vendorArticle.setDescription(record.getResolvedVendorName());
			vendorArticle.setPrice(record.getVendorPrice());
			vendorArticle.setVendorId(vendorId);
			vendorArticle.setTaxClassId(taxService.getDefaultTaxClass(
				TaxService.TaxClassClassfication.ProductTax,
				siteService.getCountryCode(20)).getTaxClassId());
			vendorArticle.setArticleTypeId(ArticleType.Article.getId());
			// Creates the main article and its vendor article together under the folder. The
			// returned path's articleId2 is the new main article, and later steps work from it.
			ArticlePath articlePath = articleService.add(
				folder.getFolderId(), null, article, vendorArticle);
			articlePathId = articlePath.getArticlePathId();
			articleId = articlePath.getArticleId2();
			
			// The variation set has the form "Colour(Red,Blue);Size(S)", which yields option data
			// Colour:Red, Colour:Blue, Size:S in that order. A segment lacking "(" or ")" makes
			// substring throw, and the row is rolled back.
			String variationSet;
			if (StringUtils.isNotBlank(
					(variationSet = record.getVariationSet()))) {
				TreeNodeModel treeNodeRoot = articlePathService.getTreeNode(articlePathId);
				String[] variations = variationSet.split(";");
				ArrayList<OptionTreeData> optionData = new ArrayList<>();
				for (String var : variations) {
					String optionHdrDesc = var.substring(0, var.indexOf("("));
					String[] optionDescList = var.substring(var.indexOf("(") + 1, var.indexOf(")")).split(",");
					for (String optionDesc : optionDescList) {
						// The cache means each header:option pair is looked up or created once per
						// import, not once per row.
						if (!optionDataCache.get().containsKey(optionHdrDesc + ":" + optionDesc)) {
							optionDataCache.get().put(optionHdrDesc + ":" + optionDesc,
								optionService.getOptionDataAddIfNotExist(optionHdrDesc, optionDesc));
						}
						optionData.add(optionDataCache.get().get(
							optionHdrDesc + ":" + optionDesc));
					}
				}
				optionService.updateProductOption(treeNodeRoot, optionData);
			}
		} else {  // Existing article
			// The first path whose child is this article is used. If none exists, get(0) throws
			// and the row fails.
			ArticlePathExample apEx = new ArticlePathExample();
			apEx.createCriteria().andArticleId2EqualTo(articleId);
			articlePathId = articlePathMapper.selectByExample(apEx).get(0).getArticlePathId();
			// Rows that name a variation leave the main and vendor articles alone; only the option
			// article is written below.
			if (StringUtils.isBlank(record.getVariationIds())) {
				Article article;
				article = articleMapper.selectByPrimaryKey(articleId);
				boolean needUpdateArticle = false;
				// A blank name together with a non-positive price skips the update. Otherwise
				// copyProperties fills a new bean from the stored article, so fields the row
				// leaves out keep their stored values.
				if (StringUtils.isNotBlank(record.getProductName()) || NumberUtil.isPositive(record.getPrice())) {
					needUpdateArticle = true;
				}
				if (needUpdateArticle) {
					Article articleNew = new Article();
					BeanUtils.copyProperties(articleNew, article);
					if (StringUtils.isNotBlank(record.getProductName())) {
						articleNew.setDescription(record.getProductName());
					}
					if (NumberUtil.isPositive(record.getPrice())) {
						articleNew.setPrice(record.getPrice());
					}
					articleService.updateArticleAndRecurseChangeToOptions(articleNew);
				}
				if (StringUtils.isNotBlank(record.getDatedCategoryLabel())
						&& !record.getDatedCategoryLabel().equals(
								article.getDescription())) {
					// Label differs from the description, move the product
					long parentFolderId = 1L;
					boolean searchRecent = false;
					if (stockTreeService.articleInImportFolder(importFolderId.get(),
							article.getArticleId())) {
						searchRecent = true;
						parentFolderId = importFolderId.get();
					}
					FolderTarget folder = ensureFolderPath(
						/*searchRecent=*/searchRecent,
						parentFolderId,
						record.getCategoryName());
					// The recursive node carries the option children, so they move with the
					// product.
					TreeNodeModel treeNodeRoot = articlePathService.getTreeNodeRecursive(
						articlePathId);
					stockTreeService.moveNodes(CollectionUtil.toList(new TreeNodeModel[]{treeNodeRoot}),
						folder.getFolderId(),
						folder.getFolderPath());
				}
				// The vendor article, found through the primary reorder article id, is refreshed
				// only when a resolved vendor name exists. Its price changes only for a positive
				// vendor price.
				boolean needUpdateVendorArticle = false;
				if (StringUtils.isNotBlank(record.getResolvedVendorName())) {
					needUpdateVendorArticle = true;
				}
				if (needUpdateVendorArticle) {
					Article vendorArticle = articleMapper.selectByPrimaryKey(
						article.getPrimaryReorderArticleId());
					Article vendorArticleNew = new Article();
					BeanUtils.copyProperties(vendorArticleNew, vendorArticle);
					if (StringUtils.isNotBlank(record.resolveVendorName(true))) {
						vendorArticleNew.setDescription(record.resolveVendorName(true));
					}
					if (record.getVendorPrice() != null
						&& NumberUtil.isPositive(record.getVendorPrice())) {
						vendorArticleNew.setPrice(record.getVendorPrice());
					}
					articleService.updateVendorArticleAndRecurseChangeToOptions(vendorArticleNew);
				}
			}
		}

		String variationIds;
		// Without variation ids, stock takes go to the main article. With them, they go to the
		// option article matching every listed option.
		if (StringUtils.isBlank(variationIds = record.getVariationIds())) {
			addStockTakes(articleId, record);
		} else {
			TreeNodeModel treeNodeRoot = articlePathService.getTreeNodeRecursive(articlePathId);
			List<OptionTreeData> optionList =
				new ArrayList<OptionTreeData>();
			// Builds a condition such as "ap1.option_data_id=5 and ap2.option_data_id=9 " from
			// "Colour:Red;Size:S", where 5 and 9 are the option data ids. A segment without ":"
			// makes var[1] throw and fails the row.
			StringBuilder apWhereClause = new StringBuilder();
			String[] variations =
				variationIds.split(";");
			for (int variationCount = 0; variationCount < variations.length;
					++variationCount) {
				String vs = variations[variationCount];
				String optionHdrDesc;
				String optionDesc;
				{
					String[] var = vs.split(":");
					optionHdrDesc = var[0];
					optionDesc = var[1];
				}
				if (!optionDataCache.get().containsKey(optionHdrDesc + ":" + optionDesc)) {
					optionDataCache.get().put(optionHdrDesc + ":" + optionDesc,
						optionService.getOptionDataAddIfNotExist(optionHdrDesc, optionDesc));
				}
				OptionTreeData opNew = optionDataCache.get().get(
						optionHdrDesc + ":" + optionDesc);
				optionList.add(opNew);
				apWhereClause.append("ap").append(variationCount + 1).append(
					".option_data_id=").append(opNew.getOptionDataId()).append(" and ");
			}
			// Drops the trailing "and " and keeps its leading space, so the condition ends in a
			// blank.
			apWhereClause.delete(apWhereClause.length() - 4, apWhereClause.length());
			Long optionArticleId;
			optionArticleId = articlePathMapper.selectOptionArticleId(
				articleId,
				apWhereClause.toString());
			// An option article that already exists keeps its barcode and price where the row leaves them blank
			final boolean optionArticleExisted = optionArticleId != null;
			logger.debug("Master article id {} variation {}", articleId, record.getVariationIds());
			// When no option article matches, the product's option tree is rebuilt with the
			// missing options and the same query is run again. If it still finds nothing, the row
			// writes no price, barcode or stock take.
			if (optionArticleId == null) {
				// make sure the product tree has requested children options
				TreeWalker walker = new TreeWalker(treeNodeRoot, false);
				// LinkedHashMap keeps breadth-first visiting order, so existing options stay in
				// tree order at the head of newOptionList.
				final HashMap<Integer, OptionTreeData> optionTrees = new LinkedHashMap<>();
				walker.visitThisAndAllChildrenBroadFirst(new Visitor() {
					@Override
					public final void visit(VisitedElement element) throws Exception {
						TreeNodeModel nodeVisited = (TreeNodeModel)element;
						if (!optionTrees.containsKey(nodeVisited.getOptionId())) {
							OptionTreeData optionTree =
								optionService.getOptionTreeData(
									nodeVisited.getOptionId());
							optionTrees.put(nodeVisited.getOptionId(), optionTree);
						}
					}
				});
				ArrayList<OptionTreeData> newOptionList = new ArrayList<>();
				newOptionList.addAll(optionTrees.values());
				// Each requested option is skipped if its option data id is already a key among
				// the visited nodes' option ids. Otherwise it is inserted after the last entry
				// with the same header, or appended. For example, Colour:Green into [Red, Blue, S]
				// goes after Blue, giving [Red, Blue, Green, S]; Material:Cotton reaches the last
				// index and is appended.
				for (OptionTreeData op : optionList) {
					// Find the option to insert into the hierarchical tree data
					if (optionTrees.size() == 0) {  // master product has no options before
						newOptionList.add(op);
						continue;
					}
					if (optionTrees.containsKey(op.getOptionDataId())) {  // this option is already in
						continue;
					}
					int i;
					for (i = 0; i < newOptionList.size(); ++i) {
						OptionTreeData strip = newOptionList.get(i);
						// The last-index test comes first, so get(i + 1) is reached only when a
						// next element exists.
						if (i == newOptionList.size() - 1  // last one
								|| strip.getOptionHdrId().equals(
									op.getOptionHdrId())
									// when the option hdr is the same, check the next one.
									// if not same option hdr, put the option behind the old one
									&& !newOptionList.get(i + 1)
										.getOptionHdrId().equals(
											op.getOptionHdrId())) {
							newOptionList.add(i + 1, op);
							break;
						}
					}
				}
				if (logger.isDebugEnabled()) {
					LogStringBuilder lsb = LogUtil.build(
						"Option list to build: ");
					for (OptionTreeData option : newOptionList) {
						lsb.build(option.getDescription());
					}
					logger.debug(lsb);
				}
				optionService.updateProductOption(treeNodeRoot, newOptionList);
				optionArticleId = articlePathMapper.selectOptionArticleId(
					articleId,
					apWhereClause.toString());
			}
			if (optionArticleId != null) {
				// A new option article takes the row's barcode and price as given. An existing one
				// gets null for a blank barcode or a non-positive price, and the selective update
				// leaves null fields unchanged.
				String barcode = optionArticleExisted ? StringUtils.defaultIfBlank(record.getBarcode(), null) : record.getBarcode();
				BigDecimal price = optionArticleExisted && !NumberUtil.isPositive(record.getPrice()) ? null : record.getPrice();
				if (StringUtils.isNotBlank(barcode) || price != null) {
					// Update price and barcode of the option article
					Article firstOptionArticle = new Article();
					firstOptionArticle.setArticleId(optionArticleId);
					firstOptionArticle.setBarcode(barcode);
					firstOptionArticle.setPrice(price);
					articleMapper.updateByPrimaryKeySelective(firstOptionArticle);
				}
				// The vendor price goes only onto the first reorder article of the option article,
				// and only if one exists.
				if (record.getVendorPrice() != null) {
					List<Article> reorderArticles =
						articleService.getReorderArticles(optionArticleId);
					if (!reorderArticles.isEmpty()) {
						Article firstOptionVendorArticle = new Article();
						firstOptionVendorArticle.setArticleId(
							reorderArticles.get(0).getArticleId());
						firstOptionVendorArticle.setPrice(record.getVendorPrice());
						articleMapper.updateByPrimaryKeySelective(firstOptionVendorArticle);
					}
				}
				addStockTakes(optionArticleId, record);
			}
		}
	}
	
	/**
	 * Adds one stock take per non-null quantity. The map keys are stock-take ids from the header,
	 * not column indexes, so two columns with the same id leave only the later column's value.
	 */
	private void addStockTakes(long articleId, StockImportRecord record) {
		for (Integer col : record.getQuantities().keySet()) {
			BigDecimal quantity = null;
			if ((quantity = record.getQuantities().get(col)) != null) {
				stockTakeService.add(articleId, quantity, col, null);
			}
		}
	}
	
	/**
	 * Builds a condition from every lookup column, as the header's lookup column name followed by
	 * ='value', with single quotes doubled. For example, Tom's Tea becomes 'Tom''s Tea'. A blank
	 * cell still adds a condition on the empty string.
	 */
	private Long lookupExistingArticleId(StockImportRecord record) {
		if (record.getRawValues().size() == 0) {
			return null;
		}
		StringBuilder articleLookupWhere = new StringBuilder();
		Set<Header> headers = record.getRawValues().keySet();
		// Construct the where clause
		for (Header header : headers) {
			articleLookupWhere.append(header.getExistingProductLookupWhereClauseName()).append(
				"='").append(StringUtils.replace(record.getRawValues().get(header), "'", "''")).append("' and ");
		}
		// Removes the trailing "and " left by the last condition, keeping a trailing space.
		if (articleLookupWhere.toString().endsWith("and ")) {
			articleLookupWhere.delete(articleLookupWhere.length() - 4, articleLookupWhere.length());
		}
		return articleMapper.lookupArticleId(articleLookupWhere.toString());
	}
	
	/**
	 * Only the first sheet is read. Rows are skipped until one whose first cell is a known label
	 * sets columnHeaders. From then on every non-null row becomes a record, including rows with no
	 * values in known columns.
	 */
	private List<StockImportRecord> readImportRows(File excelFile)
			throws NonSupportedFileFormatException {
		List<StockImportRecord> records =
			new ArrayList<StockImportRecord>();
		try (FileInputStream fis = new FileInputStream(excelFile)) {
			Workbook wb;
			// The extension check ignores case, so "STOCK.XLSX" opens as XSSF. Any other name
			// throws NonSupportedFileFormatException.
			if (excelFile.getName().toLowerCase().endsWith(".xls")) {
				wb = new HSSFWorkbook(fis);
			} else if (excelFile.getName().toLowerCase().endsWith(".xlsx")) {
				wb = new XSSFWorkbook(fis);
			} else {
				throw new NonSupportedFileFormatException();
			}
			Sheet firstSheet = wb.getSheetAt(0);
			HashMap<Integer, Header> columnHeaders = null;
			HashMap<String, String> headerRawLabels = new HashMap<>();
			ArrayList<Header> lookupHeaders =
				new ArrayList<Header>();
			HashMap<String, Header> importHeaderMap =
				loadImportHeaderMap();
			for (int rowInd = 0;
					rowInd <= firstSheet.getLastRowNum();
					++rowInd) {
				Row outputRow = firstSheet.getRow(rowInd);
				if (outputRow == null) {
					continue;
				}
				if (columnHeaders != null) {
					short maxCellNum = outputRow.getLastCellNum();
					StockImportRecord record = new StockImportRecord();
					records.add(record);
					// Scans up to getLastCellNum inclusive. Cells in columns the header did not
					// map are ignored.
					for (int cellNum = 0; cellNum <= maxCellNum; ++cellNum) {
						Cell cellOutput = outputRow.getCell(cellNum);
						if (columnHeaders.containsKey(cellNum)) {
							Header header = columnHeaders.get(cellNum);
							String cellValue = getCellText(cellOutput);
							// Only lookup columns go into the raw values, which
							// lookupExistingArticleId turns into the article match.
							if (lookupHeaders.contains(header)) {
								record.getRawValues().put(header, cellValue);
							}
							switch (header) {
							case VendorName:
								record.setVendorName(cellValue);
								break;
							case CategoryName:
								record.setCategoryName(cellValue);
								break;
							case Us_ArticleCode:
								record.setArticleCode(cellValue);
								break;
							case Us_ProductName:
								record.setProductName(cellValue);
								break;
							case Us_Price:
								record.setPrice(cellValue);
								break;
							case Us_Barcode:
								record.setBarcode(cellValue);
								break;
							case Vendor_Price:
								record.setVendorPrice(cellValue);
								break;
							case VariationSet:
								record.setVariationSet(cellValue);
								break;
							case VariationId:
								record.setVariationIds(cellValue);
								break;
							case StockTakeQty:
								// The stock-take id comes from the mapping mapHeaderColumns stored
								// for this column.
								int stockTakeId = stockTakeQtyColumns.get().get(cellNum);
								record.getQuantities().put(
									stockTakeId,
									NumberUtil.getBigDecimal(cellValue));
								break;
							default:
							}
						}
					}
					headerRawLabels.clear();
				} else {
					// Both helpers return null for a row that is not a header, so columnHeaders
					// stays null and the next row is tried as a header.
					columnHeaders = mapHeaderColumns(importHeaderMap, outputRow);
					lookupHeaders = findLookupHeaders(importHeaderMap, outputRow);
				}
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			throw new UncheckedIOException(e);
		}
		return records;
	}
	
	/**
	 * Splits the path on ", " and walks down from parentFolderId, finding each level by name under
	 * the previous one and creating it if absent. For example, "Drinks, Tea" under folder 7 finds
	 * or creates Drinks (say 40), caches "Drinks" as 40, then does the same for Tea under 40,
	 * caching "Drinks, Tea". It returns Tea's id and "Drinks, Tea".
	 */
	private FolderTarget ensureFolderPath(boolean searchRecent,
			long parentFolderId, String folderPath) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("importFolderRootId:").append(importFolderId.get()).toString());
		}
		// The Long from importFolderId is unboxed for this comparison, so ids are compared by
		// value. Paths under the import folder use rootFolderIdCache; all others use
		// folderIdCache.
		HashMap<String, Long> cachedFolderList = parentFolderId == importFolderId.get()
			? rootFolderIdCache.get() : folderIdCache.get();
		FolderTarget folderTarget = new FolderTarget();
		if (!cachedFolderList.containsKey(folderPath)) {
			StringBuilder folderKey = new StringBuilder();
			StringBuilder folderPainQueryPath =
				new StringBuilder();
			long folderIdToFind = parentFolderId;
			// Find folders.
			String[] folders = folderPath.split(", ");
			for (int folderLevel = 0; folderLevel < folders.length; ++folderLevel) {
				String folderName = folders[folderLevel];
				folderKey.append(folderName);
				if (!cachedFolderList.containsKey(folderKey.toString())) {
					// Have it a search
					Long folderId =
						articlePathMapper.selectChildArticleId(folderIdToFind, folderName);
					// Only for the first level, and only when searchRecent is set and no direct
					// child matched, the parent's children are scanned newest first by created_on.
					// The first one holding a child with that name wins.
					if (folderLevel == 0 && searchRecent && folderId == null) {
						ArticlePathExample apEx =
							new ArticlePathExample();
						apEx.setOrderByClause("created_on desc");
						apEx.createCriteria().andArticleId1EqualTo(folderIdToFind);
						List<ArticlePath> imports =
							articlePathMapper.selectByExample(apEx);
						for (ArticlePath ap : imports) {
							folderId = articlePathMapper.selectChildArticleId(ap.getArticleId2(), folderName);
							if (folderId != null) {
								break;
							}
						}
					}
					// A null or non-positive id counts as missing. The folder is then created
					// under the current level's parent and its new id is cached.
					if (folderId == null || folderId <= 0) {
						Article folderArticle = new Article();
						folderArticle.setArticleTypeId(ArticleType.Folder.getId());
						folderArticle.setDescription(folderName);
						// Below any parent other than the import folder, a new folder's category
						// description is the ", "-joined path of the levels above it. At the first
						// level that path is still empty.
						if (parentFolderId != importFolderId.get()) {
							folderArticle.setCategoryDescription(
								folderPainQueryPath.toString());
						}
						articlePathService.add(folderIdToFind, folderArticle);
						folderId = folderArticle.getArticleId();
					}
					cachedFolderList.put(folderKey.toString(), folderId);
				}
				folderIdToFind = cachedFolderList.get(folderKey.toString());
				folderKey.append(", ");
				if (folderLevel > 0) {
					folderPainQueryPath.append(", ");
				}
				folderPainQueryPath.append(folderName);
			}
			if (folderKey.toString().endsWith(", ")) {
				folderKey.delete(folderKey.length() - 2, folderKey.length());
			}
			folderTarget.setFolderPath(folderKey.toString());
		} else {
			folderTarget.setFolderPath(folderPath);
		}
		// The returned id is read from the cache entry for the whole folderPath as passed in.
		folderTarget.setFolderId(cachedFolderList.get(folderPath));
		return folderTarget;
	}
	
	/**
	 * Inverts the bundle into label text mapped to the Header constant whose name is the bundle
	 * key. Keys that are not Header names make valueOf throw, and those keys are skipped. If two
	 * keys share one label, only one of them survives in the map.
	 */
	private static HashMap<String, Header> loadImportHeaderMap() {
		HashMap<String, Header> labelHeaderMap = new HashMap<String, Header>();
		ResourceBundle bundle = ResourceBundle.getBundle(
			"co/smartretail/pos/service/i18n/i18nImportHeader", Locale.getDefault());
		for (String key : bundle.keySet()) {
			try {
				labelHeaderMap.put(bundle.getString(key), Header.valueOf(key));
			} catch (Exception e) {
				// ignored
			}
		}
		return labelHeaderMap;
	}
	
	/**
	 * A row counts as a header only when its first cell, with "!" and "！" removed, is a known
	 * label. Otherwise null is returned. Each cell whose stripped text is a label maps to that
	 * Header; unmatched cells are checked against the stock-take label.
	 */
	private HashMap<Integer, Header> mapHeaderColumns(
			HashMap<String, Header> importHeaderMap,
			Row columnRow) {
		String cellText = getCellText(columnRow.getCell(0));
		cellText = cellText.replace("!", "").replace("！", "");
		if (!importHeaderMap.containsKey(cellText)) {
			return null;
		}
		HashMap<Integer, Header> headerMap = new HashMap<>();
		int fieldCols = columnRow.getPhysicalNumberOfCells();
		for (int cellInd = 0; cellInd <= fieldCols; ++cellInd) {
			Cell cell = columnRow.getCell(cellInd);
			String headerName = getCellText(cell);
			headerName = headerName.replace("!", "").replace("！", "");
			if (importHeaderMap.containsKey(headerName)) {
				headerMap.put(cellInd, importHeaderMap.get(headerName));
			// Stock take is special, has dynamic pattern
			} else {
				// A cell starting with the stock-take label, such as "<label>:3", becomes a
				// StockTakeQty column for stock-take id 3. Without a ":" part, or with a part that
				// is not a number, the id defaults to 10.
				if (findHeaderText(importHeaderMap, Header.StockTakeQty) != null
						&& headerName.startsWith(
								findHeaderText(importHeaderMap, Header.StockTakeQty))) {
					headerMap.put(cellInd, Header.StockTakeQty);
					String stockTakeId[] = headerName.split(":");
					if (stockTakeId.length == 1) {  // no stock take name.
						stockTakeQtyColumns.get().put(cellInd, 10);  // default to 10
					} else {
						Integer stockTakeNameId = NumberUtil.getInteger(stockTakeId[1]);
						if (stockTakeNameId == null) {
							stockTakeNameId = 10;
						}
						stockTakeQtyColumns.get().put(cellInd, stockTakeNameId);
					}
				}
			}
		}
		return headerMap;
	}
	
	/**
	 * Reverse lookup by linear scan of the labels. It returns null when no label maps to the
	 * header, and an arbitrary match in HashMap order when several do.
	 */
	private static String findHeaderText(
			HashMap<String, Header> importHeaderMap, Header header) {
		for (String headerText : importHeaderMap.keySet()) {
			if (header == importHeaderMap.get(headerText)) {
				return headerText;
			}
		}
		return null;
	}

	/**
	 * Columns whose header text starts with "!" or "！" become the lookup keys for matching
	 * existing articles. Both marks are then stripped anywhere in the text before the label is
	 * matched.
	 */
	private ArrayList<Header> findLookupHeaders(HashMap<String, Header> importHeaderMap,
			Row columnRow) {
		// Only a header row starts with a known header
		String cellText = getCellText(columnRow.getCell(0));
		cellText = cellText.replace("!", "").replace("！", "");
		if (!importHeaderMap.containsKey(cellText)) {
			return null;
		}
		ArrayList<Header> lookupHeaders = new ArrayList<>();
		int fieldCols = columnRow.getPhysicalNumberOfCells();
		for (int cellInd = 0; cellInd <= fieldCols; ++cellInd) {
			Cell cell = columnRow.getCell(cellInd);
			String headerName = getCellText(cell);
			if (!headerName.startsWith("!") && !headerName.startsWith("！")) {
				continue;
			}
			headerName = headerName.replace("!", "").replace("！", "");
			if (importHeaderMap.containsKey(headerName)) {
				lookupHeaders.add(importHeaderMap.get(headerName));
			}
		}
		// With no column marked, products are matched by product name alone.
		if (lookupHeaders.size() == 0) {
			lookupHeaders.add(Header.Us_ProductName);
		}
		return lookupHeaders;
	}
	
}
