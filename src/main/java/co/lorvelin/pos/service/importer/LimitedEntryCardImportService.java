/*
 * Turns the limited entry card data on imported customer rows into stored cards.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.api.entity.CustomerEntity;

import java.util.List;

public interface LimitedEntryCardImportService {
	/**
	 * Splits on both the ASCII and the full-width semicolon.
	 */
	final static String SPLIT_REGEX =  "[;；]";
	public void processLimitedEntryCard(List<CustomerEntity> entity);

	public void deleteUnusedLimitedEntryCard(List<CustomerEntity> entity);


}
