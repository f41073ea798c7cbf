/*
 * Reads, searches, saves and deletes customers through the customer mapper. The finance pin is
 * encrypted on the way into the database and decrypted on the way out. Every search OR group goes
 * through restrictToAllowedSites, which hides soft-deleted customers and, when getAllowedSiteIds
 * returns a list, keeps only the POS site and the sites sharing customers with it. Birthday ranges
 * are checked in two steps: the query asks for a non-null dob, then filterByDob trims the list in
 * memory. Memos are kept in blob storage linked by an entity relation, and WeChat open ids in
 * external references.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.bean.jasper.CustomerRFMRecord;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.CustomerSalesDetail;
import co.lorvelin.pos.persistence.dao.bean.RfmCriteria;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.CustomerExample;
import co.lorvelin.pos.persistence.mybatis.model.EntityExternalRef;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdrExample;
import co.lorvelin.pos.service.EsbService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.service.util.AESEncryptUtil;
import co.lorvelin.utils.CollectionUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class CustomerServiceImpl implements CustomerService {
	
	@Autowired
	CustomerMapper customerMapper;
	
	@Autowired
	TransactionHdrMapper transactionHdrMapper;
	
	@Autowired
	I18NService i18NService;

	@Inject
	EntityExternalRefService entityExternalRefService;
	
	@Inject
	EntityRelationService entityRelationService;
	
	@Inject
	BlobStorageService blobStorageService;
	
	@Inject
	EsbService esbService;
	
	@Inject
	PosConfigService posConfigService;
	
	@Inject
	LicenseService licenseService;
	
	@Inject
	ListClassClsfnMapper listClassClsfnMapper;
	
	private static final Logger logger = LogManager.getLogger(CustomerServiceImpl.class);

	/**
	 * Decrypts the stored finance pin before returning it; if decryption fails, the error is
	 * logged and the customer comes back with the pin as stored.
	 */
	@Override
	public Customer getCustomer(long customerId) {
		final Customer customer = customerMapper.selectByPrimaryKey(customerId);
		try {
			if(StringUtils.isNotBlank(customer.getFinancePin()))
				customer.setFinancePin(AESEncryptUtil.decrypt(customer.getFinancePin()));
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return customer;
	}

	/**
	 * Selects by id with the address joined, then decrypts each row's finance pin the same way as
	 * getCustomer; a failure leaves that row's pin as stored.
	 */
	@Override
	public List<Customer> getCustomersWithDefaultAddress(long customerId) {
		final CustomerExample example = new CustomerExample();
		final CustomerExample.Criteria or = example.createCriteria();
		or.andCustomerIdEqualTo(customerId);
		List<Customer> customers = customerMapper.selectCustomersWithAddress(example);
		for(Customer customer:customers){
			if(StringUtils.isNotBlank(customer.getFinancePin())){
				try {
					customer.setFinancePin(AESEncryptUtil.decrypt(customer.getFinancePin()));
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}
		}
		return customers;
	}

	/**
	 * Inserts when the id is null and otherwise updates by primary key. The pin is written
	 * encrypted, but the caller's object ends up holding the plain pin again. Only new customers
	 * are pushed to the server, and only when sync is on.
	 */
	@Override
	public void saveCustomer(final Customer customer) throws Exception {
		boolean newCustomer = false;
		Customer savedCustomer = customer;
		// plain pin, put back on the customer after it has been stored encrypted
		final String financePin = savedCustomer.getFinancePin();
		if(StringUtils.isNotBlank(financePin)){
			// An encryption failure throws here, before anything is written.
			savedCustomer.setFinancePin(AESEncryptUtil.encrypt(financePin));
		}
		if (customer.getCustomerId() == null) {
			newCustomer = true;
			// A new customer belongs to the site this POS is licensed for.
			savedCustomer.setCreatedAtSiteId(licenseService.getPosSiteId());
			customerMapper.insert(savedCustomer);
		} else {
			// Unlike the selective update in deleteCustomer, this full update would send whatever
			// creation site the object holds, so a missing one is taken from the stored row.
			if (savedCustomer.getCreatedAtSiteId() == null) {
				final Customer dbCustomer = customerMapper.selectByPrimaryKey(customer.getCustomerId());
				savedCustomer.setCreatedAtSiteId(dbCustomer.getCreatedAtSiteId());
			}
			customerMapper.updateByPrimaryKey(savedCustomer);
		}
		// Restores the plain pin, so both the caller and the background sync below see the
		// unencrypted value.
		savedCustomer.setFinancePin(financePin);
		if (newCustomer && posConfigService.isSyncToServer()) {
			// The server call runs on its own thread, so saveCustomer returns without waiting for
			// it and never sees its failures.
			new Thread(new Runnable() {
				@Override
				public void run() {
					esbService.createCustomer(customer);
				}
			}).start();
		}
	}

	/**
	 * A customer referenced by any sales or sales-order transaction is soft-deleted by stamping
	 * the deleting staff id, which the searches filter out; any other customer is removed
	 * outright.
	 */
	@Override
	public void deleteCustomer(final long customerId, final int staffId) {
		final TransactionHdrExample example = new TransactionHdrExample();
		example.createCriteria().andObjectIdEqualTo(customerId)
				.andTransactionTypeIdIn(
						CollectionUtil.toList(new Short[] { TransactionType.SALES.getId(),
								TransactionType.SALES_ORDER.getId() }));
		final List<?> transactions = transactionHdrMapper.selectByExample(example);
		if (transactions.size() > 0) {
			final Customer savedObject = new Customer();
			savedObject.setCustomerId(customerId);
			savedObject.setDeletedByStaffId(staffId);
			customerMapper.updateByPrimaryKeySelective(savedObject);
		} else {
			customerMapper.deleteByPrimaryKey(customerId);
		}
	}

	/**
	 * Code, name and email are substring matches cut to 18, 28 and 78 characters, and a blank
	 * value adds no condition. A siteId above zero limits results to customers created at that
	 * site. Example: a 20-digit mobile is searched by its first 18 digits.
	 */
	@Override
	public List<Customer> getCustomersWithDefaultAddress(final String code,
			final String name, final String mobile, final String email,
			final int siteId, final DobRange dobRange) {
		final CustomerExample example = new CustomerExample();
		final CustomerExample.Criteria or = createCustomerCriteria(example,
				code, name, email, dobRange);
		final Site site = licenseService.getPosSite();
		final List<Integer> ids = getAllowedSiteIds(site);
		restrictToAllowedSites(or, ids);
		if (siteId > 0) {
			or.andCreatedAtSiteIdEqualTo(siteId);
		}
		if (StringUtils.isNotBlank(mobile)) {
			// the number may be stored as mobile or as telephone
			or.andMobileLike("%" + StringUtils.left(mobile, 18) + "%");
			// The telephone group repeats every condition of the first group, because the two
			// groups are ORed and a condition missing from one would not apply to the rows that
			// group matches.
			final CustomerExample.Criteria or2 = createCustomerCriteria(
					example, code, name, email, dobRange);
			or2.andTelephoneLike("%" + StringUtils.left(mobile, 18) + "%");
			if (siteId > 0) {
				or2.andCreatedAtSiteIdEqualTo(siteId);
			}
			restrictToAllowedSites(or2, ids);
			example.or(or2);
		}
		final List<Customer> customers = customerMapper.selectCustomersWithAddress(example);
		// The query only required a non-null dob; the actual month-day range is applied here, in
		// memory.
		if (dobRange != null) {
			filterByDob(dobRange, customers);
		}
		return customers;
	}

	/**
	 * Keeps only customers whose month and day fall in the range, limits included, and removes the
	 * rest from the given list. All four range fields must be set. Example: 3 and 5 give 305, and
	 * a birth date of 5 March formats as "0305", also 305. A range across the year end, such as
	 * 1220 to 110, runs on through 31 December into the next year.
	 */
	private static void filterByDob(final DobRange dobRange, final List<Customer> customers) {
		final SimpleDateFormat m = new SimpleDateFormat("MMdd");
		final Integer from = Integer.parseInt(dobRange.getFromMonth()
				+ String.format("%02d", dobRange.getFromDay()));
		final Integer to = Integer.parseInt(dobRange.getToMonth()
				+ String.format("%02d", dobRange.getToDay()));
		final Iterator<Customer> iter = customers.iterator();
		while (iter.hasNext()) {
			final Customer cust = iter.next();
			if (cust.getDob() == null) {
				iter.remove();
			} else {
				final Integer month = Integer.parseInt(m.format(cust.getDob()));
				if (from <= to ? (month >= from && month <= to) : (month >= from || month <= to)) {

				} else {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Matches the keyword as a substring of name, code, telephone, mobile or email, each in its
	 * own OR group. Example: with the keyword "ann", a customer named "Joanne" is returned even if
	 * nothing else matches.
	 */
	@Override
	public List<Customer> getCustomersWithDefaultAddress(final String keyword,
			final int siteId, final DobRange dobRange) {
		final CustomerExample example = new CustomerExample();
		final CustomerExample.Criteria nameEq = example.or().andNameLike(
				"%" + StringUtils.left(keyword, 28) + "%");
		final CustomerExample.Criteria codeEq = example.or().andCodeLike(
				"%" + StringUtils.left(keyword, 18) + "%");
		final CustomerExample.Criteria teleEq = example.or().andTelephoneLike(
				"%" + StringUtils.left(keyword, 18) + "%");
		final CustomerExample.Criteria mobiEq = example.or().andMobileLike(
				"%" + StringUtils.left(keyword, 18) + "%");
		final CustomerExample.Criteria emailEq = example.or().andEmailLike(
				"%" + StringUtils.left(keyword, 78) + "%");
		// Each restriction is added to all five groups, since the groups are ORed and a single
		// unrestricted group would let deleted or other-site customers through.
		if (dobRange != null) {
			if (nameEq != null)
				nameEq.andDobIsNotNull();
			if (codeEq != null)
				codeEq.andDobIsNotNull();
			if (teleEq != null)
				teleEq.andDobIsNotNull();
			if (mobiEq != null)
				mobiEq.andDobIsNotNull();
			if (emailEq != null)
				emailEq.andDobIsNotNull();
		}
		
		final Site site = licenseService.getPosSite();
		final List<Integer> ids = getAllowedSiteIds(site);
		restrictToAllowedSites(nameEq, ids);
		restrictToAllowedSites(codeEq, ids);
		restrictToAllowedSites(teleEq, ids);
		restrictToAllowedSites(mobiEq, ids);
		restrictToAllowedSites(emailEq, ids);
		
		if (siteId > 0) {
			if (nameEq != null)
				nameEq.andCreatedAtSiteIdEqualTo(siteId);
			if (codeEq != null)
				codeEq.andCreatedAtSiteIdEqualTo(siteId);
			if (teleEq != null)
				teleEq.andCreatedAtSiteIdEqualTo(siteId);
			if (mobiEq != null)
				mobiEq.andCreatedAtSiteIdEqualTo(siteId);
			if (emailEq != null)
				emailEq.andCreatedAtSiteIdEqualTo(siteId);
		}
		final List<Customer> customers = customerMapper.selectCustomersWithAddress(example);
		if (dobRange != null) {
			filterByDob(dobRange, customers);
		}
		return customers;
	}

	/**
	 * Always excludes soft-deleted customers. A site-list condition is added only when ids is
	 * non-null and non-empty, so null means every site.
	 */
	private static void restrictToAllowedSites(final CustomerExample.Criteria or,
			final List<Integer> ids) {
		if (or != null) {
			final CustomerExample.Criteria or1 = or.andDeletedByStaffIdIsNull();
			if (CollectionUtils.isNotEmpty(ids)) {
				or1.andCreatedAtSiteIdIn(ids);
			}
		}
	}

	/**
	 * Returns null, meaning no site restriction, for site types other than directly operated and
	 * franchised stores, and also when the sharing list contains -1. Otherwise the site's own id
	 * comes first, followed by each shared id once: site 7 sharing [3, 7, 5] gives [7, 3, 5].
	 */
	@Override
	public List<Integer> getAllowedSiteIds(Site site) {
		final SiteType type = SiteType.getType(site.getSiteTypeDomainId());
		if (type != SiteType.DIRECTED_OPERATED_STORE
				&& type != SiteType.FRANCHISED_STORE) {
			return null;
		}
		final List<Integer> ids = listClassClsfnMapper
				.selecteSiteIdsShareCustomer(site.getSiteId());
		if (ids.contains(-1)) {
			return null;
		}
		final List<Integer> allowedIds = new ArrayList<Integer>();
		allowedIds.add(site.getSiteId());
		for (Integer id : ids) {
			if (!allowedIds.contains(id)) {
				allowedIds.add(id);
			}
		}
		return allowedIds;
	}

	/**
	 * Starts a new criteria group on the example and adds the optional code, name and email
	 * substring conditions. With a dob range it also requires a birth date, in line with
	 * filterByDob, which drops customers without one.
	 */
	private static CustomerExample.Criteria createCustomerCriteria(
			final CustomerExample example, final String code, final String name,
			final String email, final DobRange dobRange) {
		final CustomerExample.Criteria or = example.createCriteria();
		if (StringUtils.isNotBlank(code)) {
			or.andCodeLike("%" + StringUtils.left(code, 18) + "%");
		}
		if (StringUtils.isNotBlank(name)) {
			or.andNameLike("%" + StringUtils.left(name, 28) + "%");
		}
		if (StringUtils.isNotBlank(email)) {
			or.andEmailLike("%" + StringUtils.left(email, 78) + "%");
		}
		if (dobRange != null) {
			or.andDobIsNotNull();
		}
		return or;
	}

	/**
	 * Matches key exactly against code, telephone or mobile, with each OR group limited to live
	 * customers at allowed sites, so several customers may match. The finance pin is returned as
	 * stored, without the decryption done in getCustomer(long).
	 */
	@Override
	public List<Customer> getCustomer(String key) {
		final CustomerExample example = new CustomerExample();
		final CustomerExample.Criteria or = example.or();
		or.andCodeEqualTo(key);
		final CustomerExample.Criteria or2 = example.or();
		or2.andTelephoneEqualTo(key);
		final CustomerExample.Criteria or3 = example.or();
		or3.andMobileEqualTo(key);
		final Site site = licenseService.getPosSite();
		final List<Integer> ids = getAllowedSiteIds(site);
		restrictToAllowedSites(or, ids);
		restrictToAllowedSites(or2, ids);
		restrictToAllowedSites(or3, ids);
		return customerMapper.selectByExample(example);
	}

	@Override
	public List<Long> getHighValueCustomersIds(BigDecimal minAmount,
			BigDecimal maxAmount, Date fromDate) {
		return customerMapper.highValueCustomersFilter(minAmount, maxAmount,
				fromDate);
	}

	@Override
	public List<Long> getRfmCustomersIds(RfmCriteria criteria) {
		return customerMapper.selectRfmCustomersIds(criteria);
	}

	@Override
	public List<CustomerRFMRecord> getRfmCustomersTable(int storeId,
			RfmCriteria criteria) {
		return customerMapper.selectRfmCustomers(storeId, criteria);
	}

	@Override
	public String getWeChatOpenId(long customerId) {
		EntityExternalRef eref = entityExternalRefService.get(customerId,
				DomainDataService.EntityExternalRefClsn.CustomerWeChatUserOpenId);
		if (eref != null) {
			return eref.getExternalRef();
		}
		return null;
	}

	/**
	 * Only the first linked memo blob is read; returns null when none exists.
	 */
	@Override
	public String getMemo(long customerId) {
		List<BlobStorageWithBLOBs> bss = blobStorageService.getBlob(customerId,
				EntityRelationService.EntityRelationClassficiation.CUSTOMER_BLOB,
				EntityRelationService.EntityRelationType.CUSTOMER_MEMO);
		if (bss.size() == 0) {
			return null;
		}
		return bss.get(0).getTextBlob();
	}

	/**
	 * A null memo is ignored and an unchanged memo writes nothing. An existing blob is overwritten
	 * in place; otherwise a new blob is saved and linked to the customer, with both writes in one
	 * transaction.
	 */
	@Override
	@Transactional
	public void saveCustomerMemo(long customerId, String memo)
			throws IOException {
		if (memo == null)
			return;
		List<BlobStorageWithBLOBs> bss = blobStorageService.getBlob(customerId,
				EntityRelationService.EntityRelationClassficiation.CUSTOMER_BLOB,
				EntityRelationService.EntityRelationType.CUSTOMER_MEMO);
		Long blobStorageId = null;
		if (bss.size() != 0) {
			if (memo.equals(bss.get(0).getTextBlob()))
				return;
			blobStorageId = bss.get(0).getBlobStorageId();
		}
		BlobStorageWithBLOBs bs = blobStorageService.saveBlob(blobStorageId,
				null, memo, true);
		if (blobStorageId == null)
			entityRelationService
					.add(customerId,
							bs.getBlobStorageId(),
							EntityRelationService.EntityRelationClassficiation.CUSTOMER_BLOB,
							EntityRelationService.EntityRelationType.CUSTOMER_MEMO);
	}

	@Override
	public List<Long> getCustomerIdsLastSaleMadeOnSite(int siteId) {
		return customerMapper.selectCustomersLastSaleMadeOnSite(siteId);
	}

	/**
	 * Looks up customers by exact mobile and returns the open id of the first one, in query order,
	 * that has one. Returns null for a blank mobile or when no customer has an open id.
	 */
	@Override
	public String getWeChatOpenId(String mobile) {
		if (StringUtils.isNotBlank(mobile)) {
			final CustomerExample example = new CustomerExample();
			example.createCriteria().andMobileEqualTo(mobile);
			List<Customer> customers = customerMapper.selectByExample(example);
			for (Customer customer : customers) {
				EntityExternalRef eref = entityExternalRefService.get(
						customer.getCustomerId(),
						DomainDataService.EntityExternalRefClsn.CustomerWeChatUserOpenId);
				if (eref != null) {
					return eref.getExternalRef();
				}
			}
		}
		return null;

	}

	@Override
	public List<CustomerSalesDetail> getSaleHistory(long customerId,
			Date fromDate, Date toDate) {
		return customerMapper.selectSaleHistory(customerId, fromDate, toDate);

	}

	/**
	 * Counts customers at every site allowed for this POS whose birthday falls between the month
	 * and day of the two dates, ignoring years. Calendar months start at 0, hence the +1 to match
	 * DobRange. Example: 20 December to 10 January gives 1220 to 110, a range across the year end.
	 */
	@Override
	public int countCustomerBirthday(Date fromDate, Date toDate) {
		Site site = licenseService.getPosSite();
		DobRange dobRange = new DobRange();
		Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		dobRange.setFromMonth((short)(cal.get(Calendar.MONTH)+1));
		dobRange.setFromDay((short)cal.get(Calendar.DATE));
		cal.setTime(toDate);
		dobRange.setToMonth((short)(cal.get(Calendar.MONTH)+1));
		dobRange.setToDay((short)cal.get(Calendar.DATE));
		// Blank strings add no search conditions, and a siteId of -1 skips the single-site filter.
		List<Customer> customers = getCustomersWithDefaultAddress("","","","", 
				-1, dobRange);
		return customers.size();
	}

}
