/*
 * Holds a product variation for the grid: description, barcode and price as JavaFX properties with
 * getters, setters and ...Property accessors, and the quantity as a plain BigDecimal. The base
 * class is typed on VariationArticleRecord, and its observeEditFields is called on construction.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import java.math.BigDecimal;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * A product variation row in edit: description, barcode and price are tracked against the source
 * record; the stock quantity is shown only.
 */
public class ObservableVariationArticleRecord extends AbstractEditObservableBean<VariationArticleRecord> {

    private SimpleStringProperty description = new SimpleStringProperty();
    private SimpleStringProperty barcode = new SimpleStringProperty();
    private SimpleObjectProperty<BigDecimal> price = new SimpleObjectProperty<>();
    /**
     * A plain field rather than a property, so setting it notifies nothing and no cell can bind to
     * it.
     */
    private BigDecimal qty;

    public ObservableVariationArticleRecord() {
        // Field initializers have already built the three properties when this runs.
        observeEditFields();
    }

    public String getDescription() {
        return description.get();
    }

    public void setDescription(String description) {
        this.description.set(description);
    }

    public SimpleStringProperty descriptionProperty() {
        return description;
    }

    public String getBarcode() {
        return barcode.get();
    }

    public void setBarcode(String barcode) {
        this.barcode.set(barcode);
    }

    public SimpleStringProperty barcodeProperty() {
        return barcode;
    }

    public BigDecimal getPrice() {
        return price.get();
    }

    public void setPrice(BigDecimal price) {
        this.price.set(price);
    }

    /**
     * An object property, so the price may be null; there is no numeric default of zero.
     */
    public SimpleObjectProperty<BigDecimal> priceProperty() {
        return price;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
