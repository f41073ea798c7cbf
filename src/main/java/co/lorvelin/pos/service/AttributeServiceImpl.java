/*
 * Spring service that stores attribute headers and values through MyBatis mappers.
 * buildAttributeValue turns a Java value into one of three typed columns (integer, decimal,
 * varchar), and getValue reads it back into the same type. New rows either get their id from the
 * database or, when dbGenerateInfoBean is set, from DbGeneratorService followed by
 * insertWithPrimaryKey; addValue, add and saveValue all share that choice. addOrUpdateValue reads
 * before it writes, picking insert or update by whether a row already exists.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdrExample;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.utils.BeanUtil;

import com.dravetro.pos.commission.CommissionCalculator;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class AttributeServiceImpl implements AttributeService {
	@Inject
	AttributeHdrMapper attributeHdrMapper;
	@Inject
	AttributeValueMapper attributeValueMapper;
	@Inject
	PosConfigService posConfigService;
	/**
	 * Decides how new value rows get ids: when null, a plain insert; otherwise an id taken from
	 * the generator of the named database.
	 */
	private DbGenerateInfoBean dbGenerateInfoBean;
	
	@Inject 
	ListClassService listClassService;
	
	@Inject
	CommissionCalculator commisionCalculator;
	
	@Inject TransactionPaymentService transactionPaymentService;

	@Override
	public List<AttributeHdr> getAttributeHdr(ObjectType objectType) {
		return getAttributeHdr(objectType, null);
	}
	@Override
	public List<AttributeHdr> getAttributeHdr(ObjectType objectType, AttributeHdrType hdrType) {
		AttributeHdrExample example = new AttributeHdrExample();
		AttributeHdrExample.Criteria criteria = example.createCriteria().andObjectTypeNameEqualTo(objectType.id);
		if(hdrType!=null) {
			criteria.andAttributeHdrTypeIdEqualTo(hdrType.id);
		}
		List<AttributeHdr> result = attributeHdrMapper.selectByExample(example);
		// The hospitality table-number header is hidden from transaction-header results unless the
		// till layout is HOSPITALITY.
		if(objectType == ObjectType.TransactionHdr) {
			if (posConfigService.getTillLayoutSetting() != TillLayoutSetting.HOSPITALITY) {
				// remove HOSPITALITY_TABLE
				for(AttributeHdr attributeHdr : result) {
					if(attributeHdr.getAttributeHdrId().equals(AttributeService.HOSPITALITY_TABLE_NUMBER_ID)) {
						result.remove(attributeHdr);
						// Leaving the loop right after remove avoids
						// ConcurrentModificationException from the for-each iterator, so only the
						// first matching header is removed.
						break;
					}
				}
			}
		}
		return result;
	}
	/*CAUTION : 
	how about when attributeValue exist record with null value? 
	like OUT_SALE_TRANS_ID_FOR_RETURN_TRANSACTION and LIMIT_ENTRY_CARD_ID
	*/
	@Override
	public AttributeParsedValue getValue(int attributeHdrId, ValueType valueType, long objectId) {
		AttributeValueExample example = new AttributeValueExample();
		example.createCriteria().andAttributeHdrIdEqualTo(attributeHdrId).andObjectIdEqualTo(objectId);
		List<AttributeValue> selectByExample = attributeValueMapper.selectByExample(example);
		// A null result means no row exists, and addOrUpdateValue relies on that to choose an
		// insert.
		if(selectByExample.size() == 0) {
			return null;
		}
		// If several rows match, only the first one returned is used.
		AttributeValue attributeValue = selectByExample.get(0);
		// The conversion follows the caller's valueType, not the header's stored data type, and it
		// must not be null or the switch throws; for example, a stored 1.005 read as
		// DECIMAL_TWO_FRACTION becomes 1.00 under HALF_EVEN.
		ValueType result = valueType;
		AttributeParsedValue returnAttributeParsedValue = new AttributeParsedValue();
		returnAttributeParsedValue.setAttributeValueId(attributeValue.getAttributeValueId());
		 switch (result) {
		case DECIMAL_THREE_FRACTION:
			returnAttributeParsedValue.setValue(attributeValue.getDecimalValue() == null ? null : attributeValue.getDecimalValue().setScale(3, RoundingMode.HALF_EVEN));
			break;
		case DECIMAL_TWO_FRACTION:
			returnAttributeParsedValue.setValue(attributeValue.getDecimalValue() == null ? null : attributeValue.getDecimalValue().setScale(2, RoundingMode.HALF_EVEN));
			break;
		case Integer: 
			returnAttributeParsedValue.setValue(attributeValue.getIntValue());
			break;
		case String:
			returnAttributeParsedValue.setValue(attributeValue.getVarcharValue());
			break;	
		default:
			break;
		 }
		return returnAttributeParsedValue;
	}
	

	@Override
	public void saveTransactionLineAttribute(Long transLineID, Integer attributeHdrID, Long newAttribValueID, Object newAttribValueInObj ) throws IOException{
		// The header supplies the value data type, and commission headers are rejected before
		// anything is written.
		AttributeHdr ah = this.attributeHdrMapper.selectByPrimaryKey(attributeHdrID);
		/** do not save commission here */
		if(CommissionDao.isCommissionAttributeHdr(ah))
		{
			throw new RuntimeException("Commission shouldn't be saved here");
		}
		// A null value writes nothing, so an existing value is neither cleared nor deleted.
		if(newAttribValueInObj != null)
		{
			// Without a value id a new row is added, using the transaction line id as the object
			// id; an unknown data type id gives a null ValueType, and then no value column is set.
			if(newAttribValueID==null){
				this.addValue(attributeHdrID, AttributeService.ValueType.getType(ah.getAttributeValueDataTypeId()), transLineID, newAttribValueInObj);
			}else{
				this.updateValue(newAttribValueID, AttributeService.ValueType.getType(ah.getAttributeValueDataTypeId()), newAttribValueInObj);
			}
		}
		
	}

	@Override
	public long addValue(int attributeHdrId, ValueType valueType, long objectId, Object obj) {
		// The row id is left null, so a new row is created.
		AttributeValue attributeValue = buildAttributeValue(attributeHdrId, null, valueType, objectId, obj);
		if(dbGenerateInfoBean==null){
			//use simple insert, let box generate ID
			attributeValueMapper.insert(attributeValue);
		}else{
			attributeValue.setAttributeValueId(dbGenerateInfoBean.getDbGeneratorService().getId(
					dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ATTRIBUTE_VALUE));
			attributeValueMapper.insertWithPrimaryKey(attributeValue);
		}
		return attributeValue.getAttributeValueId();
	}

	@Override
	public void updateValue(long attributeValueId, ValueType valueType, Object obj) {
		// Header and object ids stay null, and the selective update skips null fields, so they are
		// kept; a null obj likewise leaves the stored value unchanged.
		AttributeValue attributeValue = buildAttributeValue(null, attributeValueId, valueType, null, obj);

		attributeValueMapper.updateByPrimaryKeySelective(attributeValue);
	}

	/**
	 * Fills exactly one value column, chosen by valueType, and leaves the others null; a null
	 * valueType sets only the ids.
	 */
	private static AttributeValue buildAttributeValue(Integer attributeHdrId, Long attributeValueId, ValueType valueType,
			Long objectId, Object obj) {
		AttributeValue attributeValue = new AttributeValue();
		attributeValue.setAttributeValueId(attributeValueId);
		attributeValue.setAttributeHdrId(attributeHdrId);
		attributeValue.setObjectId(objectId);
		if (valueType != null) {
			switch (valueType) {
			case DECIMAL_TWO_FRACTION:
				if (obj != null) {
					// HALF_EVEN rounding: 1.005 becomes 1.00 and 1.015 becomes 1.02.
					obj = ((BigDecimal) obj).setScale(2, RoundingMode.HALF_EVEN);
				}
				attributeValue.setDecimalValue((BigDecimal) obj);
				break;
			case DECIMAL_THREE_FRACTION:
				if (obj != null) {
					obj = ((BigDecimal) obj).setScale(3, RoundingMode.HALF_EVEN);
				}
				attributeValue.setDecimalValue((BigDecimal) obj);
				break;
			case String:
				attributeValue.setVarcharValue((String) obj);
				break;
			case Integer:
				if(obj==null){
					attributeValue.setIntValue(null);
				}else{
					// Going through String.valueOf accepts Integer, Long or a numeric String, so
					// "42" gives 42L; a non-numeric string throws NumberFormatException.
					attributeValue.setIntValue(new Long(String.valueOf(obj)));
				}
				break;
			default:
				break;
			}
		}
		return attributeValue;
	}
	@Override
	public boolean isValueExist(ObjectType objectType, long objectId) {
		// Any non-null result from the mapper counts as an existing value.
		Integer result = attributeValueMapper.isValueExist(objectType.id, objectId);
		if(result==null){
			return false;
		}else{
			return true;
		}
	}

	@Override
	public AttributeHdr addAttributeHdr(String code, ObjectType objectType, ValueType valueType, UiType uiType,
			boolean readOnly, boolean hideUiWhenNoValue) {
		return addAttributeHdr(code, objectType, null, valueType, uiType,
				readOnly, hideUiWhenNoValue);
	}
	@Override
	public AttributeHdr addAttributeHdr(String code, ObjectType objectType, AttributeHdrType hdrType, ValueType valueType, UiType uiType,
			boolean readOnly, boolean hideUiWhenNoValue) {
		AttributeHdr attributeHdr= new AttributeHdr();
		attributeHdr.setCode(code);
		attributeHdr.setObjectTypeName(objectType.id);
		if(hdrType!=null) {
			attributeHdr.setAttributeHdrTypeId(hdrType.id);
		}
		// valueType and uiType are dereferenced, so they must not be null; hdrType may be null.
		attributeHdr.setAttributeValueDataTypeId(valueType.id);
		attributeHdr.setUiComponentTypeId(uiType.id);
		// Booleans are stored as short 1 or 0.
		attributeHdr.setReadOnly((short) ((readOnly == true) ? 1 : 0));
		attributeHdr.setHideUiWhenNoValue((short) ((hideUiWhenNoValue == true) ? 1 : 0));
		attributeHdrMapper.insert(attributeHdr);
		return attributeHdr;
	}

	@Override
	public void deleteValue(int attributeHdrId, long objectId) {
		AttributeValueExample example = new AttributeValueExample();
		example.createCriteria().andAttributeHdrIdEqualTo(attributeHdrId).andObjectIdEqualTo(objectId);
		// Deletes every row for this header and object, not only the first.
		attributeValueMapper.deleteByExample(example);
	}

	@Override
	public void addOrUpdateValue(int attributeHdrId, ValueType valueType, long objectId, Object obj) {
		// The existing row is found with the same valueType, and the update goes by that row's id.
		AttributeParsedValue value = getValue(attributeHdrId, valueType, objectId);
		if(value == null) {
			addValue(attributeHdrId, valueType, objectId, obj);	
		}else {
				updateValue(value.getAttributeValueId(), valueType, obj);
		}
		
	}

	@Override
	public long add(int attributeId, long objectId, Integer intValue, String varCharValue) {
		// The integer and varchar columns are filled on one row; a null intValue leaves the
		// integer column null.
		AttributeValue attributeValue = buildAttributeValue(attributeId, null, ValueType.Integer, objectId, intValue);
		attributeValue.setVarcharValue(varCharValue);
		if(dbGenerateInfoBean==null){
			//use simple insert, let box generate ID
			attributeValueMapper.insert(attributeValue);
		}else{
			attributeValue.setAttributeValueId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ATTRIBUTE_VALUE));
			attributeValueMapper.insertWithPrimaryKey(attributeValue);
		}
		return attributeValue.getAttributeValueId();
	}

	@Override
	public List<AttributeValue> getValues(ObjectType objectType, long objectId) {
		return attributeValueMapper.selectValueByObjectType(objectType.id, objectId);
		
	}

	@Override
	public AttributeValue saveValue(AttributeValue value) {
		// A null id means a new row; if an id is given but no row has it, the value is inserted
		// with that id; otherwise the stored row is updated only when it differs.
		if(value.getAttributeValueId() == null) {
			if(dbGenerateInfoBean==null){
				//use simple insert, let box generate ID
				 attributeValueMapper.insert(value);
			}else{
				value.setAttributeValueId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ATTRIBUTE_VALUE));
				attributeValueMapper.insertWithPrimaryKey(value);
			}
		} else {
			AttributeValue oldValue = attributeValueMapper.selectByPrimaryKey(value.getAttributeValueId());
			if (oldValue == null) {
				attributeValueMapper.insertWithPrimaryKey(value);
			} else {
				boolean isEqual = false;
				try {
					// If the comparison throws, isEqual stays false and the full update runs.
					isEqual = BeanUtil.equals(value, oldValue);
				} catch (Exception e) {
				}
				if(!isEqual)
					attributeValueMapper.updateByPrimaryKey(value);
			}
		}
		
		return value;
	}

	@Override
	public void deleteValue(long attributeValueId) {
		attributeValueMapper.deleteByPrimaryKey(attributeValueId);
		
	}

	@Override
	public List<AttributeValue> getValues(int attributeHdrId, long objectId) {
		AttributeValueExample example = new AttributeValueExample();
		example.createCriteria().andAttributeHdrIdEqualTo(attributeHdrId).andObjectIdEqualTo(objectId);
		// Returns all matching rows, whereas getValue uses only the first.
		return attributeValueMapper.selectByExample(example);
	}

}
