/*
 * Declares one operation: adding a quantity to the quantity stored for an article at a site.
 */
package co.lorvelin.pos.service.dao;

import java.math.BigDecimal;

public interface ArticleSiteService {

	void incrementUpdate(int siteId, long articleId, BigDecimal quantity);

}
