/*
 * Implements the mapping as an injectable singleton that copies the five TransactionLine values
 * straight onto a new SalesEntity.
 */
package com.dravetro.pos.commission;

import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class SalesEntityMapperImpl extends SalesEntityMapper {

    @Override
    public SalesEntity toEntity(TransactionLine tl) {
        // A null line gives null rather than an empty entity, so callers must check the result.
        if (tl == null) {
            return null;
        }
        SalesEntity salesEntity = new SalesEntity();

        // Values are copied without any conversion.
        salesEntity.setUnitPrice(tl.getUnitPrice());
        salesEntity.setArticleId(tl.getArticleId());
        salesEntity.setQuantityPrice(tl.getQuantityPrice());
        salesEntity.setQuantity(tl.getQuantity());
        salesEntity.setSalePrice(tl.getSalePrice());

        return salesEntity;
    }
}
