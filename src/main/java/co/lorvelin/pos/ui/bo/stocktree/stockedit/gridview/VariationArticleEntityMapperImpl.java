/*
 * Copies article fields between the persistence Article and the grid's VariationArticleRecord, in
 * both directions. Each method returns null for null input and otherwise builds a fresh object
 * with the same twenty properties set from the source. The record's own qty and treeNodeModel are
 * neither filled by toVariationArticleRecord nor carried into toArticle, so callers such as the
 * variation table attach the tree node themselves after mapping. The class is also marked as a
 * named singleton for injection, while the table view reaches it through the interface's INSTANCE.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.persistence.mybatis.model.Article;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class VariationArticleEntityMapperImpl implements VariationArticleEntityMapper {

    /**
     * Property-for-property copy; the result's qty and treeNodeModel are left unset.
     */
    public VariationArticleRecord toVariationArticleRecord(Article source) {
        if ( source == null ) {
            return null;
        }

        VariationArticleRecord variationArticleRecord = new VariationArticleRecord();

        variationArticleRecord.setArticleId( source.getArticleId() );
        variationArticleRecord.setDescription( source.getDescription() );
        variationArticleRecord.setBarcode( source.getBarcode() );
        variationArticleRecord.setPrice( source.getPrice() );
        variationArticleRecord.setArticleCode( source.getArticleCode() );
        variationArticleRecord.setArticleTypeId( source.getArticleTypeId() );
        variationArticleRecord.setBinLocation( source.getBinLocation() );
        variationArticleRecord.setBrandDomainId( source.getBrandDomainId() );
        variationArticleRecord.setCategoryDescription( source.getCategoryDescription() );
        variationArticleRecord.setManufacturerCode( source.getManufacturerCode() );
        variationArticleRecord.setMaxReorderLevel( source.getMaxReorderLevel() );
        variationArticleRecord.setMinReorderLevel( source.getMinReorderLevel() );
        variationArticleRecord.setPriceAdjustment( source.getPriceAdjustment() );
        variationArticleRecord.setPrimaryReorderArticleId( source.getPrimaryReorderArticleId() );
        variationArticleRecord.setReorderCode( source.getReorderCode() );
        variationArticleRecord.setReorderForArticleId( source.getReorderForArticleId() );
        variationArticleRecord.setTaxClassId( source.getTaxClassId() );
        variationArticleRecord.setUnitsMeasurement( source.getUnitsMeasurement() );
        variationArticleRecord.setVendor( source.getVendor() );
        variationArticleRecord.setVendorId( source.getVendorId() );

        return variationArticleRecord;
    }

    /**
     * Builds a plain Article, so record-only state such as the tree node is not carried into what
     * gets saved.
     */
    public Article toArticle(VariationArticleRecord source) {
        if ( source == null ) {
            return null;
        }

        Article article = new Article();

        article.setPrice( source.getPrice() );
        article.setArticleId( source.getArticleId() );
        article.setDescription( source.getDescription() );
        article.setBarcode( source.getBarcode() );
        article.setArticleCode( source.getArticleCode() );
        article.setArticleTypeId( source.getArticleTypeId() );
        article.setBinLocation( source.getBinLocation() );
        article.setBrandDomainId( source.getBrandDomainId() );
        article.setCategoryDescription( source.getCategoryDescription() );
        article.setManufacturerCode( source.getManufacturerCode() );
        article.setMaxReorderLevel( source.getMaxReorderLevel() );
        article.setMinReorderLevel( source.getMinReorderLevel() );
        article.setPriceAdjustment( source.getPriceAdjustment() );
        article.setPrimaryReorderArticleId( source.getPrimaryReorderArticleId() );
        article.setReorderCode( source.getReorderCode() );
        article.setReorderForArticleId( source.getReorderForArticleId() );
        article.setTaxClassId( source.getTaxClassId() );
        article.setUnitsMeasurement( source.getUnitsMeasurement() );
        article.setVendor( source.getVendor() );
        article.setVendorId( source.getVendorId() );

        return article;
    }
}
