/*
 * Implements the header operations by turning each call into a query on TransactionHdrMapper or
 * TransactionLineMapper, mostly one query per method, with unused filter positions filled by 0 or
 * null. Saving inserts or updates a header depending on whether it already has an id. When no
 * session is given, the session-based listing falls back on the last ended session from
 * SessionDeclarationService. If no session has ended, it uses a fixed early date and the license
 * from LicenseService.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.bean.PurchaseOrderArticleDetail;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class TransactionHdrServiceImpl implements TransactionHdrService {

    @Autowired
    TransactionHdrMapper transactionHdrMapper;

    @Autowired
    TransactionLineMapper transactionLineMapper;

    @Autowired
    SessionDeclarationService sessionDeclarationService;
    
    @Autowired
    LicenseService licenseService;
    
    /** when null, new headers are inserted with a mapper-generated id */
    private DbGenerateInfoBean dbGenerateInfoBean;

    public TransactionHdrServiceImpl() {
        super();
    }

    @Override
    @Deprecated
    public List<TransactionSummaryBean> getTransactionList(int licenseId, int siteId) {
        // Lists rows without type, date or id filters. The trailing 0 is the same sort flag that
        // sortDesc false produces in the other overloads.
        return transactionHdrMapper.selectTransactionList(licenseId, siteId, null, null, 0L, null, null, (short) 0);
    }

    @Override
    @Deprecated
    @Transactional(propagation = Propagation.SUPPORTS)
    public TransactionSummaryBean getTransactionSummary(long transactionHdrId) {
        // Filters by id alone, with license and site passed as 0; returns the first row, or null
        // when nothing matches.
        List<TransactionSummaryBean> list = transactionHdrMapper.selectTransactionList(0, 0, null, null, transactionHdrId, null, null, (short) 0);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    @Transactional
    public void save(TransactionHdr transactionHdr) {
        // A null id means a new header. With no generator bean set, the mapper's insert supplies
        // the id. Otherwise an id is drawn from the generator for TRANSACTION_HDR in the
        // configured database and written with insertWithPrimaryKey. A header that already has an
        // id is overwritten in full by updateByPrimaryKey.
        if (transactionHdr.getTransactionHdrId() == null) {
            if (dbGenerateInfoBean == null) {
                transactionHdrMapper.insert(transactionHdr);
            } else {
                transactionHdr.setTransactionHdrId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),
                    DbGeneratorService.TableName.TRANSACTION_HDR));
                transactionHdrMapper.insertWithPrimaryKey(transactionHdr);
            }
        } else {
            transactionHdrMapper.updateByPrimaryKey(transactionHdr);
        }
    }

    @Override
    public List<TransactionSummaryBean> getTransactionList(int licenseId, int siteId, TransactionType transactionType, Session session, boolean sortDesc) {
        Session lastEndedSession;
        
        // A given session limits the list to that session's start and end times.
        if (session != null) {
            return getTransactionList(0, session.getLicenseId(), transactionType, session.getSessionStart(), session.getSessionEnd(), sortDesc);
        }

        // Without a session, rows start from the end of the most recently ended session, with no
        // upper bound.
        lastEndedSession = sessionDeclarationService.getLastEndedSession();
        if (lastEndedSession == null) {
            // When no session has ended yet, the lower bound is the current date and time with the
            // year set to 2014.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, 2014);
            return transactionHdrMapper.selectTransactionList(0, licenseService.getPosLicenseId(), null, transactionType.id, 0L, c.getTime(), null, (short) (sortDesc ? 1 : 0));
        }else {
            return transactionHdrMapper.selectTransactionList(0, lastEndedSession.getLicenseId(), null, transactionType.id, 0L, lastEndedSession.getSessionEnd(), null, (short) (sortDesc ? 1 : 0));
        }
        
    }

    @Override
    public List<TransactionSummaryBean> getTransactionList(int licenseId, int siteId, TransactionType transactionType, Date startDate, Date endDate, boolean sortDesc) {
        // sortDesc is sent as a short: 1 for descending and 0 otherwise.
        return transactionHdrMapper.selectTransactionList(licenseId, siteId, null, transactionType.id, 0L, startDate, endDate, (short) (sortDesc ? 1 : 0));
    }

    @Override
    public List<TransactionSummaryBean> getTransactionList(long transactionHdrId) {
        return transactionHdrMapper.selectTransactionList(0, 0, transactionHdrId, null, 0L, null, null, (short) 0);
    }

    @Override
    public List<TransactionSummaryBean> getPurchaseOrderTransactionList(int siteId, PoStatus poStatus) {
        // The status is sent as its numeric value, for example 1 for WaitingGoodsIn; the two null
        // filters are left unset.
        return transactionHdrMapper.selectPurchaseOrderList(siteId, null, null, poStatus.value);
    }

    @Override
    public List<TransactionSummaryBean> getStockTransferTransactionList(int siteId, DomainDataService.TransactionStatusType stockTransferStatus) {
        return transactionHdrMapper.selectStockTransferList( siteId, stockTransferStatus.id);
    }
    
    @Override
    public List<TransactionSummaryBean> getCustomerStorageTransactionList(int siteId, PoStatus poStatus) {
        return transactionHdrMapper.selectCustomerStorageList(siteId, null, null, poStatus.value);
    }

    @Override
    public List<PurchaseOrderArticleDetail> getPurchaseOrderDetail(long purchaseOrderId) {
        return transactionLineMapper.selectPurchaseOrderDetail(purchaseOrderId);
    }

    @Override
    public int getNumberOfTransactionAllocatedToTable(int licenseId, int tableId) {
        // Counts by fetching the full list that getTransactionListAllocatedToTable returns and
        // taking its size, so the count and the list always come from the same query.
        return transactionHdrMapper.getNumberOfTransactionAllocatedToTable(licenseId, tableId).size();
    }

    @Override
    public List<TransactionSummaryBean> getTransactionListAllocatedToTable(int licenseId, int tableId) {
        return transactionHdrMapper.getNumberOfTransactionAllocatedToTable(licenseId, tableId);
    }

    @Override
    public void setLicenseId(long transactionHdrId, int licenseIdThatIsIn) {
        // Only the id and the license are set. Because the selective update writes only non-null
        // fields, the header's other columns are left as they are.
        TransactionHdr transactionHdr = new TransactionHdr();
        transactionHdr.setTransactionHdrId(transactionHdrId);
        transactionHdr.setLicenseId(licenseIdThatIsIn);
        transactionHdrMapper.updateByPrimaryKeySelective(transactionHdr);
    }

    @Override
    public TransactionType getTransactionType(long transactionHdrId) {
        Short typeId = transactionHdrMapper.getTransactionType(transactionHdrId);
        // An unknown id yields null rather than an exception.
        if (typeId == null) {
            return null;
        }else {
            return TransactionType.getType(typeId);
        }
    }

    @Override
    public Map<String, Object> selectTillReadingIndicator(int siteId, int licenseId, Date from, Date to) {
        return transactionHdrMapper.selectTillReadingIndicator(siteId, licenseId, from, to);
    }

}
