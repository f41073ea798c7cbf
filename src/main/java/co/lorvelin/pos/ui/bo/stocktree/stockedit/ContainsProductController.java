/*
 * Shows the articles that the given tree node's article contains, with editable quantities, or,
 * when it contains none, the combos that contain it. initialize builds the layout helper and sets
 * up both tables, and setTreeNodeModel reloads them through the mapper. Clicking the label opens a
 * modal checkbox stock tree, and on Ok the checked articles are written as contained articles and
 * the tables reload. Double-clicking a code or description cell selects that article in the tree
 * of the controller given to setStockTree, so that must be set first.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.ContainsProductBean;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.CheckedNodeStockTreeView;
import co.lorvelin.pos.ui.control.dialogv2.OptionModalDialog;
import co.lorvelin.pos.ui.control.table.cell.QuantityTableCellV2;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.inject.Inject;

public class ContainsProductController {

    @Inject
    EntityRelationMapper entityRelationMapper;
    @Inject
    EntityRelationService entityRelationService;
    @Inject
    I18NService i18NService;

    /**
     * Reused for every opening; its content, owner and background are set only on the first label
     * click.
     */
    @Inject
    OptionModalDialog stockTreeDialog;

    @Inject
    UiControlService uiControlService;

    @FXML
    GridPane containerProductGridPane;
    @FXML
    Label containProductLabel;

    // Contain Product Panel
    @FXML
    TableView<ContainsProductBean> containsProductTable;
    @FXML
    TableColumn<ContainsProductBean, String> containsArticleCodeColumn;
    @FXML
    TableColumn<ContainsProductBean, String> containsProductDescriptionCol;
    @FXML
    TableColumn<ContainsProductBean, BigDecimal> containsQtyCol;

    // container Product Panel
    @FXML
    TableView<ContainsProductBean> containerProductTable;
    @FXML
    TableColumn<ContainsProductBean, String> containerArticleCodeColumn;
    @FXML
    TableColumn<ContainsProductBean, String> containerProductDescriptionCol;

    GridPaneLayoutHelper gridPaneLayoutHelper;
    /**
     * Created on the first label click, and null until then, which the click handler uses as the
     * sign that the dialog still needs building.
     */
    CheckedNodeStockTreeView containsProductTree;
    /**
     * Items are added once with the tree: index 0 is the all-items text and index 1 the
     * selected-only text, an order the click handler relies on.
     */
    ComboBox<String> filterComboBox = new ComboBox<>();

    TreeNodeModel treeNodeModel;
    AbstractStockTreeController stockTreeController;
    /**
     * Read only when the dialog is first built, so changing it after the first label click has no
     * effect on the dialog.
     */
    private boolean grayBackground = true;

    public ContainsProductController() {
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize() {
        // Needs containerProductGridPane, which FXML has injected by now, so it cannot move into
        // the constructor.
        gridPaneLayoutHelper = new GridPaneLayoutHelper(containerProductGridPane);
        initialContainsProduct();
        initialContainerProductGrid();
    }

    public void setStockTree(AbstractStockTreeController stockTreeController) {
        this.stockTreeController = stockTreeController;
    }

    /**
     * Reloads right away; passing null clears only the contains table and leaves the row
     * visibility and the container table as they were.
     */
    public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
        this.treeNodeModel = treeNodeModel;
        loadContainsProductTable();
    }

    /**
     * A disabled label gets no clicks, so this blocks opening the selection dialog, while the
     * tables themselves stay enabled.
     */
    public void setDisable(boolean disable) {
        containProductLabel.setDisable(disable);
    }

    /**
     * Grid row 0 holds the contains panel and row 1 the container panel. With contained articles,
     * row 0 shows and row 1 hides. With none but with containers, row 0 hides and row 1 shows.
     * With neither, row 0 and its label show so contents can be added, and row 1 hides.
     */
    private void loadContainsProductTable() {
        if (null == treeNodeModel) {
            containsProductTable.getItems().clear();
        } else {
            List<ContainsProductBean> containsProductBeans = entityRelationMapper.selectContainsProduct(treeNodeModel.getArticleId());
            containsProductTable.getItems().setAll(containsProductBeans);

            if (containsProductBeans.size() == 0) {
                // The container query runs only when the article contains nothing, so the
                // container table is not refreshed while contained articles exist.
                List<ContainsProductBean> containerProductBeans = entityRelationMapper.selectContainerProduct(treeNodeModel.getArticleId());
                containerProductTable.getItems().setAll(containerProductBeans);

                // not display 'Contains' if is part of combo
                gridPaneLayoutHelper.setRowVisibility(0, containerProductBeans.size() == 0);
                containProductLabel.setVisible(containerProductBeans.size() == 0);
                gridPaneLayoutHelper.setRowVisibility(1, containerProductBeans.size() != 0);

            } else {
                gridPaneLayoutHelper.setRowVisibility(0, true);
                containProductLabel.setVisible(true);
                gridPaneLayoutHelper.setRowVisibility(1, false);
            }
        }
    }

    protected void initialContainsProduct() {
        containProductLabel.setCursor(Cursor.HAND);

        containsProductTable.setEditable(true);
        containsArticleCodeColumn.setCellValueFactory(new PropertyValueFactory<>("articleCode"));
        // Shared by the code and description columns; each cell shows the item's toString, or an
        // empty string for a null item.
        Callback<TableColumn<ContainsProductBean, String>, TableCell<ContainsProductBean, String>> cellFactory =
                new Callback<TableColumn<ContainsProductBean, String>, TableCell<ContainsProductBean, String>>() {
                    @Override
                    public TableCell<ContainsProductBean, String> call(TableColumn<ContainsProductBean, String> param) {
                        final TableCell<ContainsProductBean, String> cell = new TableCell<ContainsProductBean, String>() {
                            @Override
                            public void updateItem(String item, boolean empty) {
                                super.updateItem(item, empty);
                                // A cell reused for an empty row gets null text, so it does not
                                // keep the text of the row it showed before.
                                setText(empty ? null : getString());
                                setGraphic(null);
                            }

                            private String getString() {
                                return getItem() == null ? "" : getItem().toString();
                            }
                        };

                        cell.addEventFilter(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                // Only double clicks (click count 2 or more) navigate; single
                                // clicks fall through to normal selection.
                                if (event.getClickCount() > 1) {
                                    @SuppressWarnings("unchecked")
                                    TableCell<ContainsProductBean, String> c = (TableCell<ContainsProductBean, String>) event.getSource();
                                    boolean isBoActiveStockTree = false;
                                    // Walks up from the label, not the cell, looking for an
                                    // ancestor whose id is literally "#boActiveStockTree", hash
                                    // included; without one, double clicks do nothing.
                                    for (Parent parent = containProductLabel.getParent();
                                        parent != null; parent = parent.getParent()) {
                                        if ("#boActiveStockTree".equals(parent.getId())) {
                                            isBoActiveStockTree = true;
                                            break;
                                        }
                                    }
                                    if (isBoActiveStockTree) {
                                        ContainsProductBean bean = c.getTableRow().getItem();
                                        // empty rows carry no article
                                        if (bean != null) {
                                            // Dereferences stockTreeController, so setStockTree
                                            // must have been called before a double click.
                                            stockTreeController.stockTree.selectNodeByArticleId(bean.getArticleId());
                                        }
                                    }
                                }
                            }
                        });

                        return cell;
                    }
                };
        containsArticleCodeColumn.setCellFactory(cellFactory);

        containsProductDescriptionCol.setCellValueFactory(new PropertyValueFactory<>("description"));
        containsProductDescriptionCol.setCellFactory(cellFactory);

        containsQtyCol.setCellValueFactory(new PropertyValueFactory<>("qty"));
        containsQtyCol.setCellFactory(param -> new QuantityTableCellV2<>());
        // The new value is parsed through its string form, so 2.5 becomes "2.5" and then
        // BigDecimal 2.5. A value that does not parse, including null ("null"), leaves qty null,
        // and null is still passed to the service.
        containsQtyCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ContainsProductBean, BigDecimal>>() {
            @Override
            public void handle(TableColumn.CellEditEvent<ContainsProductBean, BigDecimal> event) {
                ContainsProductBean bean = event.getRowValue();
                BigDecimal qty = null;
                try {
                    qty = new BigDecimal(event.getNewValue() + "");
                } catch (Exception e) {
                }

                // The edited node's article is the container and the row's article is the
                // contained one.
                entityRelationService.setContainsArticleQty(treeNodeModel.getArticleId(), bean.getArticleId(), qty);
            }
        });
        containsQtyCol.setEditable(true);

        // The 100-pixel quantity column is taken off first. For a 600-pixel table the code column
        // gets 500 × 0.30 = 150 and the description gets 500 × 0.60 − 2 = 298.
        containsArticleCodeColumn.prefWidthProperty().bind(containsProductTable.widthProperty().subtract(100).multiply(0.30));
        containsProductDescriptionCol.prefWidthProperty().bind(containsProductTable.widthProperty().subtract(100).multiply(0.60).subtract(2));
        containsQtyCol.setPrefWidth(100);

        containProductLabel.setOnMouseClicked(event -> {
            // Without a node there is no article to attach contents to, so the click is ignored.
            if (treeNodeModel != null) {
                if (null == containsProductTree) {
                    VBox vbox = new VBox();
                    vbox.setPadding(new Insets(0, 10, 0, 10));
                    vbox.getChildren().add(filterComboBox);

                    containsProductTree = new CheckedNodeStockTreeView(TreeId.CompoundProductTree, StockTreeService.TreeRoot.ActiveStockTree);
                    vbox.getChildren().add(containsProductTree);
                    // Checkbox cells let the user tick articles; the view's checkedItems are read
                    // after Ok.
                    containsProductTree.setCellFactory(CheckBoxTreeCell.<TreeNodeModel>forTreeView());

                    filterComboBox.getItems().addAll(
                            i18NService.getMessageForPos("AllItems"),
                            i18NService.getMessageForPos("SelectedItemsOnly")
                    );
                    filterComboBox.setValue(i18NService.getMessageForPos("SelectedItemsOnly"));
                    // Only fires on a change of value, so the initial filter is applied separately
                    // below.
                    filterComboBox.valueProperty().addListener(new ChangeListener<String>() {
                        @Override
                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                            containsProductTree.filterByCheckState(newValue.equals(i18NService.getMessageForPos("SelectedItemsOnly")));
                        }
                    });
                    // Applies the starting selected-only filter once, since setting the value
                    // before the listener existed fired nothing.
                    containsProductTree.filterByCheckState(filterComboBox.getValue().equals(i18NService.getMessageForPos("SelectedItemsOnly")));

                    stockTreeDialog.setContent(vbox);
                    stockTreeDialog.setOwner(uiControlService.getBoStage());
                    stockTreeDialog.setGrayOutBackGround(grayBackground);
                }

                // Reloaded on every opening, so the tree reflects the current stock and not the
                // state from the last dialog.
                containsProductTree.fetchRoot();
                ArrayList<Long> vaIdsToCheck = new ArrayList<>();
                // Collects the contained side (entity id 2) of each CONTAINS_ARTICLE relation of
                // this article, so the checks show what it already contains.
                for (EntityRelation er : entityRelationService.get(treeNodeModel.getArticleId(),
                        EntityRelationService.EntityRelationClassficiation.ARTICLE_ARTICLE,
                        EntityRelationService.EntityRelationType.CONTAINS_ARTICLE)) {
                    vaIdsToCheck.add(er.getEntityId2());
                }
                containsProductTree.checkNodeByVaId(vaIdsToCheck);
                // With nothing contained the dialog opens on all items, otherwise on selected
                // items only; a change of value also refilters the tree through the listener.
                if (vaIdsToCheck.size() == 0) {
                    filterComboBox.setValue(filterComboBox.getItems().get(0));
                } else {
                    filterComboBox.setValue(filterComboBox.getItems().get(1));
                }

                // Blocks until the dialog closes, and only Ok writes anything; any other action
                // leaves the relations unchanged.
                stockTreeDialog.showAndWait();
                if (stockTreeDialog.getPressedAction() == OptionModalDialog.ButtonAction.Ok) {

                    // A set, so an article reached both directly and through a checked folder is
                    // sent only once.
                    Set<Long> selectedArticleIds = new HashSet<>();
                    for (TreeItem<TreeNodeModel> item : containsProductTree.checkedItems) {
                        // A checked container adds every non-container article beneath it, and
                        // never its own id.
                        if (item.getValue().getArticleType().isContainer()) {
                            addAllArtileInFolder(selectedArticleIds, item);
                        } else {
                            selectedArticleIds.add(item.getValue().getArticleId());
                        }
                    }
                    // The whole checked set goes to the service in one call; an empty set is
                    // passed on as is.
                    entityRelationService.addContainsArticle(treeNodeModel.getArticleId(), selectedArticleIds);

                    // Reloads so the tables and the row visibility reflect the new contents.
                    loadContainsProductTable();
                }

            }
        });
    }

    /**
     * Read-only list of the combos containing the article, with the same text cells and
     * double-click navigation as the contains table.
     */
    protected void initialContainerProductGrid() {
        containerProductTable.setEditable(false);

        containerArticleCodeColumn.setCellValueFactory(new PropertyValueFactory<>("articleCode"));
        Callback<TableColumn<ContainsProductBean, String>, TableCell<ContainsProductBean, String>> cellFactory =
                new Callback<TableColumn<ContainsProductBean, String>, TableCell<ContainsProductBean, String>>() {
                    @Override
                    public TableCell<ContainsProductBean, String> call(TableColumn<ContainsProductBean, String> param) {
                        final TableCell<ContainsProductBean, String> cell = new TableCell<ContainsProductBean, String>() {
                            @Override
                            public void updateItem(String item, boolean empty) {
                                super.updateItem(item, empty);
                                setText(empty ? null : getString());
                                setGraphic(null);
                            }

                            private String getString() {
                                return getItem() == null ? "" : getItem().toString();
                            }
                        };

                        cell.addEventFilter(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                if (event.getClickCount() > 1) {
                                    @SuppressWarnings("unchecked")
                                    TableCell<ContainsProductBean, String> c = (TableCell<ContainsProductBean, String>) event.getSource();
                                    boolean isBoActiveStockTree = false;
                                    // Also checks the ancestors of containProductLabel, so both
                                    // tables navigate under the same condition.
                                    for (Parent parent = containProductLabel.getParent();
                                        parent != null; parent = parent.getParent()) {
                                        if ("#boActiveStockTree".equals(parent.getId())) {
                                            isBoActiveStockTree = true;
                                            break;
                                        }
                                    }
                                    if (isBoActiveStockTree) {
                                        ContainsProductBean bean = c.getTableRow().getItem();
                                        // empty rows carry no article
                                        if (bean != null) {
                                            stockTreeController.stockTree.selectNodeByArticleId(bean.getArticleId());
                                        }
                                    }
                                }
                            }
                        });

                        return cell;
                    }
                };
        containerArticleCodeColumn.setCellFactory(cellFactory);

        containerProductDescriptionCol.setCellValueFactory(new PropertyValueFactory<>("description"));
        containerProductDescriptionCol.setCellFactory(cellFactory);

        // No fixed column here: for a 500-pixel table the code gets 100 and the description 500 ×
        // 0.8 − 2 = 398.
        containerArticleCodeColumn.prefWidthProperty().bind(containerProductTable.widthProperty().multiply(0.2));
        containerProductDescriptionCol.prefWidthProperty().bind(containerProductTable.widthProperty().multiply(0.8).subtract(2));
    }

    /**
     * Depth first over the item's current children: containers recurse and other items add their
     * article id, so nested folders contribute only leaf articles.
     */
    private void addAllArtileInFolder(Set<Long> selectedArticleIds, TreeItem<TreeNodeModel> parent) {
        for (TreeItem<TreeNodeModel> childItem : parent.getChildren()) {
            if (childItem.getValue().getArticleType().isContainer()) {
                addAllArtileInFolder(selectedArticleIds, childItem);
            } else {
                selectedArticleIds.add(childItem.getValue().getArticleId());
            }
        }
    }

    public boolean isGrayBackground() {
        return grayBackground;
    }

    /**
     * Takes effect only before the first label click, when the dialog is configured.
     */
    public void setGrayBackground(boolean grayBackground) {
        this.grayBackground = grayBackground;
    }

}
