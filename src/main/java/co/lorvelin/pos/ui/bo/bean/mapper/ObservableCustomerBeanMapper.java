/*
 * Declares the MapStruct mapping from a persistence Customer to the UI's ObservableCustomerBean,
 * copying each listed field to the target of the same name.
 */
package co.lorvelin.pos.ui.bo.bean.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class ObservableCustomerBeanMapper {

    /**
     * Mappers.getMapper loads the class named by appending Impl to this class name, so INSTANCE is
     * an ObservableCustomerBeanMapperImpl for code that does not use injection.
     */
    public static ObservableCustomerBeanMapper INSTANCE = Mappers.getMapper(ObservableCustomerBeanMapper.class);
    
    @Mappings({ @Mapping(source = "customerId", target = "customerId"), @Mapping(source = "code", target = "code"),
	    @Mapping(source = "name", target = "name"), @Mapping(source = "email", target = "email"),
	    @Mapping(source = "mobile", target = "mobile"), @Mapping(source = "telephone", target = "telephone"),
	    @Mapping(source = "defaultAddress", target = "defaultAddress"),
	    @Mapping(source = "customerClubSettingListClassId", target = "customerClubSettingListClassId"),
	    @Mapping(source = "taxClassId", target = "taxClassId"), @Mapping(source = "dob", target = "dob"),
	    @Mapping(source = "gender", target = "gender"), @Mapping(source = "financePin", target = "financePin") })
    public abstract ObservableCustomerBean toBean(final Customer source);
    
}
