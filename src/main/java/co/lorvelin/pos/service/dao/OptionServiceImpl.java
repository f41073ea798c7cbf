/*
 * Manages option headers, their option values, and the product variation tree, where each option
 * node is an article linked to its parent article by an article path row that names the option.
 * updateProductOption reconciles a product's tree with a new selection: it removes deselected
 * nodes, groups the selection into one level per header, and creates the missing option articles
 * level by level through addNewOption. Several recursive methods follow article path rows from a
 * parent article down to every descendant to rewrite codes, descriptions, prices or reorder
 * levels. Common option combinations are kept as a domain data row plus entity relations pointing
 * at option data ids.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.bean.OptionDataSelectionBeanForCommonVariationCombination;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.DomainDataMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.OptionDataMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.OptionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleExample;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePath;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathExample;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionDataExample;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdrExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lazy makes Spring create this bean on first request rather than at context startup.
 */
@Service
@Lazy
public class OptionServiceImpl implements OptionService {

    @Autowired
    OptionDataMapper optionDataMapper;

    @Autowired
    OptionHdrMapper optionHdrMapper;

    @Autowired
    ArticlePathMapper articlePathMapper;

    @Autowired
    ArticleMapper articleMapper;

    @Autowired
    ArticleService articleService;

    @Autowired
    ArticlePathService articlePathService;

    @Autowired
    TransactionLineMapper transactionLineMapper;

    @Autowired
    DomainDataMapper domainDataMapper;

    @Autowired
    EntityRelationService entityRelationService;

    @Autowired
    private ObjectFactory<TreeNodeModel> treeNodeModelFactory;

    @Autowired
    private I18NService i18nService;

    @Inject
    StockTreeService stockTreeService;

    @Inject
    LicenseService licenseService;

    @Inject
    ArticlePriceService articlePriceService;

    private HashMap<Integer, String> articleCodeSuffixCache = null;

    @Override
    public String getDescription(int optionDataId) {
        // Reads the option row by primary key and returns only its description.
        OptionData optionData = optionDataMapper.selectByPrimaryKey(optionDataId);
        return optionData.getDescription();
    }

    @Override
    public List<OptionData> getOptionDatas() {
        OptionDataExample e = new OptionDataExample();
        // Sorted by description across every header, unlike getOptionDatas(int), which sorts one
        // header's options by SORT_ORDER.
        e.setOrderByClause("DESCRIPTION asc");
        return optionDataMapper.selectByExample(e);
    }

    @Override
    public List<OptionHdr> getOptionHdrs() {
        // A null example carries no criteria, so every header row comes back with no ordering
        // applied.
        return optionHdrMapper.selectByExample(null);
    }

    /*
     * This method deletes the new option data that have been removed. Hence it should be called AFTER the
     * newly selected options have been updated/saved.
     */
    @Transactional
    @Override
    public void updateProductOption(TreeNodeModel articleNodeToBeUpdated, List<OptionTreeData> newSelectedOptions) {
        // Passing false means options missing from the new selection are removed from both the
        // tree and the database.
        updateProductOption(articleNodeToBeUpdated, newSelectedOptions, false);
    }

