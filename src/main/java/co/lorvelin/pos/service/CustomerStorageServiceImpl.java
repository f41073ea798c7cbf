/*
 * Finds a customer's storage transaction header by querying headers whose object id is the
 * customer id and whose transaction type is CUSTOMER_STORAGE.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdrExample;

import java.util.List;

import javax.inject.Inject;

public class CustomerStorageServiceImpl implements CustomerStorageService {
	@Inject
	TransactionService transactionService;
	@Inject
	TransactionHdrMapper transactionHdrMapper;
	@Override
	public Long getStorageTransactionHdrId(long customerId) throws TransactionService.TransactionNotFoundException {
		TransactionHdrExample example = new TransactionHdrExample();
		example.createCriteria()
		.andObjectIdEqualTo(customerId)
		.andTransactionTypeIdEqualTo(TransactionType.CUSTOMER_STORAGE.id);
		List<TransactionHdr> selectByExample = transactionHdrMapper.selectByExample(example);
		// If no header matches, this returns null rather than throwing. With several matches, the
		// first row in the mapper's result order is used, since no ordering is set.
		if(!selectByExample.isEmpty()) {
			return selectByExample.get(0).getTransactionHdrId();
		}
		return null;
	}

}
