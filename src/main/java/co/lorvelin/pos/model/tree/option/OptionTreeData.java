/*
 * Value held by an option tree entry. It is either a header (header id and description) or a data
 * entry (header id, data id, description and article code suffix), and it carries an edited flag.
 * toString returns the description, so anything that shows the object through toString displays
 * that text.
 */
package co.lorvelin.pos.model.tree.option;

public class OptionTreeData {
    private Integer optionHdrId;
    private Integer optionDataId;
    private String description;
    private String articleCodeSuffix;
    /**
     * Starts false and changes only through setEdited.
     */
    private boolean edited = false;

    public OptionTreeData() {
    }

    /**
     * Leaves the data id and article code suffix null.
     */
    public OptionTreeData(Integer optionHdrId, String description) {
        this.setOptionHdrId(optionHdrId);
        this.setDescription(description);
    }

    /**
     * Each value passes through its setter, so the setters are the single place where fields are
     * assigned.
     */
    public OptionTreeData(Integer optionHdrId, Integer optionDataId, String description, String articleCodeSuffix) {
        this.setOptionHdrId(optionHdrId);
        this.setOptionDataId(optionDataId);
        this.setDescription(description);
        this.setArticleCodeSuffix(articleCodeSuffix);
    }

    public Integer getOptionHdrId() {
        return this.optionHdrId;
    }

    public void setOptionHdrId(Integer optionHdrId) {
        this.optionHdrId = optionHdrId;
    }

    public Integer getOptionDataId() {
        return this.optionDataId;
    }

    public void setOptionDataId(Integer optionDataId) {
        this.optionDataId = optionDataId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null when no description has been set.
     */
    @Override
    public String toString() {
        return this.description;
    }

    public String getArticleCodeSuffix() {
        return this.articleCodeSuffix;
    }

    public void setArticleCodeSuffix(String articleCodeSuffix) {
        this.articleCodeSuffix = articleCodeSuffix;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