    @Transactional
    @Override
    public void updateProductOption(TreeNodeModel articleNodeToBeUpdated, List<OptionTreeData> newSelectedOptions, boolean isSelectedOptionTree) {
        // Ids of the new selection, used below to find which existing option nodes were
        // deselected.
        ArrayList<Integer> optionIds = new ArrayList<>();
        for (OptionTreeData data : newSelectedOptions) {
            optionIds.add(data.getOptionDataId());
        }

        // update existing leaf of the product node
        ArrayList<Integer> existingDataIds = new ArrayList<>();
        // collectOptionIds walks the whole subtree, so each option id present at any depth is
        // listed once.
        collectOptionIds(articleNodeToBeUpdated, existingDataIds);

        // for existing node -- delete
        existingDataIds.removeAll(optionIds);
        // When the caller passes true, deselected nodes are kept and the method only adds.
        if (!isSelectedOptionTree) {
            removeOptionNodes(articleNodeToBeUpdated, existingDataIds);
        }

        /*
         * build lists of newly selected options grouped by OptionHdrId in original order e.g. d1 d1 d3 d2 .d1.d3 . d2. etc.
         * need to traverse extracted data to maintain hierarchy e.g. d1(d2(d3))
         */
        if (newSelectedOptions.size() > 0) {
            // The product's header ids in their stored level order; an empty list means the
            // product has no option levels yet.
            ArrayList<Integer> orderedOptionHdrIds = getOptionHdrIdsInOrder(articleNodeToBeUpdated.getArticleData().getArticleId());
            // One inner list per tree level; the group at index i is added at depth i+1 below the
            // product.
            ArrayList<ArrayList<OptionTreeData>> newOptionsToAdd2 = new ArrayList<>();

            if (orderedOptionHdrIds.size() == 0) { /* brand new articles */
                // With no stored order, levels follow the selection's own order and a new group
                // opens whenever the header id changes between neighbours, so headers [3,3,8,8,2]
                // give groups [3,3], [8,8], [2].
                int currentOptionHdrId = newSelectedOptions.get(0).getOptionHdrId();
                ArrayList<OptionTreeData> orderedGroupedOptions = new ArrayList<>();
                newOptionsToAdd2.add(orderedGroupedOptions);
                for (OptionTreeData data : newSelectedOptions) {
                    if (currentOptionHdrId != data.getOptionHdrId()) {
                        orderedGroupedOptions = new ArrayList<>();
                        newOptionsToAdd2.add(orderedGroupedOptions);
                        currentOptionHdrId = data.getOptionHdrId();
                    }
                    orderedGroupedOptions.add(data);
                }
            } else {
                // Records every selection that matched a stored header, so the second pass can
                // pick out the rest.
                ArrayList<OptionTreeData> getNewOptions = new ArrayList<>();
                // Known headers come first, in stored order, each group keeping the selection's
                // order; a stored header with no selected options yields no group, so later groups
                // move up a level.
                for (Integer optionHdrId : orderedOptionHdrIds) {
                    ArrayList<OptionTreeData> orderedGroupedOptions2 = new ArrayList<>();
                    for (OptionTreeData d : newSelectedOptions) {
                        // Comparing intValue on both sides compares values rather than Integer
                        // identity.
                        if (optionHdrId.intValue() == d.getOptionHdrId().intValue()) {
                            orderedGroupedOptions2.add(d);
                            getNewOptions.add(d);
                        }
                    }
    
                    if (orderedGroupedOptions2.size() > 0) {
                        newOptionsToAdd2.add(orderedGroupedOptions2);
                    }
                }
                // Second pass appends selections whose header is not in the stored order as
                // further levels, grouped by runs of equal header id as in the new-article branch.
                int currentHdrId = 0;
                ArrayList<OptionTreeData> currentHdrOptions = null;
                for (OptionTreeData d2 : newSelectedOptions) {
                    // Skips entries already placed in a known-header group.
                    if (!getNewOptions.contains(d2)) {
                        if (currentHdrId != d2.getOptionHdrId()) {
                            currentHdrOptions = new ArrayList<>();
                            newOptionsToAdd2.add(currentHdrOptions);
                            currentHdrId = d2.getOptionHdrId();
                        }
                        currentHdrOptions.add(d2);
                    }
                }
            }

            // The product article's tax class is applied to every new option article.
            Article parentProductArticle = articleMapper.selectByPrimaryKey(articleNodeToBeUpdated.getArticleData()
                    .getArticleId());
            final int taxClassId = parentProductArticle.getTaxClassId();
            // Takes the first row from selectVendorArticleByArticleId, so at least one vendor
            // article must exist or get(0) throws IndexOutOfBoundsException; its tax class goes to
            // every new reorder article.
            Article vendorArticle = articleMapper.selectVendorArticleByArticleId(articleNodeToBeUpdated.getArticleData()
                    .getArticleId()).get(0);
            Article reorder = articleMapper.selectByPrimaryKey(vendorArticle.getArticleId());
            final int reorderTaxClassId = reorder.getTaxClassId();

            ArrayList<TreeNodeModel> optionNodes = null;
            // Levels are processed top-down so that nodes added for level i already exist when
            // level i+1 looks for its parents.
            for (int i = 0; i < newOptionsToAdd2.size(); i++) {
                ArrayList<OptionTreeData> newGroupedOptions = newOptionsToAdd2.get(i);
                optionNodes = new ArrayList<>();
                // The product counts as depth 0, so this gathers the existing option nodes of the
                // current level.
                collectNodesAtDepth(articleNodeToBeUpdated, i + 1, 0, optionNodes);

                // No nodes at this depth means a new level: every option in the group is added
                // under each node of the level above, which for i == 0 is the product node itself.
                if (optionNodes.size() == 0) { // no selections
                    ArrayList<TreeNodeModel> nodes = new ArrayList<>();
                    collectNodesFromLevel(articleNodeToBeUpdated, i, 0, nodes);
                    for (OptionTreeData data : newGroupedOptions) {
                        addNewOptionToAll(nodes, data, taxClassId, reorderTaxClassId, articleNodeToBeUpdated.getCategoryParentDescription());
                    }
                } else {
                    // The first existing node decides the header of this level; a group for a
                    // different header would reorder the levels, so it is rejected, and being
                    // unchecked the exception rolls back the transaction.
                    int parentOptionId = optionNodes.get(0).getOptionId();
                    OptionData existingOptionData = optionDataMapper.selectByPrimaryKey(parentOptionId);
                    if (existingOptionData.getOptionHdrId().intValue() != newGroupedOptions.get(0).getOptionHdrId().intValue()) {
                        throw new OptionServiceException("Changing product option structure is not allowed");
                    }
                    if (i > 0) {
                        // Walks every node one level above this group's depth, across all
                        // branches. Each gets the group's missing
                        // options so that every branch carries the same set. For i == 1 these are
                        // all the first-level option nodes under the product.
                        ArrayList<TreeNodeModel> parentLevelNodes = new ArrayList<>();
                        collectNodesAtDepth(articleNodeToBeUpdated, i, 0, parentLevelNodes);
                        for (TreeNodeModel level1Node : parentLevelNodes) {
                            // existingDataIds is reused as scratch space and reset per parent, so
                            // it holds only that parent's child option ids.
                            existingDataIds.clear(); //reset
                            if(CollectionUtils.isNotEmpty(level1Node.getChildren())){
                                for (TreeNodeModel level2Node : level1Node.getChildren()) {
                                    if (!existingDataIds.contains(level2Node.getOptionId())) {
                                        existingDataIds.add(level2Node.getOptionId());
                                    }
                                }
                            }
                            for (OptionTreeData data : newGroupedOptions) {
                                if (!existingDataIds.contains(data.getOptionDataId())) {
                                    addNewOption(level1Node, data, taxClassId, reorderTaxClassId,  articleNodeToBeUpdated.getCategoryParentDescription());
                                }
                            }
                        }
                    } else {
                        // On the first level all existing option nodes are direct children of the
                        // product, so missing options are added under the product node.
                        existingDataIds.clear(); //reset
                        for (TreeNodeModel node : optionNodes) {
                            if (!existingDataIds.contains(node.getOptionId())) {
                                existingDataIds.add(node.getOptionId());
                            }
                        }

                        for (OptionTreeData data : newGroupedOptions) {
                            if (!existingDataIds.contains(data.getOptionDataId())) {
                                addNewOption(articleNodeToBeUpdated, data, taxClassId, reorderTaxClassId, articleNodeToBeUpdated.getCategoryParentDescription());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Unchecked, so it needs no throws clause and makes the surrounding Transactional method roll
     * back; as a non-static inner class each instance keeps a reference to this service.
     */
    public final class OptionServiceException extends RuntimeException {

        public OptionServiceException(String msg) {
            super(msg);
        }
    }

    // Removes, bottom-up, the option nodes whose option id is in the given list.
    // Returns true when the given node itself was removed.
    private boolean removeOptionNodes(TreeNodeModel parentNode, ArrayList<Integer> existingDataIds)
            throws OptionServiceException {
        // Children are handled first, so their removal is finished before this node's own check.
        if (CollectionUtils.isNotEmpty(parentNode.getChildren())) {
            // Removing through the iterator drops a child from the list during the loop without
            // ConcurrentModificationException.
            for (Iterator<TreeNodeModel> j = parentNode.getChildren().iterator(); j.hasNext();) {
                TreeNodeModel optionNode = j.next();
                if (removeOptionNodes(optionNode, existingDataIds)) {
                    j.remove();
                }
            }
        }

        // The product node has a null option id and is never removed here.
        if (parentNode.getOptionId() != null && existingDataIds.contains(parentNode.getOptionId())) {
            // Any transaction line on this option's article blocks removal, and the exception
            // aborts the whole update.
            TransactionLineExample ex = new TransactionLineExample();
            ex.createCriteria().andArticleIdEqualTo(parentNode.getArticleData().getArticleId());

            if (transactionLineMapper.selectByExample(ex).size() > 0) {
                throw new OptionServiceException("One or more options have transactions. Can not remove options used in transactions.");
            }

            // Deletes the option's article and then the path row that linked it to its parent.
            articleMapper.deleteByPrimaryKey(parentNode.getArticleData().getArticleId());

            articlePathMapper.deleteByPrimaryKey(parentNode.getArticlePathId());

            return true;
        }

        return false;
    }

    /*
     * build a list of selected optionId
     */
    private void collectOptionIds(TreeNodeModel optionNode, ArrayList<Integer> existingDataIds) {
        // Post-order walk; the product node, with a null option id, adds nothing, and an option
        // present under many branches is added only once.
        if (CollectionUtils.isNotEmpty(optionNode.getChildren())) {
            for (TreeNodeModel n : optionNode.getChildren()) {
                collectOptionIds(n, existingDataIds);
            }
        }

        if (optionNode.getOptionId() == null) {
            return;
        }

        if (!existingDataIds.contains(optionNode.getOptionId())) {
            existingDataIds.add(optionNode.getOptionId());
        }
    }

    private void collectNodesAtDepth(TreeNodeModel optionNode, int depth, int currentDepth,
            ArrayList<TreeNodeModel> nodes) {
        // Depth is counted from the node passed with currentDepth 0, so depth 2 from the product
        // returns its grandchildren; branches that end early contribute nothing.
        if (depth == currentDepth) {
            nodes.add(optionNode);
            return;
        }
        currentDepth++;
        if (CollectionUtils.isNotEmpty(optionNode.getChildren())) {
            for (TreeNodeModel n : optionNode.getChildren()) {
                collectNodesAtDepth(n, depth, currentDepth, nodes);
            }
        }
    }

    private void collectNodesFromLevel(TreeNodeModel optionNode, int level, int currentDepth, ArrayList<TreeNodeModel> nodes) {
        // Level 0 yields the start node itself; otherwise each child starts at depth 1, which
        // gives the nodes at depth level below the start node.
        if (level == 0) {
            nodes.add(optionNode);
            return;
        }
        if (CollectionUtils.isNotEmpty(optionNode.getChildren())) {
            for (TreeNodeModel n : optionNode.getChildren()) {
                collectNodesAtDepth(n, level, 1, nodes);
            }
        }
    }

    private void addNewOptionToAll(ArrayList<TreeNodeModel> nodes,
                                   OptionTreeData data,
                                   int taxClassId,
                                   int reorderTaxClassId,
                                   String catDesc) {
        // need to relate new node to parent
        for (TreeNodeModel parent : nodes) {
            // Each parent gets its own option article and path; addNewOption skips any parent
            // already linked to this option.
            addNewOption(parent, data, taxClassId, reorderTaxClassId, catDesc);
        }
    }

    @Override
    public TreeNodeModel addNewOption(TreeNodeModel productAN,
                                      OptionTreeData data,
                                      int taxClassId,
                                      int reorderTaxClassId,
                                      String catDesc) {
        // The parent node's article, which may be the product or an option article one level up;
        // its price becomes the base of the new article.
        Article product = articleService.getArticle(productAN.getArticleData().getArticleId());
        Article vendorArticle;
        Article reorder;

        // Looks for a path from this parent to this option; finding one means nothing is created
        // and null is returned.
        ArticlePathExample ex2 = new ArticlePathExample();
        ex2.createCriteria().andArticleId1EqualTo(productAN.getArticleData().getArticleId())
            .andOptionDataIdEqualTo(data.getOptionDataId());
        List<ArticlePath> ap = articlePathMapper.selectByExample(ex2);

        if (ap.size() == 0) { //this is a new option relationship that we don't already have.
            Article newArticle = new Article();
            // Description is the parent node's string form, ": " and the option's description.
            newArticle.setDescription(productAN + ": " + data.getDescription());
            newArticle.setCategoryDescription(catDesc);
            newArticle.setTaxClassId(taxClassId);
            // Code is the parent's code followed by the option suffix, a blank suffix adding
            // nothing; "TSH" with "-RED" gives "TSH-RED".
            newArticle.setArticleCode(productAN.getArticleData().getArticleCode()
                    + (StringUtils.isBlank(data.getArticleCodeSuffix()) ? "" : data.getArticleCodeSuffix()));
            newArticle.setArticleTypeId(ArticleType.OptionArticle.getId());

            // Price is the parent's price plus its price adjustment, each treated as zero when
            // null; 10.00 and 1.50 give 11.50.
            BigDecimal costPrice = new BigDecimal("0.00");
            if (product.getPrice() != null) {
                costPrice = costPrice.add(product.getPrice());
            }

            if (product.getPriceAdjustment() != null) {
                costPrice = costPrice.add(product.getPriceAdjustment());
            }
            newArticle.setPrice(costPrice);

            // Re-reads the parent article to reach its primary reorder article, which serves as
            // the template for the new reorder article's description, price and vendor.
            vendorArticle = articleMapper.selectByPrimaryKey(productAN.getArticleData().getArticleId());
            reorder = articleMapper.selectByPrimaryKey(vendorArticle.getPrimaryReorderArticleId());

            Article reorderArticle = new Article();
            reorderArticle.setDescription(reorder.getDescription() + ": " + data.getDescription());
            reorderArticle.setPrice(reorder.getPrice());
            reorderArticle.setVendorId(reorder.getVendorId());
            reorderArticle.setArticleTypeId(reorder.getArticleTypeId());
            reorderArticle.setArticleTypeId(ArticleType.OptionArticle.getId());
            // The tax class comes from the caller's reorderTaxClassId, not from the template.
            reorderArticle.setTaxClassId(reorderTaxClassId);

            // articleService.add creates the option article and its reorder article under the
            // parent node and returns its result.
            return articleService.add(productAN, data.getOptionDataId(), newArticle, reorderArticle);

        }
        return null;
    }

    @Override
    @Transactional
    public void recodeOptions(long articleId1, String articleCode) {
        // Rebuilds the codes of the whole option subtree below articleId1 from the given base
        // code.
        recodeChildArticleCodes(articleId1, articleCode);
    }

    private void recodeChildArticleCodes(long articleId1, String parentArticleCode) {
        // Child path rows of this article, each joined with its option data and child article.
        final List<ArticlePath> childOptions = articlePathMapper.getChildArticleAndOptionData(articleId1, null);
        for (ArticlePath a : childOptions) {
            // Each child's code is the parent's code plus its option suffix when that suffix is
            // not blank.
            String code = parentArticleCode;

            if (StringUtils.isNotBlank(a.getOptionData().getArticleCodeSuffix())) {
                code = code + a.getOptionData().getArticleCodeSuffix();
            }

            // Writes only when the code changed, but still recurses, so deeper levels are checked
            // even when this one is already right; parent "TSH2" and suffix "-L" turn "TSH-L" into
            // "TSH2-L", and its children then build on "TSH2-L".
            if (!code.equals(a.getArticle2().getArticleCode())) {
                Article articleRecord = new Article();
                articleRecord.setArticleId(a.getArticleId2());
                articleRecord.setArticleCode(code);
                articleMapper.updateByPrimaryKeySelective(articleRecord);
            }
            recodeChildArticleCodes(a.getArticleId2(), code);
        }
    }

    @Override
    @Transactional
    public void updateBasePrice(long articleId1, BigDecimal price) {
        // Pushes the same base price to every descendant option article of articleId1.
        recurseUpdateBasePrice(articleId1, price);
    }
    
    @Transactional
    private void recurseUpdateBasePrice(long articleId1, BigDecimal basePrice) {
        final List<ArticlePath> options = articlePathMapper.getChildArticleAndOptionData(articleId1, null);
        // The site and its type are read again at every recursion level.
        Site site = licenseService.getPosSite();
        SiteType siteType = SiteType.getType(site.getSiteTypeDomainId());
        
        for (ArticlePath opt : options) {
            // Site types that only allow site prices get a per-site price for each descendant;
            // otherwise the article's own price is written, and only when it differs.
            if (siteType.allowSetSitePriceOnly()) {
                articlePriceService.setPrice(opt.getArticleId2(), site.getSiteId(), basePrice);
            } else if(basePrice.compareTo(opt.getArticle2().getPrice()) != 0) {
                Article a = new Article();
                a.setArticleId(opt.getArticleId2());
                a.setPrice(basePrice);
                articleMapper.updateByPrimaryKeySelective(a);
            }
            
            // Descendants all receive the same base price, not their parent's price plus an
            // adjustment.
            recurseUpdateBasePrice(opt.getArticleId2(), basePrice);
        }
    }

    @Override
    public int addOptionHdr(String optionHdrDescription) {
        OptionHdr optionHdr = new OptionHdr();
        optionHdr.setOptionHdrDescription(optionHdrDescription);
        // The new id is read back from the inserted object, so the mapper's insert must fill in
        // the generated key.
        optionHdrMapper.insert(optionHdr);
        return optionHdr.getOptionHdrId();
    }

    @Override
    public OptionHdr addOptionHdr1(String optionHdrDescription) {
    	// Same insert as addOptionHdr, returning the whole header instead of its id.
    	OptionHdr optionHdr = new OptionHdr();
        optionHdr.setOptionHdrDescription(optionHdrDescription);
        optionHdrMapper.insert(optionHdr);
        return optionHdr;
	}
    
    @Override
    public void update(OptionHdr ot) {
        // Selective update writes only the non-null fields of the given header.
        optionHdrMapper.updateByPrimaryKeySelective(ot);
    }

    @Override
    public OptionData addOptionData(int optionHdrId, String optionDataDescription, String articleCodeSuffix) {
        OptionData optionData = new OptionData();
        optionData.setOptionHdrId(optionHdrId);
        optionData.setDescription(optionDataDescription);
        optionData.setArticleCodeSuffix(articleCodeSuffix);
        // Returns the inserted row, whose id depends on the mapper filling in the generated key.
        optionDataMapper.insert(optionData);
        return optionData;
    }

    @Override
    public void update(OptionTreeData ot) {
        // A null option data id marks the tree entry as a header, so the description goes to the
        // header row; otherwise it goes to the option row.
        if (ot.getOptionDataId() == null) {
            OptionHdr optionHdr = new OptionHdr();
            optionHdr.setOptionHdrId(ot.getOptionHdrId());
            optionHdr.setOptionHdrDescription(ot.getDescription());
            optionHdrMapper.updateByPrimaryKeySelective(optionHdr);
        } else {
            OptionData optionData = new OptionData();
            optionData.setOptionDataId(ot.getOptionDataId());
            optionData.setDescription(ot.getDescription());
            optionDataMapper.updateByPrimaryKeySelective(optionData);
        }
    }

    @Override
    public boolean delete(OptionTreeData ot) {
        boolean ok = true;

        // For a header, refusal comes first: if any of its options is used by any article path,
        // nothing is deleted and false is returned.
        if (ot.getOptionDataId() == null) {
            List<OptionData> list = getOptionDatas(ot.getOptionHdrId());
            List<Integer> optionIds = new ArrayList<>();
            for (OptionData d : list) {
                optionIds.add(d.getOptionDataId());
            }

            ArticlePathExample ex = new ArticlePathExample();
            ex.createCriteria().andOptionDataIdIn(optionIds);
            if (articlePathMapper.countByExample(ex) > 0L) {
                ok = false;
            }

            if (ok) {
                // Deletes the header and then every option row that belongs to it.
                optionHdrMapper.deleteByPrimaryKey(ot.getOptionHdrId());
                OptionDataExample optionDataEx = new OptionDataExample();
                optionDataEx.createCriteria().andOptionHdrIdEqualTo(ot.getOptionHdrId());
                optionDataMapper.deleteByExample(optionDataEx);
            }
        } else {
            // For a single option, deletion happens only when no article path uses it.
            ArticlePathExample ex2 = new ArticlePathExample();
            ex2.createCriteria().andOptionDataIdEqualTo(ot.getOptionDataId());
            if (articlePathMapper.countByExample(ex2) > 0L) {
                ok = false;
            }

            if (ok) {
                optionDataMapper.deleteByPrimaryKey(ot.getOptionDataId());
            }
        }

        return ok;
    }

    @Override
    public void update(OptionData o) {
        optionDataMapper.updateByPrimaryKeySelective(o);
    }

    @Override
    public boolean delete(OptionData ot) {
        // Returns false and deletes nothing when any article path still uses the option.
        boolean ok = true;
        ArticlePathExample ex2 = new ArticlePathExample();
        ex2.createCriteria().andOptionDataIdEqualTo(ot.getOptionDataId());
        if (articlePathMapper.countByExample(ex2) > 0L) {
            ok = false;
        }

        if (ok) {
            optionDataMapper.deleteByPrimaryKey(ot.getOptionDataId());
        }

        return ok;
    }

    @Override
    public List<OptionData> getOptionDatas(int optionHdrId) {
        final OptionDataExample e = new OptionDataExample();
        e.createCriteria().andOptionHdrIdEqualTo(optionHdrId);
        // Options of one header in their configured sort order.
        e.setOrderByClause(" SORT_ORDER asc");
        return optionDataMapper.selectByExample(e);
    }

    @Override
    @Transactional
    public void renameOptioinArticleCodeSuffix(int optionDataId, String newSuffix) {
        final OptionData optionData = optionDataMapper.selectByPrimaryKey(optionDataId);
        String oldSuffix = optionData.getArticleCodeSuffix();
        
        // A null old suffix is treated as empty, so every code matches it and the new suffix is
        // simply appended.
        if(oldSuffix == null)
            oldSuffix = "";

        // Path rows using this option under any parent article.
        final List<ArticlePath> childOptions = articlePathMapper.getChildArticleAndOptionData(null, optionData.getOptionDataId());
        for (final ArticlePath ap : childOptions) {
            final String currentCode = ap.getArticle2().getArticleCode();
            if (StringUtils.isBlank(currentCode)) {
                continue;
            }

            // Compares the tail of the code, as long as the old suffix, with that suffix;
            // "TSH-RED" with old "-RED" and new "-R" becomes "TSH-R". A code shorter than the old
            // suffix makes substring throw StringIndexOutOfBoundsException.
            String lastPart = currentCode.substring(currentCode.length() - oldSuffix.length(), currentCode.length());
            if (lastPart.equals(oldSuffix)) {
                final String prefix = currentCode.substring(0, currentCode.length() - oldSuffix.length());
                final String newCode = prefix + newSuffix;
                final Article article = ap.getArticle2();

                article.setArticleCode(newCode);
                // Full-row update of the article as loaded by the join, with only the code
                // changed.
                articleMapper.updateByPrimaryKey(article);
                // Descendant codes are rebuilt from the new code using their own option suffixes.
                recodeChildArticleCodes(article.getArticleId(), newCode);
            }
        }
        // The option's stored suffix is saved after all affected codes are rewritten.
        optionData.setArticleCodeSuffix(newSuffix);
        optionDataMapper.updateByPrimaryKey(optionData);
    }

    @Override
    @Transactional
	public void recodeOptioinArticleCode(int optionDataId) {
    	final OptionData optionData = optionDataMapper.selectByPrimaryKey(optionDataId);
    	// defaultString turns a null suffix into an empty one.
    	final String optioanSuffix = StringUtils.defaultString(optionData.getArticleCodeSuffix());
    	// Suffix cache keyed by option id, seeded with this option so the recursion needs no query
    	// for it.
    	final HashMap<Integer, String> suffixByOptionId = new HashMap<Integer, String>();
    	
    	suffixByOptionId.put(optionDataId, optioanSuffix);
    	// Each row carries PARENT_ARTICLE_CODE and PRODUCT_ARTICLE_ID; the cast below requires
    	// that id to come back as a Long.
    	final List<HashMap<String, Object>> codes = articlePathMapper.selectParentArticleCode(optionDataId);
    	
    	for(final HashMap<String, Object> data : codes){
    		final String parentCode = (String) data.get("PARENT_ARTICLE_CODE");
    		final long parentArticleId = (Long) data.get("PRODUCT_ARTICLE_ID");
    		final Article parentArticle = new Article();
    		parentArticle.setArticleId(parentArticleId);
    		// The article with PRODUCT_ARTICLE_ID gets the parent code plus this option's suffix.
    		final String newCode = parentCode + optioanSuffix;
    		
    		parentArticle.setArticleCode(newCode);
    		articleMapper.updateByPrimaryKeySelective(parentArticle);
    		recurseRecodeChildOptioinArticleCode(parentArticleId, newCode, suffixByOptionId);
    	}
	}
    
    @Transactional
    private void recurseRecodeChildOptioinArticleCode(long articleId, 
    		final String newCode,
    		final HashMap<Integer, String> suffixByOptionId){
    	// Unlike recodeChildArticleCodes, every child code is written whether or not it changed.
    	final ArticlePathExample e = new ArticlePathExample();
    	
    	e.createCriteria().andArticleId1EqualTo(articleId);
    	
    	final List<ArticlePath> ap =  articlePathMapper.selectByExample(e);
    	
    	for(final ArticlePath parent : ap){
    		final long childArticleId = parent.getArticleId2();
    		final int optionId = parent.getOptionDataId();
    		
    		// The first sight of an option id costs one query; a null suffix is still cached,
    		// since containsKey sees the key.
    		if(!suffixByOptionId.containsKey(optionId))
    			suffixByOptionId.put(optionId, optionDataMapper.selectByPrimaryKey(optionId).getArticleCodeSuffix());

    		final String suffix = StringUtils.defaultString(suffixByOptionId.get(optionId));
    		final Article childArticle = new Article();
    		childArticle.setArticleId(childArticleId);
    		// Child code is this level's code plus the child option's suffix, a null suffix adding
    		// nothing.
    		final String childArticleCode = newCode + suffix;
    		
    		childArticle.setArticleCode(childArticleCode);
    		articleMapper.updateByPrimaryKeySelective(childArticle);
    		recurseRecodeChildOptioinArticleCode(childArticleId, childArticleCode, suffixByOptionId);
    	}
    }
    
    @Override
    public OptionTreeData getOptionDataAddIfNotExist(String optionHdrDescription, String optionDataDescription) {
        // Finds the header by exact description, using the first if several match, and inserts one
        // if none does.
        OptionHdrExample e = new OptionHdrExample();
        e.createCriteria().andOptionHdrDescriptionEqualTo(optionHdrDescription);
        List<OptionHdr> oh = optionHdrMapper.selectByExample(e);
        Integer optionHdrId;
        if (oh.size() > 0) {
            optionHdrId = oh.get(0).getOptionHdrId();
        } else {
            OptionHdr h = new OptionHdr();
            h.setOptionHdrDescription(optionHdrDescription);
            optionHdrMapper.insert(h);
            optionHdrId = h.getOptionHdrId();
        }

        OptionDataExample e2 = new OptionDataExample();
        // Then finds the option by description within that header, inserting it when absent.
        e2.createCriteria().andOptionHdrIdEqualTo(optionHdrId).andDescriptionEqualTo(optionDataDescription);
        List<OptionData> odList = optionDataMapper.selectByExample(e2);
        Integer optionDataId;
        // Stays null for a newly inserted option, because no suffix is set on it.
        String odSuffix = null;
        if (odList.size() > 0) {
            optionDataId = odList.get(0).getOptionDataId();
            odSuffix = odList.get(0).getArticleCodeSuffix();
        } else {
            OptionData d = new OptionData();
            d.setOptionHdrId(optionHdrId);
            d.setDescription(optionDataDescription);
            optionDataMapper.insert(d);

            optionDataId = d.getOptionDataId();
        }
        return new OptionTreeData(optionHdrId, optionDataId, optionDataDescription, odSuffix);
    }

    @Override
    public OptionTreeData getOptionTreeData(int optionDataId) {
        // Builds the tree entry from the stored header id, description and suffix of the option.
        OptionData data = optionDataMapper.selectByPrimaryKey(optionDataId);
        return new OptionTreeData(data.getOptionHdrId(), optionDataId, data.getDescription(), data.getArticleCodeSuffix());
    }

    @Override
    public boolean delete(OptionHdr ot) {
        // Tries to delete each option of the header; options used by article paths stay, while the
        // unused ones are still deleted.
        OptionDataExample ex = new OptionDataExample();
        ex.createCriteria().andOptionHdrIdEqualTo(ot.getOptionHdrId());
        List<OptionData> list = optionDataMapper.selectByExample(ex);
        boolean deleted = true;
        for (OptionData d : list) {
            if (!delete(d))
                deleted = false;
        }

        // The header goes only when every option was deleted; otherwise it remains with its used
        // options and false is returned.
        if (deleted) {
            optionHdrMapper.deleteByPrimaryKey(ot.getOptionHdrId());
            return true;
        }

        return false;
    }

    @Override
    public OptionData getOptionData(int optionDataId) {
        return optionDataMapper.selectByPrimaryKey(optionDataId);
    }

    private ArrayList<Integer> getOptionHdrIdsInOrder(long articleId) {
        // One row whose keys OPTION_HDR_ID1, OPTION_HDR_ID2 and so on hold the header of each
        // level.
        HashMap<String, Integer> option = optionDataMapper.selectArticleOptionHdrIdInOrder(articleId);
        final int max = 6;
        ArrayList<Integer> optionHdrIds = new ArrayList<>();

        if (option != null) {
            // With max 6, keys 1 to 5 are read; reading stops at the first missing or null key, so
            // {1:4, 2:9, 3:null} gives [4, 9] and a null row gives an empty list.
            for (int i = 1; i < max; i++) {
                String key = "OPTION_HDR_ID".concat(String.valueOf(i));
                if (!option.containsKey(key))
                    break;

                if (option.get(key) == null)
                    break;

                optionHdrIds.add(option.get(key));
            }
        }

        return optionHdrIds;
    }

    @Override
    @Transactional
    public void updateOptionsDescription(long articleId, String articleDescription, Long brandDomainDataId) {
        // Renames and rebrands every descendant option article from the product's new description.
        recurseUpdateOptionsDescription(articleId, articleDescription, brandDomainDataId);
    }

    /**
     * Recursively update child option descriptions to have the new parent article description as prefix
     * @param articleId
     * @param articleDescription
     * @param brandDomainDataId
     */
    @Transactional
    private void recurseUpdateOptionsDescription(long articleId, final String articleDescription, Long brandDomainDataId) {
        final ArticlePathExample e = new ArticlePathExample();

        e.createCriteria().andArticleId1EqualTo(articleId);

        final List<ArticlePath> ap = articlePathMapper.selectByExample(e);

        for (final ArticlePath parent : ap) {
            final long childArticleId = parent.getArticleId2();
            final int optionId = parent.getOptionDataId();
            // One query per path row to read the option's description.
            final String optioanDescription = optionDataMapper.selectByPrimaryKey(optionId).getDescription();
            // "Shirt" and "Red" give "Shirt: Red", and that child's children then become "Shirt:
            // Red: Large" and so on.
            final String childArticleName = articleDescription + ": " + optioanDescription;
            final Article childArticle = new Article();
            childArticle.setArticleId(childArticleId);

            childArticle.setDescription(childArticleName);
            // A null brand is skipped by the selective update, leaving each stored brand as it
            // was.
            childArticle.setBrandDomainId(brandDomainDataId);
            articleMapper.updateByPrimaryKeySelective(childArticle);
            recurseUpdateOptionsDescription(childArticleId, childArticleName, brandDomainDataId);
        }
    }

    @Override
    public Integer addOrUpdateCommonOptionCombination(Integer domainDataId, String description,
            List<Integer> optionDataIds) {
        final HashMap<Integer, Long> relationMap = new HashMap<Integer, Long>();
        // A null or zero id means a new combination: a domain data row of the common combination
        // type is inserted and its generated id used.
        if (domainDataId == null || domainDataId == 0) {
            DomainData domainData = new DomainData();
            domainData.setDomainDescription(description);
            domainData.setDomainTypeId(DomainDataService.COMMON_OPTION_COMBINATION_TYPE);
            domainDataMapper.insert(domainData);
            domainDataId = domainData.getDomainDataId();
        } else {
            for (EntityRelation relation : entityRelationService.get(domainDataId,
                    EntityRelationService.EntityRelationClassficiation.DomainDataOptionData.id)) {
                // Maps each related option id to the id of its relation row.
                relationMap.put(relation.getEntityId2().intValue(), relation.getEntityRelationId());
            }
        }

        // For a new combination the map is empty, so nothing is removed and every given option is
        // added.
        for (Integer key : relationMap.keySet()) {
            if( !optionDataIds.contains(key)) {
                // Relations for options no longer in the list are removed by relation id.
                entityRelationService.removeByPrimaryKey(relationMap.get(key));
            }
        }
        
        for (Integer optionDataId : optionDataIds) {
            //don't add if it already exists
            if(!relationMap.containsKey(optionDataId)){
                entityRelationService.add(domainDataId, optionDataId,
                        EntityRelationService.EntityRelationClassficiation.DomainDataOptionData.id, null);
            }
        }
        

        return domainDataId;
    }

    @Override
    public String getCommonOptionCombinationDescription(int domainDataId) {
        StringBuilder sb = new StringBuilder();
        sb.append(i18nService.getMessageForPos("Include") + ": ");        
        List<EntityRelation> list = entityRelationService.get(domainDataId,
                EntityRelationService.EntityRelationClassficiation.DomainDataOptionData.id);

        return null;
    }
    
    @Override
    public List<OptionDataSelectionBeanForCommonVariationCombination> 
             getOptionDataSelectionBeanForCommonVariationCombination(int optionHdrId) {
        List<OptionDataSelectionBeanForCommonVariationCombination> beans = new ArrayList<OptionDataSelectionBeanForCommonVariationCombination>();
        // One bean per option of the header, in SORT_ORDER, carrying only description and id; a
        // header with no options gives an empty list.
        List<OptionData> optionDataList = getOptionDatas(optionHdrId);
        OptionDataSelectionBeanForCommonVariationCombination combo = null;
        for (OptionData optionData : optionDataList) {
            combo = new OptionDataSelectionBeanForCommonVariationCombination();
            combo.setOptionDataDescription(optionData.getDescription());
            combo.setOptionDataId(optionData.getOptionDataId());
            beans.add(combo);
        }
        return beans;
    }
    
    @Override
    public List<Integer> getSelectedOptionIdsForCommonOptionCombination(int domainDataId) {
        List<EntityRelation> optionDataList = entityRelationService.get(domainDataId,
                EntityRelationService.EntityRelationClassficiation.DomainDataOptionData.id);
        List<Integer> optionIds = new ArrayList<Integer>();
        for (EntityRelation relation : optionDataList) {
            // The relation's second entity id is the option data id, narrowed from long to int.
            optionIds.add(Integer.valueOf(relation.getEntityId2().intValue()));
        }
        return optionIds;
    }
    
    @Override
    public void deleteCommonOptionCombination(int domainDataId) {
        // Deletes the combination's domain row and all its option relations.
        domainDataMapper.deleteByPrimaryKey(domainDataId);
        entityRelationService.remove(domainDataId, EntityRelationService.EntityRelationClassficiation.DomainDataOptionData.id);
    }

    @Override
    public List<Integer> getOptionHdrId(List<Integer> optionDataIds) {
        List<Integer> optionHdrs = new ArrayList<Integer>();
        // Returns distinct header ids in first-seen order; options 11 and 12 of header 3 and
        // option 20 of header 5 give [3, 5].
        for (Integer optionId : optionDataIds) {
            OptionData optionData = optionDataMapper.selectByPrimaryKey(optionId);
            int hdrId = optionData.getOptionHdrId();
            // The int is boxed for contains, so the check compares values.
            if(!optionHdrs.contains(hdrId)){
                optionHdrs.add(Integer.valueOf(hdrId));
            }
        }
        return optionHdrs;
    }

    @Override
    public OptionHdr getOptionHdr(int optionHdrId) {
        // Plain lookup by primary key.
        return optionHdrMapper.selectByPrimaryKey(optionHdrId);
    }

    @Override
    public List<OptionData> getChildOptionDatas(final TreeNodeModel parent) {
        // Keying by option id drops options repeated across branches; the result follows HashMap
        // iteration order, not tree order.
        final HashMap<Integer, OptionData> collection = new HashMap<Integer, OptionData>();

        collectChildOptionDatas(parent, collection);
        return new ArrayList<OptionData>(collection.values());
    }

    private void collectChildOptionDatas(final TreeNodeModel parent, final HashMap<Integer, OptionData> collection) {
        // Looks up all children of a level before descending; the start node's own option is not
        // included.
        if (CollectionUtils.isNotEmpty(parent.getChildren())) {
            for (TreeNodeModel n : parent.getChildren()) {
                // Queries an option only the first time its id is seen.
                if (!collection.containsKey(n.getOptionId())) {
                    final OptionData node = optionDataMapper.selectByPrimaryKey(n.getOptionId());
                    collection.put(n.getOptionId(), node);
                }
            }
            for (TreeNodeModel n : parent.getChildren()) {
                collectChildOptionDatas(n, collection);
            }
        }
    }

    @Override
    @Transactional
    public void cascadeMinMax(final TreeNodeModel productArticleNode, int optionDataId) {
        // The product article's min and max reorder levels are the values copied down the tree.
        Article product = articleMapper.selectByPrimaryKey(Long.valueOf((productArticleNode.getArticleId())));
        cascadeMinMaxFiltered(productArticleNode, product, optionDataId);
    }

    private void cascadeMinMaxFiltered(TreeNodeModel parent, Article master, int optionDataId) {
        if (CollectionUtils.isNotEmpty(parent.getChildren())) {
            for (TreeNodeModel n : parent.getChildren()) {
                // An id of zero or less selects every option node, otherwise only nodes with that
                // option; child option ids must be non-null for intValue.
                if (optionDataId <= 0 || optionDataId == n.getOptionId().intValue()) {
                    applyMinMaxToLeaves(n, master);
                }
                // Recursion continues below matches too, so deeper nodes with the same option are
                // also handled.
                cascadeMinMaxFiltered(n, master, optionDataId);
            }
        }
    }

    /**
     * Copies the master's min/max reorder levels to every leaf below the given node.
     * 
     * @param parent
     * @param master
     */
    private void applyMinMaxToLeaves(final TreeNodeModel parent, final Article master) {
        // A null child list marks a leaf; an empty list is treated as a branch with nothing below.
        if (parent.getChildren() == null) {
            final Article node = new Article();

            node.setArticleId(parent.getArticleId());
            node.setMinReorderLevel(master.getMinReorderLevel());
            node.setMaxReorderLevel(master.getMaxReorderLevel());

            // Skips the write when the master has neither level; a selective update leaves a null
            // level unchanged.
            if (node.getMinReorderLevel() != null || node.getMaxReorderLevel() != null) {
                articleMapper.updateByPrimaryKeySelective(node);
            }
        } else {
            for (TreeNodeModel n2 : parent.getChildren()) {
                applyMinMaxToLeaves(n2, master);
            }
        }
    }

    /*
     * ex stands for example
     */
    
    @Override
    public void cascadePurchasePrice(final long articleId, final BigDecimal price) throws Exception {
        // Looks up the article by id to get its vendor and the article it reorders for.
        ArticleExample ex = new ArticleExample();
        ex.createCriteria().andArticleIdEqualTo(articleId);
        List<Article> articles = articleMapper.selectByExample(ex);

        // No matching article means nothing is changed.
        if (articles.size() > 0) {
         int vendorId = articles.get(0).getVendorId();
            // The first active stock tree node for the article this one reorders for; it and its
            // whole subtree are walked.
            TreeNodeModel root = stockTreeService.findFirstTreeNode(StockTreeService.TreeRoot.ActiveStockTree, articles.get(0).getReorderForArticleId());
            
            new TreeWalker(root).visitThisAndAllChildren(new Visitor() {
                @Override
                public void visit(VisitedElement visitedElement) throws Exception {
                    // The root node is skipped, so only its descendants are priced.
                    if (visitedElement.equals(root)) {
                        return;
                    }
                    
                    final TreeNodeModel node = (TreeNodeModel) visitedElement;                   

                    // The same example is reused, so clear drops the criteria of the first lookup
                    // and of the previous visit.
                    ex.clear();
                    // Every article of the same vendor that reorders for this node's article gets
                    // the new purchase price.
                    ex.createCriteria().andReorderForArticleIdEqualTo(node.getArticleId()).andVendorIdEqualTo(vendorId);
                    final Article record = new Article();
                    record.setPrice(price);
                    articleMapper.updateByExampleSelective(record, ex);
                }
            });
        }
    }
}
