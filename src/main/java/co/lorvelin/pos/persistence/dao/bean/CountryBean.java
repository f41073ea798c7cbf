/*
 * Pairs a country code with its description.
 */
package co.lorvelin.pos.persistence.dao.bean;

public class CountryBean {
    private String code;

    private String descrption;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescrption() {
        return descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    /**
     * Lists and combo boxes show the description; a null description yields null.
     */
    @Override
    public String toString() {
        return descrption;
    }
}
