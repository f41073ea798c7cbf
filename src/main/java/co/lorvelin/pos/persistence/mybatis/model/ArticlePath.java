/*
 * Links two articles through an option value as a mutable bean. articleId1 and articleId2 hold the
 * article ids and optionDataId holds the option, while article2 and optionData can carry the
 * loaded objects. The id fields and the object fields are set separately and are not kept in step,
 * and there is no object field for the first article.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ArticlePath {
    private Long articlePathId;

    private Long articleId1;

    private Long articleId2;

    private Integer optionDataId;

    /**
     * May be null even when articleId2 is set, so check it before dereferencing.
     */
    private Article article2;
    
    private OptionData optionData;
    
    public Long getArticlePathId() {
        return articlePathId;
    }

    public void setArticlePathId(Long articlePathId) {
        this.articlePathId = articlePathId;
    }

    public Long getArticleId1() {
        return articleId1;
    }

    public void setArticleId1(Long articleId1) {
        this.articleId1 = articleId1;
    }

    public Long getArticleId2() {
        return articleId2;
    }

    public void setArticleId2(Long articleId2) {
        this.articleId2 = articleId2;
    }

    public Integer getOptionDataId() {
        return optionDataId;
    }

    public void setOptionDataId(Integer optionDataId) {
        this.optionDataId = optionDataId;
    }

	public Article getArticle2() {
		return article2;
	}

	public void setArticle2(Article article2) {
		this.article2 = article2;
	}

	public OptionData getOptionData() {
		return optionData;
	}

	public void setOptionData(OptionData optionData) {
		this.optionData = optionData;
	}
     
    
}
