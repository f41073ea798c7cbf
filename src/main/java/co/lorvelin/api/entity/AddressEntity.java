/*
 * Holds a sale's billing post code and telephone as plain strings, stored unchecked and null until
 * set.
 */
package co.lorvelin.api.entity;

public class AddressEntity {

    private String postCode;
    private String telephone;

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
