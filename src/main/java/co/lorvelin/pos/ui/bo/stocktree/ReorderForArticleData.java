/*
 * Holds one reorder row for an article. The description, which starts empty, and the vendor, which
 * starts null, are JavaFX properties so table cells can bind to them. The article id is a plain
 * Long that stays null until set and sends no change events.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.persistence.mybatis.model.Vendor;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ReorderForArticleData {

    private StringProperty description = new SimpleStringProperty(this, "Description", "");
    private ObjectProperty<Vendor> vendor = new SimpleObjectProperty(this, "Vendor", null);
    private Long articleId = null;

    public String getDescription() {
        return description.getValue();
    }

    public void setDescription(String description) {
        this.description.set(description);
    }

    public StringProperty getDescriptionProperty() {
        return description;
    }

    public Vendor getVendor() {
        return vendor.getValue();
    }

    public void setVendor(Vendor vendor) {
        this.vendor.setValue(vendor);
    }

    public ObjectProperty<Vendor> getVendorProperty() {
        return vendor;
    }

    public Long getArticleId() {
        return articleId;
    }

    /**
     * The vendorArticleId argument is stored as this row's article id.
     */
    public void setArticleId(Long vendorArticleId) {
        this.articleId = vendorArticleId;
    }

}
