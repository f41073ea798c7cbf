/*
 * Payload for a stock tree rename event, pairing an article id with a description.
 */
package co.lorvelin.pos.service.notification;

public class StockTreeNodeRenameData {
	private Long articleId;
	private String description;
	
	public Long getArticleId() {
		return articleId;
	}
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
