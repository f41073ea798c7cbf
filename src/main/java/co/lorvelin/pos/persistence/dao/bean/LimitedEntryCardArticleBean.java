/*
 * One article offered by a limited-entry card, with its name and number of entries.
 */
package co.lorvelin.pos.persistence.dao.bean;

public class LimitedEntryCardArticleBean {
    private Long articleId;

    private String name;

    /**
     * Boxed and unchecked, so null or negative values pass through.
     */
    private Integer numOfEntry;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumOfEntry() {
        return numOfEntry;
    }

    public void setNumOfEntry(Integer numOfEntry) {
        this.numOfEntry = numOfEntry;
    }
}
