/*
 * Copies eight fields one-for-one from the persistence bean into a new report entity. toEntities
 * walks the input list and hands each element to toEntity, so the list form follows the same null
 * rule and copies the same fields.
 */
package co.lorvelin.pos.jasper.mapper;

import com.dravetro.pos.jasper.entity.crosssite.CustomerLoyaltyCrossSiteDetail;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Offered for JSR-330 injection as one shared instance; it has no fields, so one object serves
 * every caller.
 */
@Singleton
@Named
public class CustomerLoyaltyCrossSiteDetailMapperImpl extends CustomerLoyaltyCrossSiteDetailMapper {

    public CustomerLoyaltyCrossSiteDetail toEntity(co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail bean) {
        // A null bean yields null rather than an empty entity.
        if ( bean == null ) {
            return null;
        }

        CustomerLoyaltyCrossSiteDetail customerLoyaltyCrossSiteDetail = new CustomerLoyaltyCrossSiteDetail();

        customerLoyaltyCrossSiteDetail.setTopupTransactionId( bean.getTopupTransactionId() );
        customerLoyaltyCrossSiteDetail.setRedeemTotalAmount( bean.getRedeemTotalAmount() );
        customerLoyaltyCrossSiteDetail.setRedeemTransactionId( bean.getRedeemTransactionId() );
        customerLoyaltyCrossSiteDetail.setMobile( bean.getMobile() );
        customerLoyaltyCrossSiteDetail.setRedeemSiteName( bean.getRedeemSiteName() );
        customerLoyaltyCrossSiteDetail.setTopupSiteName( bean.getTopupSiteName() );
        customerLoyaltyCrossSiteDetail.setCustomerName( bean.getCustomerName() );
        customerLoyaltyCrossSiteDetail.setRedeemSettleAmount( bean.getRedeemSettleAmount() );

        return customerLoyaltyCrossSiteDetail;
    }

    public List<CustomerLoyaltyCrossSiteDetail> toEntities(List<co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail> beans) {
        if ( beans == null ) {
            return null;
        }

        // The list is presized to the input's size. A null element becomes a null entry, because
        // toEntity returns null for it, so a three-item input with one null gives three entries.
        List<CustomerLoyaltyCrossSiteDetail> list = new ArrayList<CustomerLoyaltyCrossSiteDetail>( beans.size() );
        for ( co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail customerLoyaltyCrossSiteDetail : beans ) {
            list.add( toEntity( customerLoyaltyCrossSiteDetail ) );
        }

        return list;
    }
}
