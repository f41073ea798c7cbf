/*
 * Declares the MapStruct conversion between Article and VariationArticleRecord, with
 * Mappers.getMapper supplying the implementation behind INSTANCE. toArticle reverses the same
 * mappings through @InheritInverseConfiguration.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.persistence.mybatis.model.Article;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface VariationArticleEntityMapper {

	VariationArticleEntityMapper INSTANCE = Mappers.getMapper( VariationArticleEntityMapper.class );

    /**
     * Each source and target name is the same, so these entries only make the listed properties
     * explicit.
     */
    @Mappings({
        @Mapping( source = "articleId", target = "articleId")  ,
        @Mapping( source = "barcode", target = "barcode")  ,
        @Mapping( source = "description", target = "description"),
        @Mapping( source = "price", target = "price"),
    })
	VariationArticleRecord toVariationArticleRecord(Article source);

    @InheritInverseConfiguration
    Article toArticle(VariationArticleRecord source);

    
}
