/*
 * Holds one localized text entry: a numeric text id, a code, language and country strings, and the
 * text itself. Each getter returns its field and each setter assigns it directly, with no
 * validation or defaults, so every field may be null.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class I18n {
    private Integer textId;

    private String code;

    private String language;

    private String country;

    private String text;

    public Integer getTextId() {
        return textId;
    }

    public void setTextId(Integer textId) {
        this.textId = textId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
