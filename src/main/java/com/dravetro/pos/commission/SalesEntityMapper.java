/*
 * Maps a TransactionLine to a SalesEntity with MapStruct, copying five same-named price and
 * quantity properties that the explicit mappings list one by one.
 */
package com.dravetro.pos.commission;

import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class SalesEntityMapper {

    /**
     * Mappers.getMapper loads the class named with an Impl suffix, which here is
     * SalesEntityMapperImpl.
     */
    public static SalesEntityMapper INSTANCE = Mappers.getMapper(SalesEntityMapper.class);

    @Mappings({
            @Mapping(source = "articleId", target = "articleId"),
            @Mapping(source = "unitPrice", target = "unitPrice"),
            @Mapping(source = "quantity", target = "quantity"),
            @Mapping(source = "quantityPrice", target = "quantityPrice"),
            @Mapping(source = "salePrice", target = "salePrice")
    })
    public abstract SalesEntity toEntity(TransactionLine dto);

}
