/*
 * Declares a channel feed run as separate steps: pre-feed work, order download, category add,
 * update and delete, new listings, category updates, revisions, delistings and stock updates. It
 * also has a category-sync flag and listener registration, and each step may throw any exception.
 */
package co.lorvelin.pos.service.channel;

import co.lorvelin.pos.service.SyncMessageListner;

@Deprecated
public interface MultiChannelFeedInterface {
	void preFeedProcessing() throws Exception;
	void downloadOrders() throws Exception;

	void performCategoryAddAndUpdate() throws Exception;

	void performCategoryDelete() throws Exception;

	void performFeedNewListing() throws Exception;

	void performFeedCategoryUpdates() throws Exception;

	void performFeedRevise() throws Exception;

	void performFeedDelist() throws Exception;

	void performFeedStockUpdate() throws Exception;

	boolean isSyncCategories();

	/**
	 * add a message listener to the sync service
	 *
	 */
	void addMessageListner(SyncMessageListner messageListner);
}
