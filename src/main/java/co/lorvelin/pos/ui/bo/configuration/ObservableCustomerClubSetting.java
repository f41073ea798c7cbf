/*
 * Holds one customer club setting as JavaFX properties so that form controls can bind to each
 * field, with getters and setters reading and writing the same property objects. The constructor
 * passes control to the inherited observeEditFields after every property has been created, and
 * toString gives the setting's name for display.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import java.math.BigDecimal;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class ObservableCustomerClubSetting extends AbstractEditObservableBean<CustomerClubSetting> {
    private SimpleObjectProperty<Long> listClassId = new SimpleObjectProperty<>();
    private SimpleStringProperty name = new SimpleStringProperty();
    private SimpleObjectProperty<BigDecimal> discountPerc = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Long> spentAmount = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Long> generatePoints = new SimpleObjectProperty<>();
    /**
     * The only field with a starting value; it begins as false, while the others begin as null.
     */
    private SimpleBooleanProperty defaultSetting = new SimpleBooleanProperty(false);
    private SimpleObjectProperty<BigDecimal> saleUpgradeThreshold = new SimpleObjectProperty<>();
    private SimpleObjectProperty<BigDecimal> topUpgradeThreshold = new SimpleObjectProperty<>();

    public ObservableCustomerClubSetting() {
        // Field initializers run before this body, so every property already exists when
        // observeEditFields is called.
        observeEditFields();
    }

    public SimpleObjectProperty<Long> listClassIdProperty() {
        return listClassId;
    }

    /**
     * Unboxes to a primitive long, so a value must have been set first; a new instance holds null
     * here.
     */
    public long getListClassId() {
        return listClassId.get();
    }

    public void setListClassId(long listClassId) {
        this.listClassId.set(listClassId);
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public SimpleObjectProperty<BigDecimal> discountPercProperty() {
        return discountPerc;
    }

    public BigDecimal getDiscountPerc() {
        return discountPerc.get();
    }

    public void setDiscountPerc(BigDecimal discountPerc) {
        this.discountPerc.set(discountPerc);
    }

    public SimpleObjectProperty<Long> spentAmountProperty() {
        return spentAmount;
    }

    /**
     * Unlike getListClassId, this returns the boxed Long, so it can be null.
     */
    public Long getSpentAmount() {
        return spentAmount.get();
    }

    public void setSpentAmount(Long spentAmount) {
        this.spentAmount.set(spentAmount);
    }

    public SimpleObjectProperty<Long> generatePointsProperty() {
        return generatePoints;
    }

    public Long getGeneratePoints() {
        return generatePoints.get();
    }

    public void setGeneratePoints(Long generatePoints) {
        this.generatePoints.set(generatePoints);
    }
    
    public SimpleBooleanProperty defaultSettingProperty() {
        return defaultSetting;
    }

    /**
     * The argument is unboxed into the boolean property, so it must not be null.
     */
    public void setDefaultSetting(Boolean isDefault) {
    	defaultSetting.set(isDefault);
    }

    /**
     * Never null: the boolean property is boxed on the way out.
     */
    public Boolean isDefaultSetting() {
        return defaultSetting.get();
    }
    
    public SimpleObjectProperty<BigDecimal> saleUpgradeThresholdProperty() {
        return saleUpgradeThreshold;
    }
    
    public void setSaleUpgradeThreshold(BigDecimal saleUpgradeThreshhold) {
    	saleUpgradeThreshold.set(saleUpgradeThreshhold);
    }

    public BigDecimal getSaleUpgradeThreshold() {
        return saleUpgradeThreshold.get();
    }
    
    public SimpleObjectProperty<BigDecimal> topUpgradeThresholdProperty() {
        return topUpgradeThreshold;
    }
    
    public void setTopUpgradeThreshold(BigDecimal topUpgradeThreshhold) {
    	topUpgradeThreshold.set(topUpgradeThreshhold);
    }

    public BigDecimal getTopUpgradeThreshold() {
        return topUpgradeThreshold.get();
    }
    
    /**
     * Returns the name, so a control that renders items by toString shows the setting's name; it
     * is null when no name is set.
     */
    @Override
    public String toString() {
        return name.get();
    }
}
