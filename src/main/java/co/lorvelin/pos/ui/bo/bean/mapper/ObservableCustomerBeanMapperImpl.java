/*
 * Converts a Customer into a new ObservableCustomerBean by copying its fields one by one, and
 * returns null for a null customer.
 */
package co.lorvelin.pos.ui.bo.bean.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Implementation of {@link ObservableCustomerBeanMapper}, exposed for
 * injection as a singleton.
 *
 */@Singleton
@Named
public class ObservableCustomerBeanMapperImpl extends ObservableCustomerBeanMapper {

    @Override
    public ObservableCustomerBean toBean(final Customer customer) {
	if (customer == null) {
	    return null;
	}

	final ObservableCustomerBean observableCustomerBean = new ObservableCustomerBean();
	// The club setting class id is widened with longValue, so it is copied only when present;
	// unboxing a null would throw NullPointerException, and in that case the bean's field is
	// simply left unset.
	if(customer.getCustomerClubSettingListClassId()!=null)
	    observableCustomerBean.setCustomerClubSettingListClassId(customer.getCustomerClubSettingListClassId().longValue());
	observableCustomerBean.setCode(customer.getCode());
	observableCustomerBean.setGender(customer.getGender());
	observableCustomerBean.setMobile(customer.getMobile());
	observableCustomerBean.setTelephone(customer.getTelephone());
	observableCustomerBean.setFinancePin(customer.getFinancePin());
	observableCustomerBean.setTaxClassId(customer.getTaxClassId());
	observableCustomerBean.setDob(customer.getDob());

	// These setters have no order dependency, since each one copies a single value straight
	// across.
	observableCustomerBean.setCustomerId(customer.getCustomerId());
	observableCustomerBean.setName(customer.getName());
	observableCustomerBean.setEmail(customer.getEmail());
	observableCustomerBean.setDefaultAddress(customer.getDefaultAddress());
	
	return observableCustomerBean;
    }
    
}
