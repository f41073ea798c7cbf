/*
 * Keeps addresses in the address table and links them to other entities through entity-relation
 * rows, each carrying a classification and a type such as default, billing, delivery or
 * additional. getAddresses matches the owner on entityId1, and the in-use check matches the
 * address on entityId2. Every linking save writes the address first so its id exists before the
 * relation is added. The retyping methods first move the owner's other links with bulk selective
 * updates that change only the type column, then set the chosen link. getSiteAddress creates a
 * placeholder site address when none exists.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.AddressMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.utils.CollectionUtil;

import java.util.List;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class AddressDaoServiceImpl implements AddressDaoService {
	@Autowired
	AddressMapper addressMapper;

	@Autowired
	EntityRelationMapper entityRelationMaper;

	@Autowired
	EntityRelationService entityRelationService;

	@Inject
	I18NService i18NService;

	@Inject
	LicenseService licenseService;

	private DbGenerateInfoBean dbGenerateInfoBean;

	@Override
	@Transactional
	public void save(Address address) {

		// A null id means a new row; any other id updates the existing row by primary key.
		if (address.getAddressId() == null) {
			// With no generator bean set, the plain insert is used; otherwise the id is taken from
			// the generator for the ADDRESS table of the named database and inserted explicitly.
			if (dbGenerateInfoBean == null) {
				addressMapper.insert(address);
			} else {
				Long addressId = dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(),
						DbGeneratorService.TableName.ADDRESS);
				address.setAddressId(addressId);
				addressMapper.insertWithPrimaryKey(address);
			}
		} else {
			addressMapper.updateByPrimaryKey(address);
		}
	}

	@Override
	public void deleteAddress(long addressId) throws ObjectInUseException {
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		// Only TransactionAddress links count as in use; links of other classifications do not
		// block the delete and are not removed here.
		entityRelationExample.createCriteria()
				.andEntityRelationClsfnIdIn(CollectionUtil
						.toList(EntityRelationClassficiation.TransactionAddress.id))
				.andEntityId2EqualTo(addressId);
		if (entityRelationMaper.countByExample(entityRelationExample) > 0) {
			throw new ObjectInUseException(i18NService.getMessageForPos("Exception.AddressInUse"));
		}
		addressMapper.deleteByPrimaryKey(addressId);
	}

	@Override
	@Transactional
	public void save(Address address, long entityId, EntityRelationClassficiation entityRelationClassficiation,
			EntityRelationType entityRelationType) {
		// The address is saved first so getAddressId is set for the new relation.
		save(address);

		address.setEntityRelation(entityRelationService.add(entityId, address.getAddressId(),
				entityRelationClassficiation.id, entityRelationType.id));
		
		if (entityRelationClassficiation == EntityRelationClassficiation.CustomerAddress && entityRelationType == EntityRelationType.AddressDefault
			&& entityRelationService.get(entityId, EntityRelationClassficiation.CustomerAddress, EntityRelationType.AddressDelivery).size() == 0){
			//if primary address is given, if there is no address is linked in delivery address , link that address as delivery address
			
			entityRelationService.add(entityId, address.getAddressId(), EntityRelationClassficiation.CustomerAddress, EntityRelationType.AddressDelivery );
		}
	}
	@Override
	public void save(Address address, long entityId, EntityRelationClassficiation  classification) {
		// The first address saved for an owner and classification becomes its default, and any
		// later one is additional. The count is taken before saving, so an owner that already has
		// one default address gets the new one as additional.
		List<Address> deliveryAddresses = getAddresses(entityId, EntityRelationType.AddressDefault, classification);
		EntityRelationType entityRelationType;
		if (deliveryAddresses.size() == 0) {
			entityRelationType = EntityRelationType.AddressDefault;
		}else {
			entityRelationType = EntityRelationType.AddressAdditional;
		}
		save(address);
		address.setEntityRelation(entityRelationService.add(entityId, address.getAddressId(), classification.id,
				entityRelationType.id));
		
	}
	@Override
	public Address getAddress(long addressId) {
		return addressMapper.selectByPrimaryKey(addressId);
	}

	@Override
	public List<Address> getAddresses(long entityId, EntityRelationType entityRelationType,
			EntityRelationClassficiation entityRelationClassficiation) {
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		entityRelationExample.createCriteria().andEntityId1EqualTo(entityId)
				.andEntityRelationClsfnIdEqualTo(entityRelationClassficiation.id)
				.andEntityRelationTypeIdEqualTo(entityRelationType.id);
		return entityRelationMaper.selectAdressByExample(entityRelationExample);
	}
	
	
	
	@Transactional
	@Override
	public void linkEntityToAddress(long entityId, long addressId,
			EntityRelationClassficiation entityRelationClassficiation, EntityRelationType entityRelationType) {
		      // Looks up relations with addressId on the entityId1 side. If there are none, it
		      // adds a link from addressId to entityId; if the first found address id equals
		      // entityId, it does nothing; otherwise it repoints that first relation's entityId2
		      // to entityId. Only the first result is considered.
		      List<Address> linked = getAddresses(addressId, entityRelationType, entityRelationClassficiation );
		      if (linked.size() == 0) {
		    	    
		    	    entityRelationService.add(addressId, entityId, entityRelationClassficiation.id, entityRelationType.id );
		    	    return;
		      }else if (entityId == linked.get(0).getAddressId().intValue()){
		    	    return;
		      }else {
		    	    EntityRelation entityRelation = linked.get(0).getEntityRelation();
		    	    entityRelation.setEntityId2(entityId);
		    	    entityRelationMaper.updateByPrimaryKeySelective(entityRelation);
		      }
		      
	}

	/**
	 * method to update the Entity relation entry as default addresstype. 
	 * If a default address already existing then same address type is set to a constant link
	 */
	@Override
	public EntityRelation setToDefaultAddress(EntityRelation entityRelation, EntityRelationType linkToType) {
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		EntityRelationExample.Criteria addressCriteria = entityRelationExample.createCriteria().andEntityId1EqualTo(entityRelation.getEntityId1())
				.andEntityRelationClsfnIdEqualTo(entityRelation.getEntityRelationClsfnId());
		
		EntityRelationType entityRelationType = null;
		EntityRelationType linkTo = null;
		//the addresstype matching with billing, set existing address type to billing
		 if (linkToType.id == EntityRelationType.AddressBilling.id || linkToType.id == EntityRelationType.AddressDefault.id){  
			entityRelationType = EntityRelationType.AddressDefault;
			linkTo = EntityRelationType.AddressBilling;
		}else if (linkToType.id == EntityRelationType.AddressAdditional.id || linkToType.id == EntityRelationType.AddressDelivery.id){
			entityRelationType = EntityRelationType.AddressDelivery;
			linkTo = EntityRelationType.AddressAdditional;
		}
		
		addressCriteria.andEntityRelationTypeIdEqualTo(entityRelationType.id);
		
		EntityRelation updatedEntity = new EntityRelation();
		updatedEntity.setEntityRelationTypeId(linkTo.id);
		// Only the type column is set on the template, so every matching relation of this owner
		// and classification is retyped in one statement.
		entityRelationMaper.updateByExampleSelective(updatedEntity, entityRelationExample);
		
		// Clearing drops the first criteria; the new query finds the given owner-address pair's
		// link if it already has either type.
		entityRelationExample.clear();
		entityRelationExample.createCriteria().andEntityId1EqualTo(entityRelation.getEntityId1())
										.andEntityId2EqualTo(entityRelation.getEntityId2())
										.andEntityRelationClsfnIdEqualTo(entityRelation.getEntityRelationClsfnId())
										.andEntityRelationTypeIdIn(CollectionUtil.toList(entityRelationType.id,linkTo.id));
		List<EntityRelation> objectToset = entityRelationMaper.selectByExample(entityRelationExample);
		EntityRelation entityRelation2;
		// With no such link, a new relation of the target type is added; otherwise the first match
		// is retyped and written back by primary key.
		if (objectToset.size() == 0) {
			return entityRelationService.add(entityRelation.getEntityId1(), entityRelation.getEntityId2(), entityRelation.getEntityRelationClsfnId(), entityRelationType.id);
		}else {
			entityRelation2 = objectToset.get(0);
			entityRelation2.setEntityRelationTypeId(entityRelationType.id);
			entityRelationMaper.updateByPrimaryKey(entityRelation2);
			return entityRelation2;
		}
	}

	@Override
	public List<Address> getAddressesIncludingAdditionalAddress(long entityId,
			EntityRelationClassficiation entityRelationClassficiation) {
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		entityRelationExample.createCriteria().andEntityId1EqualTo(entityId).andEntityRelationClsfnIdEqualTo(entityRelationClassficiation.id);
		// Ordered by creation time, so addresses come back in the order their links were made;
		// unlike getAddresses, no type filter applies.
		entityRelationExample.setOrderByClause(" ENTITY_RELATION.CREATED_ON");
		return entityRelationMaper.selectAdressByExample(entityRelationExample);
	}
	
	@Override
	public List<Address> getSiteAddress(Integer siteId) {
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		EntityRelationExample.Criteria criteria = entityRelationExample.createCriteria().andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.SiteAddress.id);
		// A null siteId drops the owner filter, returning site addresses of every site.
		if (siteId != null) {
			criteria.andEntityId1EqualTo((long)siteId);
		}
		List<Address> siteAddresses = entityRelationMaper.selectAdressByExample(entityRelationExample);
		
		// When none exist, a placeholder address whose first line is the license name is saved as
		// the default site address of the licensed site, and then the same query runs again.
		if (siteAddresses.size() == 0) {
			Address address = new Address();
			address.setAddressLine1(licenseService.getPosLicense().getLicenseName());
			save(address, licenseService.getPosSiteId(), EntityRelationClassficiation.SiteAddress, EntityRelationType.AddressDefault);
			siteAddresses = entityRelationMaper.selectAdressByExample(entityRelationExample);
		}
		return siteAddresses;
	}

	@Override
	public Integer getSiteId(Long addressId) {
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		entityRelationExample.createCriteria().andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.SiteAddress.id).andEntityId2EqualTo(addressId);
		List<EntityRelation> entityRelations = entityRelationMaper.selectByExample(entityRelationExample);
		// Takes the first matching relation's owner id, narrowed to int; with no match, get(0)
		// throws IndexOutOfBoundsException.
		return entityRelations.get(0).getEntityId1().intValue();
	}
	
	@Override
	@Transactional
	public EntityRelation setAddressType(EntityRelation addressEntityRelation, EntityRelationType type) {
		// Asking for the current type is a no-op and touches no other rows.
		if (addressEntityRelation.getEntityRelationTypeId().equals(type.id)) {
			return addressEntityRelation;
		}
		EntityRelationExample entityRelationExample = new EntityRelationExample();
		EntityRelationExample.Criteria criteria = entityRelationExample.createCriteria()
				.andEntityId1EqualTo(addressEntityRelation.getEntityId1())
				.andEntityRelationClsfnIdEqualTo(addressEntityRelation.getEntityRelationClsfnId());
		// Every link of the owner and classification that is not already additional becomes
		// additional, so a previous default, billing or delivery link is demoted. This also
		// matches the given link, which is set again below.
		if (type.id == EntityRelationType.AddressDefault.id) {
			criteria.andEntityRelationTypeIdNotEqualTo(EntityRelationType.AddressAdditional.id);
			EntityRelation entityRelation = new EntityRelation();
			entityRelation.setEntityRelationTypeId(EntityRelationType.AddressAdditional.id);
			entityRelationMaper.updateByExampleSelective(entityRelation, entityRelationExample);
		} else if (type.id == EntityRelationType.AddressBilling.id) {
			EntityRelationType linkedType = (EntityRelationType.AddressDelivery);
			criteria.andEntityRelationTypeIdEqualTo(EntityRelationType.AddressBilling.id);
			// If the link being promoted is additional and a billing link already exists, the
			// current default and billing links become additional; otherwise they become delivery.
			// For example, promoting a delivery link to billing turns the old default and billing
			// links into delivery.
			if (
					addressEntityRelation.getEntityRelationTypeId().equals(EntityRelationType.AddressAdditional.id )
					&&
					entityRelationMaper.countByExample(entityRelationExample) > 0){
				
				linkedType = EntityRelationType.AddressAdditional;
			}
			entityRelationExample.clear();
			entityRelationExample.createCriteria()
						.andEntityId1EqualTo(addressEntityRelation.getEntityId1())
						.andEntityRelationClsfnIdEqualTo(addressEntityRelation.getEntityRelationClsfnId())
						.andEntityRelationTypeIdIn(CollectionUtil.toList(EntityRelationType.AddressDefault.id, EntityRelationType.AddressBilling.id));
			EntityRelation entityRelation = new EntityRelation();
			entityRelation.setEntityRelationTypeId(linkedType.id);
			entityRelationMaper.updateByExampleSelective(entityRelation, entityRelationExample);
		} else if (type.id == EntityRelationType.AddressDelivery.id) {
			EntityRelationType linkedType = (EntityRelationType.AddressBilling);
			criteria.andEntityRelationTypeIdEqualTo(EntityRelationType.AddressDelivery.id);
			// Mirror of the billing case: the current default and delivery links become billing,
			// or additional when the promoted link is additional and a delivery link already
			// exists.
			if (
					addressEntityRelation.getEntityRelationTypeId().equals(EntityRelationType.AddressAdditional.id)
					&&
					entityRelationMaper.countByExample(entityRelationExample) > 0){
				linkedType = EntityRelationType.AddressAdditional;
			}
			entityRelationExample.clear();
			entityRelationExample.createCriteria()
						.andEntityId1EqualTo(addressEntityRelation.getEntityId1())
						.andEntityRelationClsfnIdEqualTo(addressEntityRelation.getEntityRelationClsfnId())
						.andEntityRelationTypeIdIn(CollectionUtil.toList(EntityRelationType.AddressDefault.id, EntityRelationType.AddressDelivery.id));
			EntityRelation entityRelation = new EntityRelation();
			entityRelation.setEntityRelationTypeId(linkedType.id);
			entityRelationMaper.updateByExampleSelective(entityRelation, entityRelationExample);
		}

		// The given link is retyped last so the bulk updates above cannot leave it with the wrong
		// type.
		addressEntityRelation.setEntityRelationTypeId(type.id);
		entityRelationMaper.updateByPrimaryKey(addressEntityRelation);

		return addressEntityRelation;
	}
}
