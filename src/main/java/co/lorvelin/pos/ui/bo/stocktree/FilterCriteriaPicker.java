/*
 * Builds a panel where the user picks one of the visible stock tree filters, adds the controls
 * that filter needs, and applies the result to a stock tree view. A change in the filter combo box
 * resets the shared filter fields, rebuilds the controls below it and resizes the window. The
 * listeners on those controls then write the site, brand and reverse choices into the shared
 * fields. The OK button packs the fields into a FilterParameterBean for the tree, while the clear
 * button, or OK with no filter chosen, passes null instead. Each of these paths then hides the
 * stage holding the panel.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.I18NTranslateble;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.DnDTreeFilterBuilderService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FilterCriteriaPicker extends VBox {
    Logger logger = LogManager.getLogger(FilterCriteriaPicker.class);

    /**
     * The selected filter, site, brand and reverse flag are shared between the controls' listeners
     * and the OK handler; filterType stays null while the blank entry is selected or no translated
     * name matches.
     */
    DnDTreeFilterBuilderService.FILTER filterType; // filter type
    /**
     * Created with a translated label, but no action is attached to it in this class; the combo
     * listener also uses it to reach the window it resizes.
     */
    public Button cancelButton;
    TreeView<TreeNodeModel> tree;
    @Inject StockTreeService treeService;
    private Integer siteId = null;
    private Integer brandId = null;
    private boolean isReverse = false;

    private ComboBox<String> filterSelection;
    @Inject I18NService i18NService;

    @Inject CombboxFillService combboxFillService;
    @Inject DomainDataService domainDataService;

    public FilterCriteriaPicker(StockTreeView tree, long rootArticleId, TreeId treeId) throws Exception {
        this.tree = tree;
        // Injection has to run before any statement that uses an injected field, since the cancel
        // label and every later label need i18NService.
        AbstractApplication.context.injectMembers(this);
        cancelButton = new Button(i18NService.getMessageForPos("key.cancel"));

        // Panel
        setId("ADVANCED_STOCK_TREE_FILTER");
        // In JavaFX -1 is USE_COMPUTED_SIZE, so the minimum and preferred sizes follow the content
        // while the maximum lets the panel stretch.
        setPadding(new Insets(10, 20, 20, 10));
        setSpacing(2);
        setMinSize(-1, -1);
        setPrefSize(-1, -1);
        setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

        { // filter selection part
            HBox hbox1 = new HBox();
            hbox1.setAlignment(Pos.CENTER_LEFT);
            Label label1 = new Label(i18NService.getMessageForPos("StockTreeFilter.Msg1"));
            label1.getStyleClass().add("filter-label");
            hbox1.getChildren().add(label1);
            filterSelection = new ComboBox();
            filterSelection.setMaxWidth(-1);
            // The blank first entry stands for no filter; the listener treats blank text that way
            // and leaves the control area empty.
            filterSelection.getItems().add("");
            for (DnDTreeFilterBuilderService.FILTER filter : DnDTreeFilterBuilderService.FILTER.values()) {
                if (filter.isVisible()) {
                    // Only translated names are stored, so the listener has to translate each
                    // filter again to map the chosen text back to its enum value.
                    filterSelection.getItems().add(i18NService.getMessageForPos((I18NTranslateble) filter));
                }
            }
            VBox.setMargin(filterSelection, new Insets(0, 0, 5, 0));
            hbox1.getChildren().add(filterSelection);
            getChildren().add(hbox1);
        }
        VBox controlContainer = new VBox();
        VBox.setVgrow(controlContainer, Priority.ALWAYS);
        controlContainer.setSpacing(6);
        getChildren().add(controlContainer);
        {
            // add listener
            filterSelection.valueProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue ov, String oldValue, String newValue) {
                    // brandId is not reset here, so it keeps the last brand chosen and goes into
                    // the bean with any later filter type.
                    siteId = null;
                    isReverse = false;
                    filterType = null;

                    // Clearing first means each change shows only the controls of the newly chosen
                    // filter, never those of an earlier one.
                    controlContainer.getChildren().clear();
                    if (StringUtils.isNotBlank(newValue)) {
                        boolean isBuildSiteSection = false;
                        for (DnDTreeFilterBuilderService.FILTER filter : DnDTreeFilterBuilderService.FILTER.values()) {
                            if (filter.isVisible()) {
                                // Filters are matched by their translated text; if two visible
                                // filters translate to the same text, the later one in values()
                                // wins.
                                if (i18NService.getMessageForPos((I18NTranslateble) filter).equals(newValue)) {
                                    filterType = filter;
                                }
                            }
                        }
                        if (filterType != null) {
                            // Only ArticlesInStock and BRAND add their own controls; any other
                            // matched filter gets just the reverse check box further down.
                            switch (filterType) {
                                case ArticlesInStock:
                                    isBuildSiteSection = true;
                                    break;
                                case BRAND:
                                    Label label2 = new Label(i18NService.getMessageForPos("StockTreeFilter.SelectBrand"));
                                    label2.getStyleClass().add("filter-label");
                                    ComboBox<DomainData> brandSelection = new ComboBox();
                                    // Brands are loaded again from the domain data service each
                                    // time BRAND is chosen.
                                    brandSelection.setItems(FXCollections.observableArrayList(domainDataService.getDomainData(DomainDataService.BRAND_TYPE_ID)));
                                    brandSelection.valueProperty().addListener(new ChangeListener<DomainData>() {
                                        @Override
                                        public void changed(ObservableValue<? extends DomainData> observable, DomainData oldValue, DomainData newValue) {
                                            // Keeps brandId in step with the brand combo, so the
                                            // OK handler reads the current choice without querying
                                            // the control.
                                            brandId = newValue.getDomainDataId();
                                        }
                                    });
                                    if (!brandSelection.getItems().isEmpty()) {
                                        // The listener is added before this select, so choosing
                                        // the first brand also sets brandId; with no brands the
                                        // select is skipped and brandId keeps its earlier value.
                                        brandSelection.getSelectionModel().select(0);
                                    }

                                    brandSelection.setMaxWidth(-1);
                                    VBox.setMargin(brandSelection, new Insets(0, 0, 5, 0));

                                    HBox hBox = new HBox();
                                    hBox.setAlignment(Pos.CENTER_LEFT);
                                    controlContainer.getChildren().add(hBox);
                                    hBox.getChildren().add(label2);
                                    hBox.getChildren().add(brandSelection);
                                    break;
                            }

                        }
                        if (isBuildSiteSection) {
                            Label label2 = new Label(i18NService.getMessageForPos("StockTreeFilter.Msg2"));
                            label2.getStyleClass().add("filter-label");

                            ComboBox<Site> siteSelection = new ComboBox();
                            // FillSiteCombobox
                                combboxFillService.populateSiteCombobox(siteSelection);
                                // Reads the site the fill service left selected, so siteId holds a
                                // value even if the user never touches the site combo.
                                siteId = siteSelection.getValue().getSiteId();
                                siteSelection.valueProperty().addListener(new ChangeListener<Site>() {
                                    @Override
                                    public void changed(ObservableValue<? extends Site> observable, Site oldValue, Site newValue) {
                                        siteId = newValue.getSiteId();
                                    }
                                });

                                siteSelection.setMaxWidth(-1);
                                VBox.setMargin(siteSelection, new Insets(0, 0, 5, 0));

                                HBox hBox = new HBox();
                                hBox.setAlignment(Pos.CENTER_LEFT);
                                controlContainer.getChildren().add(hBox);
                                hBox.getChildren().add(label2);
                                hBox.getChildren().add(siteSelection);

                        }

                        // Every matched filter gets a reverse check box, created unchecked to
                        // match isReverse, which the listener reset to false above.
                        if (filterType != null) {
                            Label spacerLabel = new Label();
                            spacerLabel.getStyleClass().add("filter-label");
                            HBox hBox = new HBox();
                            hBox.setAlignment(Pos.CENTER_LEFT);
                            controlContainer.getChildren().add(hBox);
                            hBox.getChildren().add(spacerLabel);
                            CheckBox reverseCheckBox = new CheckBox(i18NService.getMessageForPos("StockTreeFilter.Reverse"));
                            hBox.getChildren().add(reverseCheckBox);
                            reverseCheckBox.selectedProperty().addListener(new ChangeListener<Boolean>() {
                                @Override
                                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                    isReverse = newValue.booleanValue();
                                }
                            });
                            VBox.setMargin(reverseCheckBox, new Insets(0, 0, 5, 0));

                        }



                    }
                    // Resizes the window to fit the new set of controls, reaching the window
                    // through the cancel button, which is part of this panel's scene.
                    UiUtils.getWindowContainer(cancelButton).sizeToScene();
                }
            });
        }
        {
            Label spacerLabel = new Label();
            spacerLabel.getStyleClass().add("filter-label");
            // button
            FilterCriteriaPicker me = this;
            HBox buttonContainer = new HBox();
            buttonContainer.setAlignment(Pos.CENTER_LEFT);
            buttonContainer.getChildren().add(spacerLabel);
            buttonContainer.setSpacing(5);
            Button okButton = new Button(i18NService.getMessageForPos("key.ok"));
            okButton.getStyleClass().add("gradient-button");
            Button clearButton = new Button(i18NService.getMessageForPos("StockTreeFilter.ClearFilter"));
            // Inside these anonymous handlers "this" is the handler, so "me" stands for the panel;
            // "tree" is the constructor's StockTreeView parameter, which shadows the field of the
            // same name.
            okButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // With no filter chosen, OK acts like the clear button but does not reset the
                    // shared fields itself.
                    if (filterType == null) {
                        clearFilter(tree, me);
                    } else {
                        // perform filter
                        FilterParameterBean bean = new FilterParameterBean();
                        // Example: BRAND with reverse checked gives a bean of type BRAND, the
                        // chosen brand's id, a null siteId left by the listener reset, and reverse
                        // true.
                        bean.setType(filterType);
                        bean.setSiteId(siteId);
                        bean.setBrandId(brandId);
                        bean.setReverse(isReverse);
                        tree.filterByAdvancedFilter(bean);
                        Stage stage = (Stage) me.getScene().getWindow();
                        stage.hide();
                    }

                }
            });
            buttonContainer.getChildren().add(okButton);
            buttonContainer.getChildren().add(cancelButton);
            clearButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // Resets the shared fields before clearFilter; setting the combo to blank
                    // there also fires the listener, which clears them again if the value changes.
                    siteId = null;
                    isReverse = false;
                    filterType = null;
                    clearFilter(tree, me);
                }
            });
            buttonContainer.getChildren().add(clearButton);
            getChildren().add(buttonContainer);
        }
    }

    /**
     * Empties the criteria, sends null to the tree as the filter, then hides the window holding
     * the panel; that window, taken from me's scene, is cast to Stage.
     */
    private void clearFilter(StockTreeView tree, FilterCriteriaPicker me) {
        filterSelection.setValue("");
        tree.filterByAdvancedFilter(null);
        Stage stage = (Stage) me.getScene().getWindow();
        stage.hide();
    }

    /**
     * Holds a site name and id; toString returns only the name, so a control showing this object
     * lists the name alone.
     */
    public class SiteDetail {

        private String name;
        private int id;

        public SiteDetail(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name;
        }

    }
}
