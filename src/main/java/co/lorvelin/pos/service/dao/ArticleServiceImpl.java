/*
 * Spring service that keeps product articles and their related rows in step. It inserts and
 * updates article records through MyBatis mappers, links new articles into the stock tree through
 * article path rows, and creates optional reorder (supplier) articles for them. Prices are read
 * through ArticlePriceService, which also stores the price when prices are kept per site. Edits to
 * a main-vendor article are pushed down to its options and to cached stock trees. Codes for new
 * products come from getNextArticleCode, which advances a stored code and writes it back, and
 * blank descriptions are filled from translations held in the database under a key built from the
 * article id.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.ArticleAndSupplierArticleBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleAdditionalInfoMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleDetailMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.NextCodeMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfo;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfoExample;
import co.lorvelin.pos.persistence.mybatis.model.ArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.ArticleExample;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;
import co.lorvelin.pos.persistence.mybatis.model.NextCode;
import co.lorvelin.pos.persistence.mybatis.model.NextCodeExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.StockTreeNodeRenameData;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class ArticleServiceImpl implements ArticleService {

	private static final Logger logger = LogManager.getLogger(ArticleServiceImpl.class);


	@Autowired
	ArticleMapper articleMapper;

	@Autowired
	ArticlePathMapper articlePathMapper;

	@Autowired
	ArticlePathService articlePathService;

	@Autowired
	ArticleDetailMapper articleDetailMapper;

	@Autowired
	NextCodeMapper nextCodeMapper;

	@Autowired
	LicenseService licenseService;

	@Autowired
	LicenseMapper licenseMapper;

	@Autowired
	OptionService optionService;

	@Autowired
	TransactionLineMapper transactionLineMapper;

	@Autowired
	StockTreeService stockTreeService;

	@Inject
	EntityRelationService entityRelationService;

	@Autowired
	TaxService taxService;

	@Inject
	SiteService siteService;

	@Inject
	I18NService i18NService;

	
	@Inject
	NotificationService notificationService;
	
	@Inject
	private ArticleAdditionalInfoMapper articleAdditionalInfoMapper;
	/**
	 * Consulted only by addHotKey: when it is non-null and the hot key already carries an id, the
	 * row is inserted with that id instead of one generated by the database.
	 */
	private DbGenerateInfoBean dbGenerateInfoBean;
	
	@Inject
	ArticlePriceService articlePriceService;

	

	@Override
	public List<Article> getReorderArticles(long articleId) {
		return articleMapper.selectVendorArticleByArticleId(articleId);
	}

	/**
	 * A null id means the article is new and is inserted; any id, even one with no matching row,
	 * leads to an update.
	 */
	@Override
	public void saveArticle(Article article) {
		if (article.getArticleId() != null)
		{
			articleMapper.updateByPrimaryKey(article);
		}
		else
		{
			articleMapper.insert(article);
		}
	}

	@Transactional
	@Override
	public void updateArticleAndRecurseChangeToOptions(Article article) {
		Article articleOld = articleMapper.selectByPrimaryKey(article.getArticleId());
		
		//If it is site base price, make sure we do not update jpos_article.price. Put it back to old value
		Site posSite = licenseService.getPosSite();
		SiteType siteType = SiteType.getType(posSite.getSiteTypeDomainId());
		BigDecimal newPriceForPos = null;
		// When prices are kept per site, the new price is stored as the POS site's price and the
		// article row keeps its old price, so a site edit does not change the shared price column.
		if (siteType.allowSetSitePriceOnly() || articlePriceService.hasPriceSettingForThisSiteOnly(article.getArticleId(), posSite))
		{
			articlePriceService.setPrice(article.getArticleId(), posSite.getSiteId(), article.getPrice());
			newPriceForPos = article.getPrice();
			article.setPrice(articleOld.getPrice());
		}
		
			articleMapper.updateByPrimaryKey(article);
			
			// Put the new price back on the object so that the option price comparison below sees
			// the edited value rather than the old one restored for the row update.
			if (newPriceForPos != null)
			{
				article.setPrice(newPriceForPos);
			}
			
			// A rename event is sent after every update, whether or not the description changed.
			StockTreeNodeRenameData eventData = new StockTreeNodeRenameData();
			eventData.setArticleId(article.getArticleId());
			eventData.setDescription(article.getDescription());
			notificationService.notify(NotificationEventType.StockTreeNodeRename, eventData);
		
		// Container product does not have any options
		if (article.getArticleTypeId() == null || !ArticleType.geType(article.getArticleTypeId()).isContainer()) {
			
			// Update option when main vendor article is updated
			if (article.getVendorId() != null && article.getVendorId() == 1) {
				// regress the article to option data only when there is option(s) created
				if (isArticleHasOptionChild(article.getArticleId())) {

					// Only reached for a non-container article with vendor id 1 (the value add()
					// gives every new article) that has at least one option child; a blank new
					// code leaves option codes unchanged.
					if (!StringUtils.isBlank(article.getArticleCode()) && !article.getArticleCode().equals(articleOld.getArticleCode())) {
						optionService.recodeOptions(article.getArticleId(), article.getArticleCode());
					}

					// A null old description always counts as changed, so options are rewritten
					// even when both the old and the new description are null; a brand change on
					// its own also triggers the rewrite.
					if (articleOld.getDescription() == null || !articleOld.getDescription().equals(article.getDescription())
							|| !NumberUtil.equals(articleOld.getBrandDomainId(), article.getBrandDomainId())) {
						optionService.updateOptionsDescription(article.getArticleId(), article.getDescription(), article.getBrandDomainId());
					}

					// A null new price or adjustment never counts as a change. Example: a price
					// going from 10.00 to 12.00 with the same adjustment passes
					// calculatePrice(12.00, adjustment) to updateBasePrice.
					if ((article.getPrice() != null && !article.getPrice().equals(articleOld.getPrice()))
							|| (article.getPriceAdjustment() != null && !article.getPriceAdjustment().equals(articleOld.getPriceAdjustment())))
					{
						BigDecimal basePrice = ArticleService.calculatePrice(article.getPrice(), article.getPriceAdjustment());
						optionService.updateBasePrice(article.getArticleId(), basePrice);
					}

					// Only a change of description or code refreshes the cached trees; price and
					// brand changes do not.
					if (!StringUtils.equals(article.getDescription(), articleOld.getDescription()) || (!StringUtils.isBlank(article.getArticleCode()) && !article.getArticleCode().equals(articleOld.getArticleCode()))) {
						stockTreeService.recurseRefreshDataModelAfterUpdateForAllCachedTree(article.getArticleId());
					}
				}
			}
		}
	}

	@Transactional
	@Override
	public void updateVendorArticleAndRecurseChangeToOptions(Article article) {
		articleMapper.selectByPrimaryKey(article.getArticleId());

			articleMapper.updateByPrimaryKey(article);
		// Container product does not have any options
		if (article.getArticleTypeId() == null || !ArticleType.geType(article.getArticleTypeId()).isContainer()) {
			if (article.getVendorId() == 1) {
				if (isArticleHasOptionChild(article.getArticleId())) {
				}
			}
		}
	}

	@Override
	public List<ArticleDetail> lookupByTextForTill(String articleNumber) {
		return articleDetailMapper.articleIdLookupByCodeIncMasterProduct(articleNumber);
	}

	@Override
	public List<ArticleDetail> lookupByTextForTillV2(String articleNumber) {
		return articleDetailMapper.articleIdLookupByCodeV2(articleNumber);
	}

	@Transactional
	@Override
	public TreeNodeModel add(TreeNodeModel treeNodeModel, Article newArticle, Article reorderArticle) {
		ArticlePath ap = add( treeNodeModel.getArticleData().getArticleId(), null, newArticle, reorderArticle);
		return articlePathService.addChildTreeNode(treeNodeModel, ap.getArticlePathId());
	}

	@Override
	public TreeNodeModel add(TreeNodeModel treeNodeModel, Integer optionDataId, Article newArticle, Article reorderArticle) {
		ArticlePath ap = add( treeNodeModel.getArticleData().getArticleId().longValue(), optionDataId, newArticle, reorderArticle);
		TreeNodeModel tnm = articlePathService.addChildTreeNode(treeNodeModel, ap.getArticlePathId());
		tnm.setOptionId(optionDataId);
		return tnm;
	}
	@Transactional
	@Override
	public ArticlePath add(long parentArticleId, Integer optionDataId, Article newArticle, Article reorderArticle) {
		// Containers never get a code; other articles get the next generated code only when none
		// was supplied.
		if (!ArticleType.geType(newArticle.getArticleTypeId()).isContainer() && StringUtils.isBlank(newArticle.getArticleCode())) {
			newArticle.setArticleCode(getNextArticleCode());
		}
		newArticle.setVendorId(1);
		// The default tax class is the product tax class for the country of the POS site.
		if (newArticle.getTaxClassId() == null) {
			newArticle.setTaxClassId(this.taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId())).getTaxClassId());
		}
		this.articleMapper.insert(newArticle);

		// The reorder article points back through reorderForArticleId, which delete() and
		// isArticlePermenentDelete() later use to find it.
		if (reorderArticle != null) {
			reorderArticle.setReorderForArticleId(newArticle.getArticleId());
			if (StringUtils.isBlank(reorderArticle.getDescription())) {
				reorderArticle.setDescription(newArticle.getDescription());
			}
			if (reorderArticle.getTaxClassId() == null) {
				reorderArticle.setTaxClassId(taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId())).getTaxClassId());
			}
			this.articleMapper.insert(reorderArticle);
			// The reorder article's id is read only after its insert, so the new article needs a
			// second update to store it as the primary reorder id.
			newArticle.setPrimaryReorderArticleId(reorderArticle.getArticleId());
			this.articleMapper.updateByPrimaryKey(newArticle);
		}
		// articleId1 is the parent and articleId2 the child; delete() removes paths by articleId2.
		ArticlePath ap = new ArticlePath();
		ap.setArticleId1(parentArticleId);
		ap.setArticleId2(newArticle.getArticleId());
		ap.setOptionDataId(optionDataId);
		this.articlePathMapper.insert(ap);
		return ap;
	}

	@Transactional
	@Override
	public void addAdditionalVendorArticle(Article article) {
		articleMapper.insert(article);
	}

	@Override
	public List<Article> getArticleSuppliedByVendor(int vendorId) {
		ArticleExample articleExample = new ArticleExample();
		articleExample.createCriteria().andVendorIdEqualTo(vendorId);
		return articleMapper.selectByExample(articleExample);
	}

	@Override
	public BigDecimal getSalePrice(long articleId, int siteId) {
		Article article = articleMapper.selectByPrimaryKey(articleId);
		return ArticleService.calculatePrice(articlePriceService.getPrice(articleId, licenseService.getPosSite()), article.getPriceAdjustment());
	}

	@Override
	public BigDecimal getSalePrice(long articleId, Site site) {
		Article article = articleMapper.selectByPrimaryKey(articleId);
		return ArticleService.calculatePrice(articlePriceService.getPrice(articleId, site), article.getPriceAdjustment());
	}

	@Transactional
	@Override
	public String getNextArticleCode() {

		NextCodeExample nextExample = new NextCodeExample();
		nextExample.createCriteria().andNextCodeIsNotNull();
		List<NextCode> nextCodeList = nextCodeMapper.selectByExample(nextExample);
		String nextCodeStart = "";
		// No next-code row exists yet, so the starting point is derived from the POS license.
		if (nextCodeList.size() == 0) {
			// get start and end code
			HashMap article = licenseMapper.getStartAndEndArticleCode(licenseService.getPosLicenseId());
			// Passed as the second argument to geMaxArticleCode when the license data has no
			// NEXT_CODE entry.
			String nextCode = "ZZ";
			if (article.containsKey("NEXT_CODE")) {
				nextCode = (String) article.get("NEXT_CODE");
			} 
			nextCodeStart = nextCodeMapper.geMaxArticleCode((String) article.get("MY_CODE"), nextCode);
			
			// When no existing code is found in range, start from the license's MY_CODE followed
			// by A0000; for example, a MY_CODE of K gives KA0000, so the code returned is KA0001.
			if (nextCodeStart == null) {
				nextCodeStart = new StringBuilder().append((String) article.get("MY_CODE")).append("A0000").toString();
			}
		} else {
			nextCodeStart = nextCodeList.get(0).getNextCode();
		}

		// get current card
		String uppercase = null;

		// Only the first run of capital letters and the first run of digits are read; for AB0042
		// these are AB and 42.
		Matcher matchesUpper = uppercasePattern.matcher(nextCodeStart);
		if (matchesUpper.find()) {
			uppercase = matchesUpper.group();
		}

		// get next number
		matchesUpper.reset();

		Matcher matchesDigit = digitsPattern.matcher(nextCodeStart);
		Integer digit = 0;
		String firstArticleCode = "000";
		if (matchesDigit.find()) {
			digit = Integer.parseInt(matchesDigit.group());
		}

		String nextCardLeft = uppercase;
		String nextRightCode = null;

		// if the digit more than the firstarticle code
		// eg.abc9999 --> 10000
		Integer nextDigit = digit + 1;

		// Past 9999 the number restarts at 0001 and the letters advance like an odometer: AB9999
		// becomes AC0001, AZ9999 becomes BA0001, and ZZ9999 wraps to AA0001.
		if (nextDigit >= 10000) {
			// e.g. new card
			nextRightCode = new StringBuilder().append(firstArticleCode).append("1").toString();
			boolean add = false;
			nextCardLeft = "";
			// Walks the letters from the right: the last letter is always incremented, and a
			// letter further left is incremented only when the letter to its right wrapped from Z
			// to A.
			for (int x = uppercase.length(); x > 0; --x) {

				char alphabet = uppercase.charAt(x - 1);
				if(x == uppercase.length() || add) {

					add = false;
					alphabet = (char) (alphabet + 1);

					// increment the letter e.g. A to B, Z to A
					if(alphabet =='[') {
						alphabet = 'A';
					}


					// Landing on A here means a wrap happened, which carries into the next letter
					// to the left.
					if(alphabet == 'A') {
						add = true;
					}

				}
				nextCardLeft = new StringBuilder().append(alphabet).append(nextCardLeft).toString();
			}

		} else {

			// Pads the number to four digits by prefixing zeros and keeping the last four: 43
			// becomes 00043, then 0043.
			nextRightCode = new StringBuilder().append(firstArticleCode).append(nextDigit).toString();

			nextRightCode = nextRightCode.substring(nextRightCode.length() - 4, nextRightCode.length());

		}

		String newCardCode = new StringBuilder().append(nextCardLeft).append(nextRightCode).toString();

		// On first use the row is inserted, and later the row that was read is overwritten, so the
		// next call reads this value back.
		if (nextCodeList.size() == 0) {
			NextCode nextCodeModel = new NextCode();
			nextCodeModel.setNextCode(newCardCode);
			nextCodeMapper.insert(nextCodeModel);
		} else {
			NextCode nextCodeModelSelect = nextCodeList.get(0);
			nextCodeModelSelect.setNextCode(newCardCode);
			nextCodeMapper.updateByPrimaryKey(nextCodeModelSelect);
		}
		return newCardCode;

	}

	@Override
	public Article getArticle(long articleId) {
		// Uses the POS site's price and the JVM's default locale.
		return getArticle(articleId,licenseService.getPosSite(),Locale.getDefault());
	}

	@Override
	public Article getArticle(long articleId, Locale locale) {
		return getArticle(articleId,licenseService.getPosSite(), locale);
	}

	@Override
	public Article getArticle(long articleId, Site site, Locale locale) {
		// The stored price is replaced by the site price, so callers get the site price rather
		// than the column value.
		Article articleModel = articleMapper.selectByPrimaryKey(articleId);
		articleModel.setPrice(articlePriceService.getPrice(articleId, site));
		loadDescription(articleModel, locale);
		return articleModel;
	}

	/**
	 * Only a blank description is replaced, with the translation stored under a.# plus the article
	 * id in the locale's language; for example, article 42 is looked up as a.#42.
	 */
	private void loadDescription(Article article, Locale locale) {
		if (StringUtils.isBlank(article.getDescription())) {
			StringBuilder sb = new StringBuilder("a.#").append(article.getArticleId());
			article.setDescription(i18NService.getTextFromDatabase(sb.toString(),locale.getLanguage() ));
		}
	}

	private void loadDescriptions(List<Article> articles) {
		for (Article article : articles) {
			loadDescription(article, Locale.getDefault());
		}
	}

	@Override
	public List<Article> getHotKeys() {
		ArticleExample example = new ArticleExample();
		example.createCriteria().andArticleTypeIdEqualTo(ArticleType.HotKey.getId());
		List<Article> hotkeys  = this.articleMapper.selectByExample(example);
		loadDescriptions(hotkeys);
		return hotkeys;
	}

	@Override
	public List<Article> getSystemHotKeys() {
		ArticleExample example = new ArticleExample();
		// Selects only the fixed article id listed here, rather than selecting by article type as
		// getHotKeys does.
		example.createCriteria().andArticleIdIn(CollectionUtil.toList( new Long[]{500l}));
		List<Article> hotkeys  = this.articleMapper.selectByExample(example);
		loadDescriptions(hotkeys);
		return hotkeys;
	}

	@Transactional
	@Override
	public void delete(long articleId, ArticleType articleType) {
		if (articleType.isContainer()) {

			articleMapper.deleteByPrimaryKey(articleId);

		} else {
			// delete reorder
			ArticleExample example = new ArticleExample();
			example.createCriteria().andReorderForArticleIdEqualTo(articleId);
			articleMapper.deleteByExample(example);
			// delete product
			articleMapper.deleteByPrimaryKey(articleId);
		}

		ArticlePathExample articlePathExample = new ArticlePathExample();
		articlePathExample.createCriteria().andArticleId2EqualTo(articleId);
		articlePathMapper.deleteByExample(articlePathExample);
	}

	@Override
	public boolean isArticlePermenentDelete(long articleId) {
		ArrayList<Long> list = new ArrayList<Long>();
		list.add(articleId);
		ArticleExample example = new ArticleExample();
		example.createCriteria().andReorderForArticleIdEqualTo(articleId);
		List<Article> articleList = articleMapper.selectByExample(example);
		for (Article article : articleList) {
			list.add(article.getArticleId());
		}
		TransactionLineExample transactionLineExample = new TransactionLineExample();
		transactionLineExample.createCriteria().andArticleIdIn(list);
		if (transactionLineMapper.selectByExample(transactionLineExample).size() > 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isArticleHasOptionChild(long articleId) {
		// The mapper returns null when there are no children; any non-null value, zero included,
		// counts as having children.
		Integer optionChild = articlePathMapper.articleHasChildren(articleId);
		if (optionChild != null) {
			return true;
		}
		return false;
	}

	@Override
	public BigDecimal getPurchasePrice(long articleId, Integer optionId) {
		ArticleExample example = new ArticleExample();
		BigDecimal listPrice = BigDecimal.ZERO;
		if (optionId != null && optionId > 0) {
			listPrice = articleMapper.selectPurchasePrice(articleId, optionId);
		}
		if (listPrice == null || (optionId == null || optionId <= 0)) {
			Article an = articleMapper.selectByPrimaryKey(articleId);
			// An article without a primary reorder (supplier) article has no reorder price.
			if (an.getPrimaryReorderArticleId() != null) {
				example.createCriteria().andArticleIdEqualTo(an.getPrimaryReorderArticleId());
				List<Article> listANS = articleMapper.selectByExample(example);
				if (listANS.size() > 0 && listANS.get(0).getPrice() != null) {
					listPrice = listANS.get(0).getPrice();
				}
			}
		}
		return listPrice;
	}

	@Override
	public boolean isContainerProduct(long articleId) {

		return entityRelationService.isContainerArticle(articleId);
	}

	@Override
	public Article addHotKey(int articleId, Article hotKeyArticle) {
		if(dbGenerateInfoBean != null && hotKeyArticle.getArticleId() != null)
		{
			if (hotKeyArticle.getArticleId() == null)
			{
				hotKeyArticle.setArticleId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ARTICLE));
			}
			articleMapper.insertWithPrimaryKey(hotKeyArticle);
		}else
		{
			articleMapper.insert(hotKeyArticle);
		}
		articlePathService.add(articleId,  hotKeyArticle.getArticleId());
		return hotKeyArticle;
	}


	@Override
	public ArticleAdditionalInfo getArticleAdditionalInfo(long articleId) {
		ArticleAdditionalInfoExample aaIE = new ArticleAdditionalInfoExample();
		aaIE.createCriteria().andArticleIdEqualTo(articleId);
		List<ArticleAdditionalInfo> listAAI = articleAdditionalInfoMapper.selectByExample(aaIE);
		if (listAAI.isEmpty()) {
			return null;
		}
		return listAAI.get(0);
	}

	@Override
	public void saveArticleAdditionalInfo(ArticleAdditionalInfo articleAdditionalInfo) {
		if (articleAdditionalInfo.getArticleAdditionalInfoId() == null) {
			articleAdditionalInfoMapper.insert(articleAdditionalInfo);
		} else {
			articleAdditionalInfoMapper.updateByPrimaryKey(articleAdditionalInfo);
		}
	}

	@Override
	public boolean isUsingExpManage() {
		long articleCout = articleAdditionalInfoMapper.countByExample(null);
		if (articleCout > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int checkArticleExpire(int expNeedDayCount) {
		return articleAdditionalInfoMapper.selectNumOfArticleExpire(expNeedDayCount);
	}

	@Override
	public String getArticleDescription(long articleId, Locale locale) {
		Article an = articleMapper.selectByPrimaryKey(articleId);
		if (an != null) {
			if (StringUtils.isBlank(an.getDescription())) {
				return i18NService.getTextFromDatabase("a.#" + an.getArticleId(), locale.getLanguage());
			} else {
				return an.getDescription();
			}
		} else {
			return "";
		}
	}

	@Override
	public boolean isBrandUsed(long brandDomainId) {
		ArticleExample example = new ArticleExample();
		example.createCriteria().andBrandDomainIdEqualTo(brandDomainId);
		long count = articleMapper.countByExample(example);
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Used by getNextArticleCode, where the first match of each pattern splits a code into its
	 * letters and its number.
	 */
	private static final Pattern uppercasePattern = java.util.regex.Pattern.compile("[A-Z]+");
	private static final Pattern digitsPattern = java.util.regex.Pattern.compile("\\d+");

	@Override
	public List<ArticleAndSupplierArticleBean> getArticleWithSupplierArticleInACategory(long categoryTreeNodeId) {
		return articleMapper.selectArticleWithSupplierArticleInACategory(categoryTreeNodeId);
	}

	@Override
	public ArticleAndSupplierArticleBean getArticleWithSupplierArticle(long articleId) {
		return articleMapper.selectArticleWithSupplierArticle(articleId);
	}

}
