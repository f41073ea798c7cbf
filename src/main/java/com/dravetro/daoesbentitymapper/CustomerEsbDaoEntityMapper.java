/*
 * Converts customer records between the persistence-layer Customer model and the service-layer
 * CustomerEntity through a MapStruct mapper registered as a Spring bean. toEsbEntity lists its
 * property pairs explicitly, and toDaoEntity reuses that list reversed.
 */
package com.dravetro.daoesbentitymapper;

import co.lorvelin.pos.persistence.mybatis.model.Customer;

import com.dravetro.service.customer.entity.CustomerEntity;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(componentModel = "spring")
public abstract class CustomerEsbDaoEntityMapper {

    /**
     * Mappers.getMapper loads the class named after this type with an Impl suffix, giving a ready
     * mapper to code that cannot have the Spring bean injected.
     */
    public static CustomerEsbDaoEntityMapper INSTANCE = Mappers.getMapper(CustomerEsbDaoEntityMapper.class );

    /**
     * Every pair uses the same name on both sides, so the list only spells out the default; a
     * same-named property left off the list would still be mapped.
     */
    @Mappings({
            @Mapping(source = "customerId", target = "customerId"),
            @Mapping(source = "code", target = "code"),
            @Mapping(source = "name", target = "name"),
            @Mapping(source = "taxClassId", target = "taxClassId"),
            @Mapping(source = "email", target = "email"),
            @Mapping(source = "telephone", target = "telephone"),
            @Mapping(source = "mobile", target = "mobile"),
            @Mapping(source = "gender", target = "gender"),
            @Mapping(source = "dob", target = "dob"),
            @Mapping(source = "discountPercentage", target = "discountPercentage"),
            @Mapping(source = "marketingOptIn", target = "marketingOptIn"),
            @Mapping(source = "deletedByStaffId", target = "deletedByStaffId")
    })
    public abstract CustomerEntity toEsbEntity(Customer customer);

    /**
     * The inherited configuration reverses each source/target pair from toEsbEntity, so edits to
     * that list also change this direction.
     */
    @InheritInverseConfiguration
    public abstract Customer toDaoEntity(CustomerEntity customerEntity);
}
