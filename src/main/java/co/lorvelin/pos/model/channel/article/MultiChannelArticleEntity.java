/*
 * Describes a product sent to a channel, adding to the shared base a channel product id, a
 * category article id, a master price and reserve quantity, its option articles, and the
 * categories it belongs to. Category entries are ParentCategoryDetail objects. They are added
 * either by article path and category article id, or by channel category id alone.
 * getCategoryArticleIds flattens those entries into a list of ids in insertion order.
 */
package co.lorvelin.pos.model.channel.article;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MultiChannelArticleEntity extends AbstractMultiChannelArticleEntity {
    private static final long serialVersionUID = 7143812524404660657L;
    private String channelProductId;
    private long categoryArticleId;
    private BigDecimal masterStockTreePrice;
    private BigDecimal masterReserveQty;
    /**
     * Both lists start empty rather than null, so the add methods and getCategoryArticleIds work
     * on a fresh object. The setters replace the list itself, so a null passed in makes later add
     * calls throw NullPointerException.
     */
    private List<MultiChannelOptionArticleEntity> optionArticleModels = new ArrayList<>();
    private List<ParentCategoryDetail> categoryDetails = new ArrayList<>();

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public BigDecimal getMasterReserveQty() {
        return masterReserveQty;
    }

    public void setMasterReserveQty(BigDecimal masterReserveQty) {
        this.masterReserveQty = masterReserveQty;
    }

    /**
     * Returns the live list, so changes the caller makes show up in this entity.
     */
    public List<MultiChannelOptionArticleEntity> getOptionArticleModels() {
        return optionArticleModels;
    }

    public void setOptionArticleModels(List<MultiChannelOptionArticleEntity> optionArticleModels) {
        this.optionArticleModels = optionArticleModels;
    }

    public BigDecimal getMasterStockTreePrice() {
        return masterStockTreePrice;
    }

    public void setMasterStockTreePrice(BigDecimal masterStockTreePrice) {
        this.masterStockTreePrice = masterStockTreePrice;
    }

    public long getCategoryArticleId() {
        return categoryArticleId;
    }

    public void setCategoryArticleId(long categoryArticleId) {
        this.categoryArticleId = categoryArticleId;
    }

    public List<ParentCategoryDetail> getCategoryDetails() {
        return categoryDetails;
    }

    public void setCategoryDetails(List<ParentCategoryDetail> categoryDetails) {
        this.categoryDetails = categoryDetails;
    }

    public void addCategoryDetail(long articlePathId, long categoryArticleId) {
        this.categoryDetails.add(new ParentCategoryDetail(articlePathId, categoryArticleId));
    }

    /**
     * An entry created this way keeps both numeric ids at 0 from the no-argument constructor, so
     * getCategoryArticleIds reports 0 for it.
     */
    public void addCategoryDetail(String channelCategoryId) {
        ParentCategoryDetail parentCategoryDetail = new ParentCategoryDetail();
        parentCategoryDetail.setChannelCategoryId(channelCategoryId);
        this.categoryDetails.add(parentCategoryDetail);
    }

    /**
     * Builds a new list with one id per category detail, in list order, keeping duplicates. For
     * example, details (path 5, category 12) and ("C1") give [12, 0], because the second entry was
     * added by channel category id only.
     */
    public List<Long> getCategoryArticleIds() {
        final ArrayList<Long> ids = new ArrayList<>();
        for (ParentCategoryDetail parentCategoryDetail : this.categoryDetails) {
            ids.add(parentCategoryDetail.getCategoryArticleId());
        }
        return ids;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the entity that created it
     * and can only be built through one. Serializing a detail also writes that enclosing entity.
     */
    public class ParentCategoryDetail implements Serializable {


        private static final long serialVersionUID = 5499233056257620131L;
        private long articlePathId;
        private long categoryArticleId;
        private String channelCategoryId;

        /**
         * Delegates with both ids set to 0; channelCategoryId stays null until set.
         */
        public ParentCategoryDetail() {
            this(0, 0);
        }

        public ParentCategoryDetail(long articlePathId, long categoryArticleId) {
            this.articlePathId = articlePathId;
            this.categoryArticleId = categoryArticleId;
        }

        public long getArticlePathId() {
            return articlePathId;
        }

        public void setArticlePathId(long articlePathId) {
            this.articlePathId = articlePathId;
        }

        public long getCategoryArticleId() {
            return categoryArticleId;
        }

        public void setCategoryArticleId(long categoryArticleId) {
            this.categoryArticleId = categoryArticleId;
        }

        public String getChannelCategoryId() {
            return channelCategoryId;
        }

        public void setChannelCategoryId(String channelCategoryId) {
            this.channelCategoryId = channelCategoryId;
        }
    }
}
