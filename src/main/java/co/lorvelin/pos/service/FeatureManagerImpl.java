/*
 * Decides which program features are on for the POS license. The enabled feature codes are kept in
 * memory, loaded at startup and reloaded after each update. They come from the license's feature
 * rows, whose codes are stored AES-encrypted and decrypted back into FeatureCode values. isEnable
 * checks, in order: a preference that enables everything, an ALL_FEATURES entry, brand-based
 * grants for two specific features, and finally the loaded list that reloadFeature rebuilds.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.mapper.FeatureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Feature;
import co.lorvelin.pos.persistence.mybatis.model.FeatureExample;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.service.util.AESEncryptUtil;
import co.lorvelin.utils.BooleanUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Program features enabled for the POS license.
 * 
 *
 */
@Service
public class FeatureManagerImpl implements FeatureManager {
	@Inject
	PosConfigService posConfigService;
	
	@Inject
	FeatureMapper featureMapper;

	@Inject
	LicenseService licenseService;
	
	/**
	 * Rebuilt in place by reloadFeature, cleared and then refilled from the feature rows.
	 */
	private List<FeatureCode> enabledFeatures = new ArrayList<>();
    private final static Logger logger = LogManager.getLogger(FeatureManagerImpl.class);
	
	@PostConstruct
	private void postConstruct(){
		reloadFeature();
	}
	
	@Override
	public  boolean isEnable(FeatureCode featureCode) {
		// A preference set to true short-circuits every check, even for codes not in the list.
		if (posConfigService.getPosPreference().enableAllFeature != null && BooleanUtil.isTrue(posConfigService.getPosPreference().enableAllFeature.value)) {
            return true;
        }
		if(enabledFeatures.contains(FeatureCode.ALL_FEATURES))
			return true;

		// These two features are also granted by brand alone, so a license of the matching brand
		// gets them without a stored row.
		if (featureCode ==  FeatureCode.PRODUCT_EXP_MANAGE) {
            if (enabledFeatures.contains(FeatureCode.PRODUCT_EXP_MANAGE) || PosConfig.Brand.fromValue(posConfigService.getPosConfig().license.brand.value) == PosConfig.Brand.MOTHERCARE) {
                return true;
            } else {
                return false;
            }
        } else if (featureCode == FeatureCode.PRICE_BOOK) {
            if (enabledFeatures.contains(FeatureCode.PRICE_BOOK) || PosConfig.Brand.fromValue(posConfigService.getPosConfig().license.brand.value) == PosConfig.Brand.WHOLESALE_AND_RETAIL) {
                return true;
            } else {
                return false;
            }
        }
		
		if(enabledFeatures.contains(featureCode))
			return true;
		
		return false;
	}

	@Override	
	public synchronized void reloadFeature() {
		enabledFeatures.clear();
		FeatureExample example = new FeatureExample();
		example.createCriteria().andLicenseIdEqualTo(licenseService.getPosLicenseId());
		List<Feature> features = featureMapper.selectByExample(example);
		for (Feature feature : features) {
			try {
				// Each stored code decrypts to a numeric feature id; a row that throws while
				// decrypting or parsing is logged and skipped, leaving the other features loaded.
				int featureId = Integer.parseInt(AESEncryptUtil.decrypt(feature.getFeatureCode(), "AES", "CHANGE_ME_16BYTE"));
				enabledFeatures.add(FeatureCode.fromValue(featureId));
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	@Transactional
	public void updateFeatures(List<Integer> features) throws Exception {
		FeatureExample example = new FeatureExample();
		example.createCriteria().andLicenseIdEqualTo(licenseService.getPosLicenseId());
		// This replaces the license's whole feature set: all its rows are deleted before the new
		// ids are inserted, so an empty list removes every stored feature.
		featureMapper.deleteByExample(example);
		for(Integer feature:features){
			Feature f = new Feature();
			f.setLicenseId(licenseService.getPosLicenseId());
			f.setFeatureCode(AESEncryptUtil.encrypt(String.valueOf(feature), "AES", "CHANGE_ME_16BYTE"));
			featureMapper.insert(f);
		}
		// Refreshes the in-memory list so isEnable sees the new set at once; if an insert throws,
		// the method exits before this reload.
		reloadFeature();
		
	}
	
	
}
