/*
 * Lets the user choose fulfillment sites for one site (siteId), each with a priority. fetch must
 * be called before the window is shown. It rebuilds siteList from SiteService, marks siteId's own
 * row selected with priority 1, and overlays the stored FulfillmentSite entries. It then adds
 * checkbox listeners that assign or clear priorities. Table edits change the FulfillmentSiteItem
 * rows in place and flag each changed row with setUpdated. The Save button only records the click
 * and hides the window, and the caller then reads isSaveButtonClicked and getSiteList. The row for
 * siteId can't be unchecked and its priority can't be edited.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.mybatis.model.FulfillmentSite;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.util.Callback;

import javax.inject.Inject;

public class FulfillmentSiteChoiseListController {
  @FXML
  Button saveButton;
  
  @FXML
  TableView<FulfillmentSiteItem> siteSelectionTableView;
  
  @FXML
  TableColumn<FulfillmentSiteItem, Boolean> checkboxCol;
  
  @FXML
  TableColumn<FulfillmentSiteItem, Integer> priorityCol;
  
  @FXML
  TableColumn<FulfillmentSiteItem, String> siteNameCol;
  
  @Inject
  private SiteService siteService;
  
  private ObservableList<FulfillmentSiteItem> siteList = FXCollections.observableArrayList();
  
  int siteId;
  
  private boolean isSaveButtonClicked = false;
  
  @FXML
  public void initialize() {
    // siteService is filled by this injectMembers call, so fetch relies on initialize having run
    // first.
    AbstractApplication.context.injectMembers(this);
    siteSelectionTableView.setEditable(true);
    // PropertyValueFactory finds the siteName, selected and priority accessors by name. Because
    // selectedProperty and priorityProperty exist, the checkbox and priority columns read the live
    // row properties.
    siteNameCol.setCellValueFactory((Callback)new PropertyValueFactory("siteName"));
    checkboxCol.setCellValueFactory((Callback)new PropertyValueFactory("selected"));
    priorityCol.setCellValueFactory((Callback)new PropertyValueFactory("priority"));
    checkboxCol.setCellFactory(new Callback<TableColumn<FulfillmentSiteItem, Boolean>, TableCell<FulfillmentSiteItem, Boolean>>() {
          public TableCell<FulfillmentSiteItem, Boolean> call(TableColumn<FulfillmentSiteItem, Boolean> param) {
            return new FulfillmentSiteChoiseListController.SelectCheckbox();
          }
        });
    // Saving records the click and hides the window. The caller reads getSiteList() afterwards
    // and can check isUpdated() on each row.
    saveButton.setOnAction(e -> {
          isSaveButtonClicked = true;
          UiUtils.getWindowContainer(saveButton).hide();
        });
    priorityCol.setCellFactory(new Callback<TableColumn<FulfillmentSiteItem, Integer>, TableCell<FulfillmentSiteItem, Integer>>() {
          // textField and focusListener are fields of the factory, so all priority cells it
          // creates share one text field and one focus listener.
          TextField textField;
          
          ChangeListener<Boolean> focusListener;
          
          public TableCell<FulfillmentSiteItem, Integer> call(TableColumn<FulfillmentSiteItem, Integer> p) {
            TableCell<FulfillmentSiteItem, Integer> cell = new TableCell<FulfillmentSiteItem, Integer>() {
                public void startEdit() {
                  // Empty rows can't be edited.
                  if (isEmpty())
                    return; 
                  super.startEdit();
                  FulfillmentSiteChoiseListController.FulfillmentSiteItem rowRecord = 
                    getTableView()
                    .getItems().get(getTableRow().getIndex());
                  // The current site's own priority is not editable
                  if (rowRecord.getSiteId().intValue() == siteId)
                    return; 
                  // createTextField runs on every edit start. It refreshes the shared field with
                  // this cell's value and width and moves the shared listeners to this cell.
                  createTextField();
                  setText(null);
                  setGraphic(textField);
                  textField.requestFocus();
                  textField.selectAll();
                }
                
                public void cancelEdit() {
                  super.cancelEdit();
                  // Cancelling shows the current value as plain text again, or nothing when the
                  // value is null.
                  setText(getItem() == null ? null : String.valueOf(getItem()));
                  setGraphic(null);
                }
                
                public void updateItem(Integer item, boolean empty) {
                  super.updateItem(item, empty);
                  if (empty || item == null) {
                    setText(null);
                    setGraphic(null);
                  } else if (isEditing()) {
                    // The shared text field exists only after some cell has started an edit.
                    if (textField != null)
                      textField.setText(item.toString()); 
                    setText(null);
                    setGraphic(textField);
                  } else {
                    setText(item.toString());
                    setGraphic(null);
                  } 
                }
                
                private void createTextField() {
                  if (textField == null)
                    textField = new TextField(); 
                  if (getItem() == null) {
                    textField.setText("");
                  } else {
                    textField.setText(getItem().toString());
                  } 
                  // The field fills the cell's width less a graphic gap on each side.
                  textField.setMinWidth(
                      getWidth() - getGraphicTextGap() * 2.0D);
                  // Commit the typed value when the field loses focus
                  if (focusListener != null)
                    textField.focusedProperty().removeListener(focusListener);
                  // The previous listener was removed above, so the shared field has exactly one
                  // focus listener, and it belongs to the cell that last started editing.
                  focusListener = new ChangeListener<Boolean>() {
                        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                          if (!newValue.booleanValue())
                            commitText(); 
                        }
                      };
                  textField.focusedProperty().addListener(focusListener);
                  // setOnKeyPressed replaces the earlier handler, so Enter commits only for the
                  // cell that last started editing.
                  textField.setOnKeyPressed(e -> {
                        if (e.getCode() == KeyCode.ENTER)
                          commitText(); 
                      });
                }
                
                private void commitText() {
                  try {
                    // Input that isn't a whole number, such as "abc" or an empty field, throws
                    // NumberFormatException and cancels the edit, so the old priority stays.
                    commitEdit(Integer.valueOf(textField.getText()));
                  } catch (NumberFormatException ex) {
                    cancelEdit();
                  }
                }
              };
            return cell;
          }
        });
    priorityCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FulfillmentSiteItem, Integer>>() {
          public void handle(TableColumn.CellEditEvent<FulfillmentSiteChoiseListController.FulfillmentSiteItem, Integer> t) {
            // The committed priority is written to the row, and the row is marked updated. No
            // check is made against other rows' priorities.
            t.getRowValue().setPriority(t.getNewValue());
            t.getRowValue().setUpdated(true);
          }
        });
    siteSelectionTableView.setItems(siteList);
  }
  
  /**
   * fetch resets this flag, so it tells whether Save closed the window since the last fetch.
   */
  boolean isSaveButtonClicked() {
    return isSaveButtonClicked;
  }
  
  void fetch(int siteId, List<FulfillmentSite> selectedFulfillmentSites) {
    isSaveButtonClicked = false;
    this.siteId = siteId;
    siteList.clear();
    // Each site from the service becomes a row. Rows start unselected with no priority, except the
    // row for siteId, which starts selected with priority 1.
    for (Site site : siteService.getSiteList()) {
      FulfillmentSiteItem fulfillmentSiteItem = new FulfillmentSiteItem();
      fulfillmentSiteItem.setSiteName(site.getSiteName());
      fulfillmentSiteItem.setSiteId(site.getSiteId());
      if (site.getSiteId().intValue() == siteId) {
        fulfillmentSiteItem.setSelected(true);
        fulfillmentSiteItem.setPriority(Integer.valueOf(1));
      } else {
        fulfillmentSiteItem.setSelected(false);
      } 
      siteList.add(fulfillmentSiteItem);
    } 
    // Stored entries then override those defaults by matching site id, including replacing
    // siteId's priority 1 with its stored order. An entry whose site id isn't in the site list is
    // ignored.
    for (FulfillmentSite fulfillmentSite : selectedFulfillmentSites) {
      for (FulfillmentSiteItem site : siteList) {
        if (fulfillmentSite.getSiteId().equals(site.getSiteId())) {
          site.setSelected(true);
          site.setPriority(fulfillmentSite.getOrder());
          site.setObjectRelationId(fulfillmentSite.getObjectRelationId());
          break;
        } 
      } 
    } 
    // Listeners are attached only after the initial values are set, so loading assigns no
    // priorities and marks no rows updated.
    for (FulfillmentSiteItem site : siteList) {
      // A newly selected site gets the priority after the current highest one
      site.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
              if (newValue.booleanValue()) {
                // The search starts at 1, so a newly checked site gets one more than the highest
                // priority present. For example, with priorities 1 and 3 present the site gets 4,
                // and with none present it gets 2.
                int priority = 1;
                for (FulfillmentSiteChoiseListController.FulfillmentSiteItem site : siteList) {
                  if (site.getPriority() != null && site.getPriority().intValue() > priority)
                    priority = site.getPriority().intValue(); 
                } 
                site.setPriority(Integer.valueOf(priority + 1));
              } else {
                // Unchecking clears only this row's priority. The other rows keep their numbers,
                // so gaps can appear.
                site.setPriority(null);
              } 
              site.setUpdated(true);
            }
          });
    } 
  }
  
  /**
   * Returns the live list shown in the table, so it reflects every edit made in the dialog.
   */
  ObservableList<FulfillmentSiteItem> getSiteList() {
    return siteList;
  }
  
  /**
   * Row model for the table. selected and priority are JavaFX properties that the columns follow,
   * while siteName, siteId and objectRelationId are plain fields filled in by fetch.
   */
  public class FulfillmentSiteItem {
    private SimpleBooleanProperty selected = new SimpleBooleanProperty();
    
    private SimpleObjectProperty<Integer> priority = new SimpleObjectProperty();
    
    /**
     * Set when a priority is committed or a checkbox changes after loading. Nothing in this class
     * clears it.
     */
    private boolean isUpdated = false;
    
    private String siteName;
    
    private Integer siteId;
    
    /**
     * Stays null for sites that have no stored FulfillmentSite entry.
     */
    private Long objectRelationId;
    
    public Boolean getSelected() {
      return selected.getValue();
    }
    
    public void setSelected(Boolean selected) {
      // Unboxes its argument, so passing null throws NullPointerException.
      this.selected.set(selected.booleanValue());
    }
    
    public SimpleBooleanProperty selectedProperty() {
      return selected;
    }
    
    public Integer getPriority() {
      return priority.get();
    }
    
    public void setPriority(Integer order) {
      priority.set(order);
    }
    
    public SimpleObjectProperty<Integer> priorityProperty() {
      return priority;
    }
    
    public boolean isUpdated() {
      return isUpdated;
    }
    
    public void setUpdated(boolean isUpdated) {
      this.isUpdated = isUpdated;
    }
    
    public String getSiteName() {
      return siteName;
    }
    
    public void setSiteName(String siteName) {
      this.siteName = siteName;
    }
    
    public Integer getSiteId() {
      return siteId;
    }
    
    public void setSiteId(Integer siteId) {
      this.siteId = siteId;
    }
    
    public Long getObjectRelationId() {
      return objectRelationId;
    }
    
    public void setObjectRelationId(Long objectRelationId) {
      this.objectRelationId = objectRelationId;
    }
  }
  
  class SelectCheckbox extends CheckBoxTableCell<FulfillmentSiteItem, Boolean> {
    public SelectCheckbox() {
      setAlignment(Pos.CENTER);
    }
    
    /**
     * Editability is recomputed on every update because cells are reused across rows. The checkbox
     * on siteId's row is locked, while empty rows and rows without a site id stay editable.
     */
    public void updateItem(Boolean item, boolean empty) {
      super.updateItem(item, empty);
      FulfillmentSiteChoiseListController.FulfillmentSiteItem site = 
        getTableRow().getItem();
      if (site != null && site.getSiteId() != null && site
        .getSiteId().intValue() == siteId) {
        setEditable(false);
      } else {
        setEditable(true);
      } 
    }
  }
}
