/*
 * Holds expiry settings for one article as a mutable bean, linked to the article through
 * articleId. It keeps an expiry period with its unit, a calculation method, and a warning period
 * with its own unit, all stored as Short codes.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ArticleAdditionalInfo {
    private Long articleAdditionalInfoId;

    private Long articleId;

    /**
     * Each period means something only together with its unit field. The two are set separately,
     * and this class does not require both to be present.
     */
    private Short expPeriod;

    private Short expPeriodUnit;

    private Short expCalcMethod;

    private Short expWarnPeriod;

    private Short expWarnPeriodUnit;

    public Long getArticleAdditionalInfoId() {
        return articleAdditionalInfoId;
    }

    public void setArticleAdditionalInfoId(Long articleAdditionalInfoId) {
        this.articleAdditionalInfoId = articleAdditionalInfoId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Short getExpPeriod() {
        return expPeriod;
    }

    public void setExpPeriod(Short expPeriod) {
        this.expPeriod = expPeriod;
    }

    public Short getExpPeriodUnit() {
        return expPeriodUnit;
    }

    public void setExpPeriodUnit(Short expPeriodUnit) {
        this.expPeriodUnit = expPeriodUnit;
    }

    public Short getExpCalcMethod() {
        return expCalcMethod;
    }

    public void setExpCalcMethod(Short expCalcMethod) {
        this.expCalcMethod = expCalcMethod;
    }

    public Short getExpWarnPeriod() {
        return expWarnPeriod;
    }

    public void setExpWarnPeriod(Short expWarnPeriod) {
        this.expWarnPeriod = expWarnPeriod;
    }

    public Short getExpWarnPeriodUnit() {
        return expWarnPeriodUnit;
    }

    public void setExpWarnPeriodUnit(Short expWarnPeriodUnit) {
        this.expWarnPeriodUnit = expWarnPeriodUnit;
    }
}
