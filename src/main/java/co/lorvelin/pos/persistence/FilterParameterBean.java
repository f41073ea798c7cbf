/*
 * Holds the tree filter options as a mutable bean: a FILTER type, site and brand ids, a reverse
 * flag and an archive-folder flag, each private and reached only through its getter and setter.
 */
package co.lorvelin.pos.persistence;

import co.lorvelin.pos.service.dao.DnDTreeFilterBuilderService;

/**
 * Filter options for the tree filter builder; siteId, brandId and type stay null until set, and
 * both flags default to false.
 */
public class FilterParameterBean {

	private DnDTreeFilterBuilderService.FILTER type = null;
	private Integer siteId = null;
    /**
     * The accessors drop the "is" prefix, so bean tools see this as the boolean property
     * "reverse".
     */
    private boolean isReverse = false;
    private boolean includeArchiveFolder = false;
    /**
     * It has no initializer but still starts as null, like siteId, because it is an Integer.
     */
    private Integer brandId;

	public FilterParameterBean() {

	}
    
	public Integer getSiteId() {
		return siteId;
	}

	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}

    @Override
	public String toString() {
		return null;
	}

	public boolean isReverse() {

		return isReverse;
	}

	public void setReverse(boolean isReverse) {

		this.isReverse = isReverse;
	}

	public DnDTreeFilterBuilderService.FILTER getType() {

		return type;
	}

	public void setType(DnDTreeFilterBuilderService.FILTER type) {

		this.type = type;
	}

    public boolean isIncludeArchiveFolder() {

        return includeArchiveFolder;
    }

    public void setIncludeArchiveFolder(boolean includeArchiveFolder) {

        this.includeArchiveFolder = includeArchiveFolder;
    }
    
    public Integer getBrandId() {

        return brandId;
    }

    
    public void setBrandId(Integer brandId) {

        this.brandId = brandId;
    }

}
