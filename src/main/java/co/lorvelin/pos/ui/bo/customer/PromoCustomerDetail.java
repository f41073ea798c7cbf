/*
 * One recipient row: four JavaFX properties the table's columns show, and a plain openId that
 * PromoCustomerDetailMapper leaves null.
 */
package co.lorvelin.pos.ui.bo.customer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * A row of the promotion recipients table; isSelect is the row's tick box, ticked at first.
 */
public class PromoCustomerDetail {

    /**
     * Starts true, so a freshly built row counts as chosen until its box is unticked.
     */
    private SimpleBooleanProperty isSelect = new SimpleBooleanProperty(true);
    private SimpleStringProperty code = new SimpleStringProperty();
    private SimpleStringProperty name = new SimpleStringProperty();
    private SimpleStringProperty mobile = new SimpleStringProperty();
    private SimpleStringProperty email = new SimpleStringProperty();
    /**
     * Not a property and not shown in any column, so changing it alters nothing on screen.
     */
    private String openId;

    public SimpleBooleanProperty isSelectProperty() {
        return isSelect;
    }

    public SimpleStringProperty codeProperty() {
        return code;
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    /**
     * Only name and email have plain getters; code and mobile are read through their properties.
     */
    public String getName() {
        return name.get();
    }

    public SimpleStringProperty mobileProperty() {
        return mobile;
    }

    public SimpleStringProperty emailProperty() {
        return email;
    }

    public String getEmail() {
        return email.get();
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
