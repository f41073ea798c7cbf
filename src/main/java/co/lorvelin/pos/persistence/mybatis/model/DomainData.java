/*
 * Serializable lookup entry: an id, a description, a type id, an activation flag held as a string,
 * three typed value slots and a translated description. toString returns the plain description, so
 * anything that prints the object as text shows that description.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class DomainData implements Serializable {
    private Integer domainDataId;

    private String domainDescription;

    private Integer domainTypeId;

    /**
     * The activation flag is a free-form String; no values are interpreted or checked here.
     */
    private String activate;

    /**
     * The three value slots have different types (decimal, integer, string) and are unrelated in
     * this class. Any of them may be null.
     */
    private BigDecimal domainValue1;

    private Integer domainValue2;

    private String domainValue3;

    private String i18nDescription;

    public Integer getDomainDataId() {
        return domainDataId;
    }

    public void setDomainDataId(Integer domainDataId) {
        this.domainDataId = domainDataId;
    }

    public String getDomainDescription() {
        return domainDescription;
    }

    public void setDomainDescription(String domainDescription) {
        this.domainDescription = domainDescription;
    }

    public Integer getDomainTypeId() {
        return domainTypeId;
    }

    public void setDomainTypeId(Integer domainTypeId) {
        this.domainTypeId = domainTypeId;
    }

    public String getActivate() {
        return activate;
    }

    public void setActivate(String activate) {
        this.activate = activate;
    }

    public BigDecimal getDomainValue1() {
        return domainValue1;
    }

    public void setDomainValue1(BigDecimal domainValue1) {
        this.domainValue1 = domainValue1;
    }

    public Integer getDomainValue2() {
        return domainValue2;
    }

    public void setDomainValue2(Integer domainValue2) {
        this.domainValue2 = domainValue2;
    }

    public String getDomainValue3() {
        return domainValue3;
    }

    public void setDomainValue3(String domainValue3) {
        this.domainValue3 = domainValue3;
    }


    /**
     * Returns the raw description field, so the result is null when no description has been set.
     * The translated description is not used here, even when it is present.
     */
    @Override
    public String toString() {
        return getDomainDescription();
    }

    public String getI18nDescription() {
        return i18nDescription;
    }

    public void setI18nDescription(String i18nDescription) {
        this.i18nDescription = i18nDescription;
    }
}
