/*
 * Holds the stock tree's filter settings: an archive-folder flag, search text, an advanced filter
 * with its description, and article id lists from supplier and tag filters. It merges the id lists
 * into one inclusion list. getMergedInclusionArticleId builds that list lazily and caches it.
 * Every setter and clear method except setAdvanceFilterDescription drops the cache, so the next
 * call rebuilds it. isResetFilter reads the cache directly, so getMergedInclusionArticleId must
 * have run since the last change.
 */
package co.lorvelin.pos.model.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StockTreeFilterCriteria {
    private boolean includeArchiveFolder = false;
    private String advanceFilterDescription = "";
    /**
     * Null means no advanced filter applies; an empty list is a filter that matches nothing.
     */
    private ArrayList<Long> advanceFilterArticleIds = null;
    private List<Long> suppliedBySupplierArticleIds = null;
    private List<Long> taggedArticleIds = null;
    private String searchText;
    /**
     * Cached merge result; null means it must be rebuilt on the next getMergedInclusionArticleId
     * call.
     */
    private ArrayList<Long> mergedInclusionArticleIds;

    /**
     * An empty list taking part in the merge empties the result, unlike null, which is skipped.
     * For example, tagged set to an empty list gives an empty merged list rather than {-1}.
     * Duplicates in the first list set are kept.
     */
    public ArrayList<Long> getMergedInclusionArticleId() {
        if (mergedInclusionArticleIds == null) {
            mergedInclusionArticleIds = new ArrayList<>();
            // The first id filter set, in the order advance, supplier, tagged, is taken whole and
            // each later one set is intersected with it. Example: advance {1,2,3} with
            // supplier {2,3,4} gives {2,3}.
            boolean filterSet = false;
            for (List<Long> ids : Arrays.asList(this.getAdvanceFilterArticleIds(), suppliedBySupplierArticleIds, taggedArticleIds)) {
                if (ids == null) {
                    continue;
                }
                if (filterSet) {
                    mergedInclusionArticleIds.retainAll(ids);
                } else {
                    mergedInclusionArticleIds.addAll(ids);
                    filterSet = true;
                }
            }
            if (!filterSet) {
                // if not filter simply add "-1"
                mergedInclusionArticleIds.add(-1l);
            }
        }
        return mergedInclusionArticleIds;
    }

    public void setAdvanceFilterArticleIds(String advanceFilterDescription, ArrayList<Long> advanceFilterArticleIds) {
        // Dropping the cache before storing the new list keeps the merged list in step with it.
        this.mergedInclusionArticleIds = null;
        this.setAdvanceFilterDescription(advanceFilterDescription);
        this.advanceFilterArticleIds = advanceFilterArticleIds;
    }


    public void setSuppliedBySupplierArticleIds(List<Long> suppliedBySupplierArticleIds) {
        this.mergedInclusionArticleIds = null;
        this.suppliedBySupplierArticleIds = suppliedBySupplierArticleIds;
    }


    public void setTaggedArticleIds(List<Long> taggedArticleIds) {
        this.mergedInclusionArticleIds = null;
        this.taggedArticleIds = taggedArticleIds;
    }

    public List<Long> getTaggedArticleIds() {
        return this.taggedArticleIds;
    }
    public void clearSuppliedBySupplierArticleIds() {
        this.mergedInclusionArticleIds = null;
        this.suppliedBySupplierArticleIds = null;
    }

    public List<Long> getSuppliedBySupplierArticleIds() {
        return this.suppliedBySupplierArticleIds;
    }

    public void clearTaggedArticleIds() {
        this.mergedInclusionArticleIds = null;
        this.taggedArticleIds = null;
    }

    /**
     * setAdvanceFilterArticleIds also resets the description to an empty string, which
     * isResetFilter treats as blank.
     */
    public void clearAdvancedFilterArticleIds() {
        this.mergedInclusionArticleIds = null;
        this.setAdvanceFilterArticleIds("", null);
    }

    public boolean isIncludeArchiveFolder() {
        return includeArchiveFolder;
    }

    public void setIncludeArchiveFolder(boolean includeArchiveFolder) {
        this.mergedInclusionArticleIds = null;
        this.includeArchiveFolder = includeArchiveFolder;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.mergedInclusionArticleIds = null;
        this.searchText = searchText;
    }

    public ArrayList<Long> getAdvanceFilterArticleIds() {
        return advanceFilterArticleIds;
    }

    public String getAdvanceFilterDescription() {
        return this.advanceFilterDescription;
    }

    /**
     * The description takes no part in the merge, so the cache is kept.
     */
    public void setAdvanceFilterDescription(String advanceFilterDescription) {
        this.advanceFilterDescription = advanceFilterDescription;
    }

    /**
     * True only when the description and search text are blank, the merged list is exactly {-1},
     * and the supplier and tag lists are each null or exactly {-1}. Example: supplier [-1] with
     * the other lists null merges to [-1], so the result is true. The archive flag is not
     * consulted.
     */
    public boolean isResetFilter() {
        if (StringUtils.isNotBlank(this.advanceFilterDescription)) return false;
        if (StringUtils.isNotBlank(this.searchText)) return false;
        if ((this.mergedInclusionArticleIds.size() == 1) &&
                (this.mergedInclusionArticleIds.contains(-1l))) {
            if ((  this.suppliedBySupplierArticleIds == null) ||
                    ((this.suppliedBySupplierArticleIds.size() == 1) &&
                            (this.suppliedBySupplierArticleIds.contains(-1l)))) {
                if ((this.taggedArticleIds == null) ||
                        ((this.taggedArticleIds.size() == 1) &&
                                (this.taggedArticleIds.contains(-1l)))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }
}
