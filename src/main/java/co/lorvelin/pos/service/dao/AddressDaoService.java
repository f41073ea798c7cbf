/*
 * Contract for storing addresses and linking them to other entities through entity-relation rows,
 * each tagged with a classification and a relation type such as default, billing, delivery or
 * additional. Callers can save with or without a link, list an entity's addresses, and find a
 * site's addresses or the site an address belongs to. They can also retype links, and deleting an
 * address can fail with ObjectInUseException.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;

import java.util.List;

public interface AddressDaoService 
{
    void save(Address address);
    Address getAddress(long addressId);
    void deleteAddress(long addressId)throws ObjectInUseException;
    void save(Address address, long entityId, EntityRelationClassficiation entityRelationClassficiation, EntityRelationType entityRelationType);
	List<Address> getAddresses(long objectId, EntityRelationType entityRelationType, EntityRelationClassficiation entityRelationClassficiation);
	List<Address> getSiteAddress(Integer siteId);
	Integer getSiteId(Long addressId);
	List<Address> getAddressesIncludingAdditionalAddress(long objectId, EntityRelationClassficiation entityRelationClassficiation);
	EntityRelation setToDefaultAddress(EntityRelation entityRelation, EntityRelationType linkToType);
	EntityRelation setAddressType(EntityRelation addressEntityRelation, EntityRelationType type);
	void linkEntityToAddress(long entityId, long addressId,	EntityRelationClassficiation usedByAddress, EntityRelationType addressBilling);
	void save(Address address, long entityId, EntityRelationClassficiation  classification);
}
