package co.lorvelin.pos.service;

import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import java.util.List;

public interface FeatureManager {
	/**
	 * Check what program feature is enabled.
	 * <p>Allows to encapsulate the specific features code.
	 * 
	 *
	 */
	boolean isEnable(FeatureCode featureCode) ;
	
	/**
	 * (re)load the feature
	 * 
	 *
	 */
	void reloadFeature();
	
	void updateFeatures(List<Integer> features) throws Exception ;

	
}
