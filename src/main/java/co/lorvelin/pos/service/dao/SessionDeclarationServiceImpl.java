/*
 * Implements till sessions for a license on top of MyBatis mappers, where a session row is open
 * while its end time is null. saveSeesionStartFloatDeclaration inserts the session with its start
 * float rows. saveSeesionEndFloatDeclaration compares counted cash with expected cash, books any
 * difference as a cash till correction, then stores the end rows. endCurrentSession stamps the end
 * time. Expected cash comes from sumCashForSession, which adds the start float to cash payments
 * from the stored-procedure till summary. The end-float, cash-total and end-session methods all
 * locate the session through getCurrentSession.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.till.reading.SalesByPaymentBean;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.mybatis.mapper.SessionDeclarationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SessionMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclaration;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclarationExample;
import co.lorvelin.pos.persistence.mybatis.model.SessionExample;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.utils.NumberUtil;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public @Lazy class SessionDeclarationServiceImpl implements
		SessionDeclarationService {

	@Autowired
	SessionMapper sessionMapper;
	@Autowired
	SessionDeclarationMapper sessionDeclarationMapper;
	@Autowired
	LicenseService licenseService;
	
	@Autowired
	TransactionHdrMapper transactionHdrMapper;
	@Autowired
	TransactionLineMapper transactionLineMapper;
	@Autowired
	TransactionPaymentMapper transactionPaymentMapper;
	@Autowired
	TransactionService transactionService;
	@Inject
	StaffService staffService;
	@Inject
	DomainDataService domainDataService;
	@Inject
	StoredProcedureService storedProcedureService;
	
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public Session saveSeesionStartFloatDeclaration(
			List<SessionDeclaration> denominations, int licenseId, int staffId) {
		
		Session session= new Session();
		session.setLicenseId(licenseId);
		session.setSessionStart(new Date());
		sessionMapper.insert(session);
		// The id is read back from the same object after insert, so the insert must set the
		// generated key on it; every declaration row below is stamped with it.
		int sessionId=session.getSessionId();
		
		if(denominations.size()>0){
		    // Each supplied declaration keeps its own type, denomination and staff id; only the
		    // session id is set here.
		    for(SessionDeclaration sd : denominations){
		        sd.setSessionId(sessionId);
		        sessionDeclarationMapper.insert(sd);
		        
		    }
		}else{
            // if a branch does not have any denomination in their db insert dummy sessionDeclaration
            SessionDeclaration sd= new SessionDeclaration();
            sd.setDeclarationTypeId(DomainData.TillDeclarationType.SessionStartFloat.getId());
            // Relies on the denomination domain list having at least one entry, since get(0) takes
            // the first one as the placeholder denomination.
            co.lorvelin.pos.persistence.mybatis.model.DomainData dom =  domainDataService.getDenominationDomain(true).get(0);
            sd.setDenominationDomainId(dom.getDomainDataId());
            sd.setStaffId(staffId);
            sd.setDenominationCount(new Short("0"));
            sd.setSessionId(sessionId);
            sessionDeclarationMapper.insert(sd);
		}
		return session;
	}

	
	@Override
	@Transactional
	public void saveSeesionEndFloatDeclaration(
			List<SessionDeclaration> declarations, int licenseId, int staffId)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException {
		Session session = getCurrentSession(licenseId);
		
		// The first argument is passed as 0 with the license and session ids, and the cash rows of
		// the returned summary feed the expected total.
		List<SalesByPaymentBean> paymentSummaryList = storedProcedureService.getTillReadingPaymentSummary(0, licenseId, session.getSessionId());
		
		BigDecimal expectedCash = sumCashForSession(session.getSessionId(), paymentSummaryList);
		BigDecimal declaredCash = BigDecimal.ZERO;
		
		// Only declarations whose denomination domain type equals DOMAIN_DATA_DENOMINATION_TYPE_ID
		// add to declared cash, but every declaration is still stored in the loop below.
		for(SessionDeclaration sd : declarations){
			if(sd.getDenominationData().getDomainTypeId() == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID){
				declaredCash = declaredCash.add(getDeclaredAmount(sd));
			}
		}
		
		// A correction is booked only when NumberUtil.isEqualTo reports a difference. Example:
		// expected 150.00 and declared 142.50 give 142.50 - 150.00 = -7.50, so the sign is
		// declared minus expected.
		if(!NumberUtil.isEqualTo(expectedCash , declaredCash)){
			 BigDecimal correction=  declaredCash.subtract(expectedCash);
			 transactionService.createTillCorrectionTransaction(false, correction , PaymentType.CASH, staffId, licenseId, licenseService.getPosDefaultCurrency());
		}
		
		// End rows are inserted after the correction, as the caller's own objects with the open
		// session's id set.
		for(SessionDeclaration sd : declarations){
			sd.setSessionId(session.getSessionId());
			sessionDeclarationMapper.insert(sd);
		 }
		
	}
	
	@Override
	public BigDecimal getTotalCashForOpenSession(int licenseId) {
		// Computes the same expected cash that the end declaration compares against, before any
		// end rows exist.
		Session session = getCurrentSession(licenseId);
		
		List<SalesByPaymentBean> paymentSummaryList = storedProcedureService.getTillReadingPaymentSummary(0, licenseId, session.getSessionId());
		
		return sumCashForSession(session.getSessionId(), paymentSummaryList);
	}
	
	/**
	 * Expected cash is the start float denominations of the till's own currency (domainValue2), plus
	 * payments with type id 1 from the till summary. End declarations are never counted here.
	 */
	private BigDecimal sumCashForSession(int sessionId,List<SalesByPaymentBean> paymentList ){
		
		BigDecimal total= BigDecimal.ZERO;
		
		SessionDeclarationExample ex = new SessionDeclarationExample();
		// Only this session's start float rows are read, through
		// selectDeclarationAndDomainByExample, because the loop reads getDenominationData from
		// each row.
		ex.createCriteria().andSessionIdEqualTo(sessionId).andDeclarationTypeIdEqualTo(DomainData.TillDeclarationType.SessionStartFloat.getId());
		
		List<SessionDeclaration> sessionDeclarations = sessionDeclarationMapper.selectDeclarationAndDomainByExample(ex);
		
		for(SessionDeclaration sd : sessionDeclarations){ 
			if(sd.getDenominationData().getDomainValue2().shortValue()==licenseService.getPosDefaultCurrency()){
				total = total.add(getDeclaredAmount(sd));
		 }}
		
		for(SalesByPaymentBean spb : paymentList){
			if(spb.getPaymentTypeId()==PaymentType.CASH.getId()){
				total = total.add(spb.getTotalRecordedAmount());
			}
		}
		 
		return total;
	}
	@Override
	public Session getCurrentSession(int licenseId){
		SessionExample ex = new SessionExample();
		// Open means SESSION_END is null. If several rows are open the first one returned is used,
		// and if none is open the result is null.
		ex.createCriteria().andLicenseIdEqualTo(licenseId).andSessionEndIsNull();
		List<Session> res=sessionMapper.selectByExample(ex);
		if(res.size()>0){
			return res.get(0);
		}
		return null;
	}
	
	@Override
	public List<SessionDeclaration> get(int sessionId,DomainData.TillDeclarationType type) {
		SessionDeclarationExample ex = new SessionDeclarationExample();
		// Rows with a zero count are filtered out, which keeps the zero-count placeholder start
		// row out of the result.
		ex.createCriteria().andSessionIdEqualTo(sessionId).andDeclarationTypeIdEqualTo(type.getId()).andDenominationCountNotEqualTo(new Short("0"));
		return sessionDeclarationMapper.selectByExample(ex);
	}

	@Override
	public void endCurrentSession(int licenseId) {
		Session session = getCurrentSession(licenseId);
		session.setSessionEnd(new Date());
		// updateByPrimaryKey writes the whole row from the loaded session with the new end time
		// set.
		sessionMapper.updateByPrimaryKey(session);
	}

	@Override
	public boolean isCurrentSessionEndFloatDeclared(int licenseId) {
		Session session = getCurrentSession(licenseId);
		SessionDeclarationExample ex= new SessionDeclarationExample();
		// Returns true once any end float row exists for the open session, whatever its count.
		ex.createCriteria().andSessionIdEqualTo(session.getSessionId()).andDeclarationTypeIdEqualTo(DomainData.TillDeclarationType.SessionEndFloat.getId());
		if(sessionDeclarationMapper.countByExample(ex)>0){
			return true;
		}
		return false;
	}

	@Override
	public Session getLastEndedSession() {
		SessionExample exam = new SessionExample();
		// Uses the POS's own license from licenseService rather than a parameter, and sorts by
		// SESSION_END descending so index 0 is the latest closed session.
		exam.createCriteria().andLicenseIdEqualTo(licenseService.getPosLicenseId()).andSessionEndIsNotNull();
		exam.setOrderByClause(" SESSION_END DESC");
		List<Session> list=sessionMapper.selectByExample(exam);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}


	@Override
	public List<Session> getSessionList(int licenseId) {
		SessionExample exam = new SessionExample();
		exam.createCriteria().andLicenseIdEqualTo(licenseId);
		// Lists open and closed sessions alike, oldest start first.
		exam .setOrderByClause(" SESSION_START ASC");
		return sessionMapper.selectByExample(exam);
	}

	/**
	 * When domainValue1 is set it is multiplied by the count and divided by 100. Example: 500 with
	 * a count of 3 gives 500 × 3 = 1500, and 1500 / 100 = 15. When domainValue1 is null, the
	 * stored denomination amount is used as it is.
	 */
	private static BigDecimal getDeclaredAmount(SessionDeclaration d){
		if(d.getDenominationData().getDomainValue1()!=null){
			return d.getDenominationData().getDomainValue1().multiply(new BigDecimal(d.getDenominationCount().toString())).divide(new BigDecimal("100")); 
		}else{
			return d.getDenominationAmount();
		}
	}

	@Override
	public String getStaffNameWhoDeclaredFloat(int sessionId,
			DomainData.TillDeclarationType type) {
		SessionDeclarationExample ex = new SessionDeclarationExample();
		ex.createCriteria().andSessionIdEqualTo(sessionId).andDeclarationTypeIdEqualTo(type.getId());
		// RowBounds(0, 1) reads at most one row with no order set, so the name comes from
		// whichever matching row is returned first. When no row matches, the method returns null.
		List<SessionDeclaration> sessionDeclarations = sessionDeclarationMapper.selectByExample(ex, new RowBounds(0, 1));
		if(sessionDeclarations.size()>0){
			return staffService.getDisplayName(sessionDeclarations.get(0).getStaffId());
		}
		
		return null;
	}

	@Override
	public boolean isSessionStarted(int licenseId) {
		SessionExample ex = new SessionExample();
		// Counts rows that have a start and no end; unlike getCurrentSession, it also requires
		// SESSION_START to be set.
		ex.createCriteria().andLicenseIdEqualTo(licenseId).andSessionStartIsNotNull().andSessionEndIsNull();
		if(sessionMapper.countByExample(ex)>0){
			return true;
		}else{
			return false;
		}

	}

}
