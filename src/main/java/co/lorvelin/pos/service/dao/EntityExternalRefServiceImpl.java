/*
 * Implements EntityExternalRefService on the injected EntityExternalRefMapper, building an
 * EntityExternalRefExample criteria for each query and delete. New rows are added either with the
 * mapper's plain insert or, when dbGenerateInfoBean is set, with an id taken from its
 * DbGeneratorService for the ENTITY_EXTERNAL_REF table followed by insertWithPrimaryKey.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.EntityExternalRefMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityExternalRef;
import co.lorvelin.pos.persistence.mybatis.model.EntityExternalRefExample;
import co.lorvelin.pos.service.dao.DomainDataService.EntityExternalRefClsn;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class EntityExternalRefServiceImpl implements EntityExternalRefService {

	@Inject
	EntityExternalRefMapper entityExternalRefMapper;

	/**
	 * Decides how new rows get their primary key: when null the mapper's plain insert is used;
	 * otherwise an id is fetched first.
	 */
	private DbGenerateInfoBean dbGenerateInfoBean;
	
	@Override
	public void create(long entityId, EntityExternalRefClsn clsfn, String entityExtRef) {
		final EntityExternalRef ref = new EntityExternalRef();
		ref.setEntityId(entityId);
		ref.setExternalRefClsfnId(clsfn.id);
		ref.setExternalRef(entityExtRef);
		if (dbGenerateInfoBean == null){
			entityExternalRefMapper.insert(ref);
		}else{			
			// The id must be set before insertWithPrimaryKey, since that insert writes the key
			// held on the object.
			ref.setEntityExternalRefId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ENTITY_EXTERNAL_REF));		
			entityExternalRefMapper.insertWithPrimaryKey(ref);
		}
	}

	@Override
	public EntityExternalRef get(long entityId, EntityExternalRefClsn clsfn) {
		List<EntityExternalRef> refs = getAll(entityId, clsfn);
		// With several matching rows, the mapper's result order decides which one is returned; an
		// empty result gives null.
		return refs.size() > 0 ? refs.get(0) : null;
	}
	
	@Override
	public List<EntityExternalRef> getAll(long entityId, EntityExternalRefClsn clsfn) {
		final EntityExternalRefExample example= new EntityExternalRefExample();
		// Both conditions sit in one criteria, so a row must match the classification and the
		// entity id together.
		example.createCriteria().andExternalRefClsfnIdEqualTo(clsfn.id).andEntityIdEqualTo(entityId);
		return entityExternalRefMapper.selectByExample(example);
	}

	@Override
	public void update(EntityExternalRef externalRef) {
		entityExternalRefMapper.updateByPrimaryKey(externalRef);
	}

	@Override
	public List<Long> getEntityId(String ownerEntityExtRef,EntityExternalRefClsn clsfn) {
		final EntityExternalRefExample example= new EntityExternalRefExample();
		example.createCriteria().andExternalRefClsfnIdEqualTo(clsfn.id).andExternalRefEqualTo(ownerEntityExtRef);
		
		List<Long> entityIds = new ArrayList<>();
		// One id is added per matching row, in query order, so an entity holding the same
		// reference twice appears twice.
		for(final EntityExternalRef entityExternalRef:entityExternalRefMapper.selectByExample(example)) {
			entityIds.add(entityExternalRef.getEntityId());
		}
		return entityIds;
	}


	@Override
	public void delete(long entityId, EntityExternalRefClsn clsfn, String entityExtRef) {
		final EntityExternalRefExample example= new EntityExternalRefExample();
		// Removes only rows matching all three of classification, entity id and reference string,
		// leaving an entity's other references in place.
		example.createCriteria().andExternalRefClsfnIdEqualTo(clsfn.id).andEntityIdEqualTo(
				entityId).andExternalRefEqualTo(entityExtRef);
		entityExternalRefMapper.deleteByExample(example);
		
	}

	@Override
	public void save(EntityExternalRef entityExternalRef) {
		// A null id means a new row, which takes the same insert path as create.
		if(entityExternalRef.getEntityExternalRefId()==null) {
			if (dbGenerateInfoBean == null){
				entityExternalRefMapper.insert(entityExternalRef);
			}else{				
				entityExternalRef.setEntityExternalRefId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ENTITY_EXTERNAL_REF));		
				entityExternalRefMapper.insertWithPrimaryKey(entityExternalRef);
			}
		}
		else {
			// When a caller-supplied id has no row yet, the row is inserted with that id as given,
			// without going through the generator.
			if(entityExternalRefMapper.selectByPrimaryKey(entityExternalRef.getEntityExternalRefId())==null) {
				entityExternalRefMapper.insertWithPrimaryKey(entityExternalRef);
			}
			else {
				entityExternalRefMapper.updateByPrimaryKey(entityExternalRef);
			}
		}
	}


}
