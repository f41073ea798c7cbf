/*
 * Declares storage of external references, each tying an entity id to an external reference string
 * under an EntityExternalRefClsn. Lookups run either from an entity to its references or from a
 * reference back to entity ids.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.EntityExternalRef;
import co.lorvelin.pos.service.dao.DomainDataService.EntityExternalRefClsn;

import java.util.List;

public interface EntityExternalRefService {

	void create (long entityId, EntityExternalRefClsn clsfn, String ownerEntityExtRef);
	
	void save(EntityExternalRef entityExternalRef);

	EntityExternalRef get(long entityId, EntityExternalRefClsn clsfn);

	List<EntityExternalRef> getAll(long entityId, EntityExternalRefClsn clsfn);

	List<Long> getEntityId(String ownerEntityExtRef, EntityExternalRefClsn clsfn);
	
	void update(EntityExternalRef externalRef);

	void delete(long entityId, EntityExternalRefClsn clsfn, String entityExtRef);


}
