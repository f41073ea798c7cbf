/*
 * Implements both directions of the customer mapping by copying properties between Customer and
 * CustomerEntity. Each method returns null for null input, otherwise builds a new target and
 * copies each field's getter result to the setter of the same name. Registered as a Spring
 * component, it is the bean injected wherever the abstract mapper type is requested.
 */
package com.dravetro.daoesbentitymapper;

import co.lorvelin.pos.persistence.mybatis.model.Customer;

import com.dravetro.service.customer.entity.CustomerEntity;

import org.springframework.stereotype.Component;

@Component
public class CustomerEsbDaoEntityMapperImpl extends CustomerEsbDaoEntityMapper {

    @Override
    public CustomerEntity toEsbEntity(Customer daoEntity) {
        // A null source yields null rather than an empty entity, so callers must check the result.
        if ( daoEntity == null ) {
            return null;
        }

        CustomerEntity customerEntity = new CustomerEntity();

        // Values pass through with no conversion or defaulting, so a null field in the source
        // stays null in the target.
        customerEntity.setCode( daoEntity.getCode() );
        customerEntity.setDeletedByStaffId( daoEntity.getDeletedByStaffId() );
        customerEntity.setGender( daoEntity.getGender() );
        customerEntity.setMobile( daoEntity.getMobile() );
        customerEntity.setTelephone( daoEntity.getTelephone() );
        customerEntity.setMarketingOptIn( daoEntity.getMarketingOptIn() );
        customerEntity.setDiscountPercentage( daoEntity.getDiscountPercentage() );
        customerEntity.setTaxClassId( daoEntity.getTaxClassId() );
        customerEntity.setDob( daoEntity.getDob() );
        customerEntity.setCustomerId( daoEntity.getCustomerId() );
        customerEntity.setName( daoEntity.getName() );
        customerEntity.setEmail( daoEntity.getEmail() );
        // createdAtSiteId is copied although the abstract mapper's explicit list omits it, because
        // both types expose a property of that name.
        customerEntity.setCreatedAtSiteId( daoEntity.getCreatedAtSiteId() );

        return customerEntity;
    }

    @Override
    public Customer toDaoEntity(CustomerEntity esbEntity) {
        // Same rule as the other direction: null in, null out.
        if ( esbEntity == null ) {
            return null;
        }

        Customer customer = new Customer();

        customer.setDiscountPercentage( esbEntity.getDiscountPercentage() );
        customer.setCode( esbEntity.getCode() );
        customer.setDeletedByStaffId( esbEntity.getDeletedByStaffId() );
        customer.setGender( esbEntity.getGender() );
        customer.setTaxClassId( esbEntity.getTaxClassId() );
        customer.setDob( esbEntity.getDob() );
        customer.setMobile( esbEntity.getMobile() );
        customer.setCustomerId( esbEntity.getCustomerId() );
        customer.setName( esbEntity.getName() );
        customer.setTelephone( esbEntity.getTelephone() );
        customer.setMarketingOptIn( esbEntity.getMarketingOptIn() );
        customer.setEmail( esbEntity.getEmail() );
        // This direction copies the same thirteen properties as toEsbEntity; any Customer field
        // outside that set keeps the new object's default.
        customer.setCreatedAtSiteId( esbEntity.getCreatedAtSiteId() );

        return customer;
    }
}
