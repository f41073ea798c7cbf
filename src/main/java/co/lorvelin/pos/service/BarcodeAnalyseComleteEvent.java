/*
 * Callback for barcode analysis results: implementers must handle loadArticle and aluSearchText,
 * while the other three callbacks do nothing by default.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.TransactionType;

import java.util.List;

public interface BarcodeAnalyseComleteEvent {
	void loadArticle(Long articleId);
	default void loadTransaction(long id, TransactionType type) {};
	default void loadArticles(List<TreeNodeModel> articles) {};
	void aluSearchText(String text);
	default void assignTransactionObject(long id) {};
}
