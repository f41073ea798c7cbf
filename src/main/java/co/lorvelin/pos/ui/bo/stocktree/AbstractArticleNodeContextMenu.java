/*
 * Base for article context menus; it fills its injected fields from the application context when
 * constructed. cascadePurchasePrice passes the price of an article's primary reorder article on to
 * its options.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;

import java.util.List;

import javafx.scene.control.ContextMenu;

import javax.annotation.Resource;
import javax.inject.Inject;

public abstract class AbstractArticleNodeContextMenu extends ContextMenu {
	@Inject
	ArticleService articleService;

	@Inject
	protected OptionService optionService;

	@Resource(name = "DecoratedModalDialog")
	protected DecoratedModalDialog manageOptionWindow;

	public AbstractArticleNodeContextMenu() {
		super();
		// Instances are created with new, so the @Inject and @Resource fields are filled here.
		AbstractApplication.context.injectMembers(this);
	}

	protected void cascadePurchasePrice(TreeNodeModel treeNodeModel) {
		// cascade the price of the primary reorder article
		List<Article> articles = articleService.getReorderArticles(treeNodeModel.getArticleData().getArticleId());
		// With no reorder articles, nothing is cascaded.
		if(articles.size() > 0){
			// The primary reorder id comes from the article record and is then looked up in the
			// reorder list.
			Long primaryReorderArticleId = articleService.getArticle(treeNodeModel.getArticleData().getArticleId()).getPrimaryReorderArticleId();
			Article primaryReorderArticle = null;
			for(Article article : articles){
				if(article.getArticleId().equals(primaryReorderArticleId)){
					primaryReorderArticle = article;
					break;
				}
			}
			// If the primary id matches none of the reorder articles, no price is cascaded.
			if(primaryReorderArticle != null){
				try{
					optionService.cascadePurchasePrice(primaryReorderArticle.getArticleId(), primaryReorderArticle.getPrice());
				}catch(Exception e){
					// A failure is shown as an error dialog owned by the menu's owner window and
					// is not rethrown.
					DialogHelper.displayErrorDialog(e, this.getOwnerWindow());
				}
			}
		}
	}
}
