/*
 * Declares MyBatis mapper methods for article path rows, plus lookups of tree nodes, child
 * articles and option details keyed by article ids. Each method is bound to the statement of the
 * same name.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.channel.article.OptionDetail;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticlePathMapper {
    long countByExample(ArticlePathExample example);

    int deleteByExample(ArticlePathExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticlePath record);

    int insertSelective(ArticlePath record);

    List<ArticlePath> selectByExample(ArticlePathExample example);

    ArticlePath selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticlePath record, @Param("example") ArticlePathExample example);

    int updateByExample(@Param("record") ArticlePath record, @Param("example") ArticlePathExample example);

    int updateByPrimaryKeySelective(ArticlePath record);

    int updateByPrimaryKey(ArticlePath record);
    
    int insertWithPrimaryKey(ArticlePath record);
    
    /**
     * MyBatis collects the rows into the declared ArrayList, and the lone long is passed straight
     * to the statement.
     */
    ArrayList<TreeNodeModel> getChildrenTreeNodeModels(long parentArticleId);

	TreeNodeModel getTreeNode(long articleId);

	/**
	 * The child id binds under the name articleId1, not childArticleId.
	 */
	List<ArticlePath> getChildArticleAndOptionData(@Param("articleId1")Long childArticleId, @Param("optionDataId")Integer optionDataId);
	
	Long selectChildArticleId(@Param("parentArticleId") long parentArticleId,@Param("childDescription") String childDescription);
	
	List<HashMap<String, Object>> selectParentArticleCode(@Param("optionDataId")Integer optionDataId);
	
	/**
	 * Rows are gathered into a LinkedList, which keeps the order in which the statement returns
	 * them.
	 */
	LinkedList<OptionDetail> selectProductOptionDetail(@Param("articleId") Long articleId);

	/**
	 * optionSubWhereClause is passed as text under that name.
	 */
	Long selectOptionArticleId(@Param("masterArticleId")long masterArticleId, @Param("optionSubWhereClause")String optionSubWhereClause);

	/**
	 * The return is a boxed Integer, so null comes back when the statement yields no row.
	 */
	Integer articleHasChildren(@Param("articleId") long articleId);

	/**
	 * Both ids bind by name, and a null result is possible because the return is boxed.
	 */
	Integer articleInImportFolder(@Param("importFolderArticleId") long importFolderArticleId, @Param("articleId") long articleId);
}
