/*
 * Builds a fresh recipient row from a customer, copying four text fields; the row starts ticked
 * and its openId stays null.
 */
package co.lorvelin.pos.ui.bo.customer;

import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;

/**
 * Copies a customer's code, name, mobile and email into a promotion recipient row.
 */
public class PromoCustomerDetailMapper {

    /**
     * Holds no state, so the one shared instance can serve every caller.
     */
    public static final PromoCustomerDetailMapper INSTANCE = new PromoCustomerDetailMapper();

    public PromoCustomerDetail customerToDetail(ObservableCustomerBean customer) {
        PromoCustomerDetail detail = new PromoCustomerDetail();
        detail.codeProperty().set(customer.getCode());
        detail.nameProperty().set(customer.getName());
        detail.mobileProperty().set(customer.getMobile());
        detail.emailProperty().set(customer.getEmail());
        return detail;
    }
}
