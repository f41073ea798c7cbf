/*
 * Declares the check that may move a customer to a higher club tier.
 */
package co.lorvelin.pos.biz;

public interface CustomerClubService {
	
	public void validateCustomerClubSetting(long customerId);

}
