/*
 * Declares the data-access contract for staff commission settings kept as attribute headers and
 * attribute values: saving and deleting a commission with its name, sites, Setting data and
 * resource ids, loading edit beans by header, header id or site, and finding the headers and saved
 * values tied to a sale. Limited-entry-card variants add or remove commissions that are linked to
 * article ids.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.dao.bean.StaffCommissionEditBean;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.AttributeService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.pos.commission.setting.Setting;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public interface CommissionDao {
	
	/**
	 * Header code that marks an attribute header as a commission header.
	 */
	static final String ATTRIBUTE_HDR_CODE = "sales_commission";
	
	public Integer save(Integer hdrId, String name, List<Integer> siteIds, Setting data, List<Long> resources, AttributeService.AttributeHdrType type) throws JsonProcessingException, IOException;
	
	public StaffCommissionEditBean getStaffCommissionEditBean(Integer hdrId);
	
	public StaffCommissionEditBean getStaffCommissionEditBean(AttributeHdr hdr);
	
	public List<AttributeHdr> getStaffCommission(Site site);
	
	public List<StaffCommissionEditBean> getStaffCommissionEditBean(Site site);
	
	public Setting getStaffCommissionSetting(Integer hdrId) throws IOException;

	/**
	 * Declares ObjectInUseException so callers must handle a header that cannot be removed.
	 */
	public void delete(Integer hdrId) throws ObjectInUseException;

	public List<StaffCommissionEditBean> getStaffCommissionAttributeHdr(PaymentType paymentType, int siteId, long saleId, BigDecimal totalAmount, boolean imediate) throws IOException;

	public List<Long> getSelectedArticleIds(int hdrId);
	
	public boolean isUsingCommission(int hdrId);
	
	public AttributeValue getStaffIdAwardedCommission(long posSaleId);
	
	/**
	 * Matches the header code case-insensitively, e.g. "SALES_COMMISSION" counts; a null code
	 * gives false.
	 */
	static boolean isCommissionAttributeHdr(AttributeHdr hdr) {
		return ATTRIBUTE_HDR_CODE.equalsIgnoreCase(hdr.getCode());
	}

	public List<AttributeValue> getSavedCommission(int siteId, long posSaleId);

	List<AttributeHdr> getCommissionAttributeHdrIds(long saleId, boolean staff, int siteId, AttributeService.AttributeHdrType attributeHdrType);
	
	List<AttributeHdr> getCommissionAttributeHdrIds(long saleId, List<Integer> siteIds, AttributeService.AttributeHdrType attributeHdrType);

	Integer addLimitedEntryCardCommission(Integer siteId, String name, Setting data, boolean staff, int articleId2CardLimit,
			Long[] articleId1s, AttributeService.AttributeHdrType type) throws IOException;
	
	Integer addLimitedEntryCardCommission(Integer siteId, String name, Setting data, List<Integer> siteIds, Long[] articleId2s, AttributeService.AttributeHdrType type) throws IOException;

	void removeLimitedEntryCardCommission(Integer attributeId, Long[] articleId2s) throws IOException;
	
	boolean isUseStoreCommissionSetting(Site site);

	boolean isOldCustomer();

}
