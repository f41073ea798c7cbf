package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.ArticleAndSupplierArticleBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfo;
import co.lorvelin.pos.persistence.mybatis.model.ArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public interface ArticleService {

    /**
     * Fixed article ids 500 to 504 name special articles. Other code looks them up by id, for
     * example the prepaid description key "a.#502".
     */
    public static final long VOUCHER_ARTICLE_ID = 500;

    /**
     * This is for declaring how much money that the process collected.
     */
    public static final long TILL_DECLARATION_ARTICLE_ID = 501;

    public static final long PREPAID_ARTICLE_ID = 502;

    public static final long DEFAULT_HOT_KEY_ARTICLE_ID = 503;

    public static final long CHANNEL_GENERIC_ARTICLE_ID = 504;

    public static final boolean USE_NEW_ARTICLE_SELECT_SALE_DIALOG = true;

    /**
     * This return the article that has replenish program and has replenish point not zero. The result includes the quantity in stock
     */
    List<Article> getReorderArticles(long accountId);

    Article getArticle(long articleId);

    Article getArticle(long articleId, Locale currentLocale);

    Article getArticle(long articleId, Site site, Locale currentLocale);

    /**
     * Use for adding and editing. Modify in database.
     */
    void saveArticle(Article article);

    /**
     * Use for adding and editing. Modify in database.
     */
    void updateArticleAndRecurseChangeToOptions(Article article);

    /**
     * Use for adding and editing. Modify in database.
     */
    void updateVendorArticleAndRecurseChangeToOptions(Article article);

    /**
     * Look for articles that are sales articles and return the list of the closest match
     */
    List<ArticleDetail> lookupByTextForTill(String text);

    TreeNodeModel add(TreeNodeModel parent, Article parentArticle, Article child);

    TreeNodeModel add(TreeNodeModel parent, Integer siteIdLogin, Article parentArticle, Article child);

    ArticlePath add(long articleIdParent, Integer siteIdLogin, Article parentArticle, Article child);

    void addAdditionalVendorArticle(Article vendorArticle);

    List<Article> getArticleSuppliedByVendor(int vendorAccountId);

    /**
     *
     * @return List of top-level HotKeys
     */
    List<Article> getHotKeys();

    /**
     *
     * @return List of Specific HotKeys
     */
    List<Article> getSystemHotKeys();

    Article addHotKey(int position, Article article);

    boolean isBrandUsed(long brandId);

    BigDecimal getSalePrice(long articleId, int siteId);

    BigDecimal getSalePrice(long articleId, Site site);

    BigDecimal getPurchasePrice(long articleId, Integer siteId);

    String getNextArticleCode();

    void delete(long articleId, ArticleType articleType);

    boolean isArticleHasOptionChild(long articleId);

    /**
     * A null price counts as zero, and the sum starts from 0.00 so its scale is at least 2. For
     * example, 1.5 and null give 1.50, and both null give 0.00. A longer operand keeps its scale:
     * 1.255 plus null gives 1.255.
     */
    static BigDecimal calculatePrice(BigDecimal salePrice, BigDecimal optionPrice) {
        BigDecimal price = new BigDecimal("0.00");
        if (salePrice != null) {
            price = price.add(salePrice);
        }
        if (optionPrice != null) {
            price = price.add(optionPrice);
        }
        price = price.setScale(Math.max(2, price.scale()));
        return price;
    }

    boolean isArticlePermenentDelete(long articleId);

    boolean isContainerProduct(long articleId);

    ArticleAdditionalInfo getArticleAdditionalInfo(long articleId);

    void saveArticleAdditionalInfo(ArticleAdditionalInfo articleAdditionalInfo);

    boolean isUsingExpManage();

    int checkArticleExpire(int articleId);

    String getArticleDescription(long articleId, Locale currentLocale);

    List<ArticleDetail> lookupByTextForTillV2(String text);

    List<ArticleAndSupplierArticleBean> getArticleWithSupplierArticleInACategory(long categoryId);

    ArticleAndSupplierArticleBean getArticleWithSupplierArticle(long articleId);
}
