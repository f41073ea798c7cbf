/*
 * Builds article trees and records parent-child links between articles. getActiveStockTreeModal
 * reads a whole subtree with one stored-procedure query, then attaches each row to its parent node
 * through a map keyed by article id. getTreeNodeRecursive builds the same kind of tree one level
 * at a time through the mapper. The add overloads write ARTICLE_PATH rows that link a parent
 * article to a child article, and they return the new path id.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeNodeModelArticleData;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.procedure.RecurseBuildTreeModel;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.utils.PinYinUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class ArticlePathServiceImpl implements ArticlePathService {

    @Autowired
    ArticlePathMapper articlePathMapper;
    @Autowired
    ArticleMapper articleMapper;
    @Inject
    ArticleService articleService;
    @Inject
    DatabaseConnectionService databaseConnectionService;
    @Autowired
    private ObjectFactory<TreeNodeModel> treeNodeModelFactory;
    @Autowired
    private I18NService i18nService;
    @Inject
    StoredProcedureMapper storedProcedureMapper;
    private DbGenerateInfoBean dbGenerateInfoBean;

    /**
     * Initializes the logger for this class.
     */
    private static final Logger LOGGER = LogManager.getLogger(ArticlePathServiceImpl.class);

    /**
     * Nodes built in getActiveStockTreeModal come from this factory. getTreeNode gets its nodes
     * from the mapper, and getPrepaidArticle constructs its node directly.
     */
    private TreeNodeModel createTreeNode() {
        return treeNodeModelFactory.getObject();
    }

    @Override
    public TreeNodeModel getActiveStockTreeModal(long parentArticleId) {
        TreeNodeModel parent = createTreeNode();
        // The root is not an ARTICLE_PATH row, so it gets the negated article id as its path id.
        // For example, article 42 gives path id -42, which stays apart from the query's path ids
        // as long as those are positive.
        parent.setArticlePathId(parentArticleId * -1L);
        Article article = articleService.getArticle(parentArticleId);
        TreeNodeModelArticleData articleData = new TreeNodeModelArticleData(parentArticleId, article.getDescription(),
                ArticleType.Folder);
        parent.setArticleData(articleData);
        // Leaf article data is keyed by article id, so an article that appears under several
        // folders shares one data object across all of its nodes.
        HashMap<Long, TreeNodeModelArticleData> leafArticleDataList = new HashMap<>();
        HashMap<Long, TreeNodeModel> parentMap = new HashMap<>(); // article id -> tree node, used to attach children

        // Seeding the map with the root lets the first-level rows find their parent, because their
        // PARENT_ARTICLE_ID is the root article id.
        parentMap.put(articleData.getArticleId(), parent);
        try (Connection connection = databaseConnectionService.getPosUserConnection(); Statement stmt = connection.createStatement()) {
            // The arguments are the root article id, a fixed 1 and the default locale's language
            // code. Rows must arrive with each parent before its children. Otherwise parentMap.get
            // returns null for that parent, and the addChild call below throws.
            try (ResultSet resultSet = stmt.executeQuery(" select * from SP_RECURSE_BUILD_TREE (" + parentArticleId
                    + ",1,'" + Locale.getDefault().getLanguage() + "')")) {
                int spOptionId;
                while (resultSet.next()) {
                    long currentArticlePathId = resultSet.getLong("ARTICLE_PATH_ID");
                    long parentId = resultSet.getLong("PARENT_ARTICLE_ID");
                    TreeNodeModelArticleData currentArticle;
                    // A container always gets a new data object. A leaf is built only the first
                    // time its article id is seen, and the same object is reused afterwards.
                    if (ArticleType.geType(resultSet.getShort("ARTICLE_TYPE_ID")).isContainer()
                            || !leafArticleDataList.containsKey(resultSet.getLong("ARTICLE_ID"))) {
                        currentArticle = new TreeNodeModelArticleData();
                        currentArticle.setArticleId(resultSet.getLong("ARTICLE_ID"));
                        currentArticle.setArticleType(resultSet.getShort("ARTICLE_TYPE_ID"));
                        currentArticle.setArticleBarcode(resultSet.getString("BARCODE"));
                        currentArticle.setArticleCode(resultSet.getString("ARTICLE_CODE"));
                        currentArticle.setManufacturerCode(resultSet.getString("MANUFACTURER_CODE"));
                        currentArticle.setReorderCode(resultSet.getString("REORDER_CODE"));
                        // A null description falls back to a localised placeholder, so the pinyin
                        // conversion below and the node's display always have text.
                        if (resultSet.getString("DESCRIPTION") == null) {
                            currentArticle.setDescription(i18nService.getMessageForPos("StockTreeServiceImpl.NoDesc"));
                        } else {
                            currentArticle.setDescription(resultSet.getString("DESCRIPTION"));
                        }
                        currentArticle.setVendorDescription(resultSet.getString("VA_DESCRIPTION"));
                        // Only leaves get a pinyin search string, derived from the description
                        // that was just resolved.
                        if (!currentArticle.getArticleType().isContainer()) {
                            currentArticle.setPinyinSearchString(PinYinUtil.getPinYinSearchString(currentArticle.getDescription()));
                        }
                        if (!currentArticle.getArticleType().isContainer()) {
                            leafArticleDataList.put(currentArticle.getArticleId(), currentArticle);
                        }
                    } else {
                        currentArticle = leafArticleDataList.get(resultSet.getLong("ARTICLE_ID"));
                    }
                    TreeNodeModel currentArticlePath = createTreeNode();
                    currentArticlePath.setArticlePathId(currentArticlePathId);
                    // The option id is set only when OPTION_DATA_ID is positive. getInt returns 0
                    // for SQL NULL, so a row without an option leaves the node's option id unset.
                    if ((spOptionId = resultSet.getInt("OPTION_DATA_ID")) > 0) {
                        currentArticlePath.setOptionId(spOptionId);
                    }
                    currentArticlePath.setArticleData(currentArticle);

                    currentArticlePath.setParent(parentMap.get(parentId));
                    parentMap.get(parentId).addChild(currentArticlePath);
                    // The first node seen for an article id becomes the parent for later rows that
                    // name that id. If an article appears twice, its children attach under the
                    // first occurrence only.
                    if (!parentMap.containsKey(currentArticle.getArticleId())) {
                        parentMap.put(currentArticlePath.getArticleData().getArticleId(), currentArticlePath);
                    }
                }
            }
        } catch (SQLException ex) {
            // SQL errors are rethrown unchecked, so the caller never receives a partly built tree.
            throw new RuntimeException(ex);
        }
        return parent;
    }

    @Override
    public TreeNodeModel addChildTreeNode(TreeNodeModel parent, long child) {
        // A path id with no row yields a null node, and the setParent call then throws.
        TreeNodeModel childTreeNode = getTreeNode(child);
        childTreeNode.setParent(parent);
        parent.addChild(childTreeNode);
        return childTreeNode;
    }

    @Override
    @Transactional
    public ArrayList<Long> add(int parent, ArrayList<Long> children) {
        ArrayList<Long> articlePathIds = new ArrayList<>();
        for (long child : children) {
            articlePathIds.add(add(parent, child));
        }
        return articlePathIds;
    }

    @Override
    public long add(long parent, long child) {
        ArticlePath articlePath = new ArticlePath();
        articlePath.setArticleId1(parent);
        articlePath.setArticleId2(child);
        // Without a generator bean, the mapper insert must fill the key, because that key is what
        // gets returned. With a generator bean, the id is taken from the generator for the named
        // database and the ARTICLE_PATH table, and the row is inserted with that key.
        if (dbGenerateInfoBean == null) {
            articlePathMapper.insert(articlePath);
        } else {
            articlePath.setArticlePathId(dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ARTICLE_PATH));
            articlePathMapper.insertWithPrimaryKey(articlePath);
        }
        return articlePath.getArticlePathId();
    }

    @Override
    @Transactional
    public Long add(long parent, Article article) {
        // The article is inserted first so that its id is available for the link row. Both inserts
        // share one transaction.
        articleMapper.insert(article);
        ArticlePath articlePath = new ArticlePath();
        articlePath.setArticleId1(parent);
        articlePath.setArticleId2(article.getArticleId());
        articlePathMapper.insert(articlePath);
        return articlePath.getArticlePathId();
    }

    @Override
    public TreeNodeModel getTreeNode(long articlePathId) {
        TreeNodeModel child;
        return (child = articlePathMapper.getTreeNode(articlePathId)) != null ? child : null;
    }

    @Override
    public TreeNodeModel getTreeNodeRecursive(long articlePathId) {
        TreeNodeModel childTreeNode = getTreeNode(articlePathId);
        addChildrenRecursive(childTreeNode);
        return childTreeNode;
    }

    private void addChildrenRecursive(TreeNodeModel childTreeNode) {
        // A null node ends the branch without adding children.
        if (childTreeNode != null) {
            List<RecurseBuildTreeModel> nodeChildren = storedProcedureMapper
                    .getNodeChildren(childTreeNode.getArticleData().getArticleId(), Locale.getDefault().getLanguage());
            for (RecurseBuildTreeModel recurseBuildTreeModel : nodeChildren) {
                TreeNodeModel nodeChild = getTreeNode(recurseBuildTreeModel.getArticlePathId());
                childTreeNode.addChild(nodeChild);
                nodeChild.setParent(childTreeNode);
                addChildrenRecursive(nodeChild);
            }
        } else {
            System.out.println();
        }
    }

    @Override
    public TreeNodeModel getPrepaidArticle() {
        // Builds a standalone HotKey node for the prepaid article, with no path id or parent. Its
        // description is the database text keyed "a.#" followed by the article id (for example
        // a.#502), in the default locale's language.
        TreeNodeModel prepaidTreeNode = new TreeNodeModel();
        TreeNodeModelArticleData prepaiArticlePathData = new TreeNodeModelArticleData();
        prepaiArticlePathData.setArticleType(ArticleType.HotKey.getId());
        prepaiArticlePathData.setArticleId(ArticleService.PREPAID_ARTICLE_ID);
        prepaiArticlePathData.setDescription(i18nService.getTextFromDatabase("a.#" + ArticleService.PREPAID_ARTICLE_ID, Locale.getDefault().getLanguage()));
        prepaidTreeNode.setArticleData(prepaiArticlePathData);
        return prepaidTreeNode;
    }
}
