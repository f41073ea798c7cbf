/*
 * Declares customer operations: fetching customers by id, phone number, name fields, site or a
 * date-of-birth range, selecting customer ids by sales totals or RFM criteria, reading WeChat open
 * ids, saving or deleting customers and memos, reading sale history and allowed sites, and
 * counting birthdays between two dates.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.bean.jasper.CustomerRFMRecord;
import co.lorvelin.pos.persistence.dao.bean.CustomerSalesDetail;
import co.lorvelin.pos.persistence.dao.bean.RfmCriteria;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface CustomerService {
		
	int NAME_COL_WIDTH = 30;
	int CODE_COL_WIDTH = 20;
	int TELPHONE_COL_WIDTH = 20;
	int EMAIL_COL_WIDTH = 80;
	
	
	/**
	 * Checked exception that carries only a message, so callers must catch or declare it.
	 */
	class CustomerIsInUseException extends Exception{
		public CustomerIsInUseException(String message) {
			super(message);
		}
	}
	
	/**
	 * Returns a single customer by primary id, while getCustomer(String) returns a list for a
	 * phone number.
	 */
	Customer getCustomer(long customerId);

	List<Customer> getCustomersWithDefaultAddress(String firstName, String lastName, String telephone, String emailAddress, int customerTypeId, DobRange dobRange);
	
	List<Customer> getCustomersWithDefaultAddress(String firstName, int customerTypeId, DobRange dobRange);

	List<Customer> getCustomersWithDefaultAddress(long siteId);
	
	List<Long> getHighValueCustomersIds(BigDecimal totalAmountMin, BigDecimal totalAmountMax, Date since);
	
	List<Long> getRfmCustomersIds(RfmCriteria rfmCriteria);
	
	List<CustomerRFMRecord> getRfmCustomersTable(int for_min, RfmCriteria rfmCriteria);

	String getWeChatOpenId(long customerId);
	
	String getWeChatOpenId(String unionId);

	List<Customer> getCustomer(String phoneNumber);

	void saveCustomer(Customer customer) throws Exception;
	
	void deleteCustomer(long customerId, int siteId);

	String getMemo(long customerId);

	void saveCustomerMemo(long customerId, String memo) throws IOException;

	List<Long> getCustomerIdsLastSaleMadeOnSite(int siteId);

	List<CustomerSalesDetail> getSaleHistory(long customerId, Date start, Date end);

	List<Integer> getAllowedSiteIds(Site site);
	
	int countCustomerBirthday(Date today, Date tommorrow);

}
