/*
 * Contract for sending a customer record to the ESB service.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.model.Customer;

public interface EsbService {
    void createCustomer(Customer customer);
}
