/*
 * Manages tag sets and the tag trees beneath them. A listing table shows the set headers of the
 * chosen type, and selecting one loads its tree into tagTree. The buttons create or delete sets
 * and tags through ListClassService. After structural changes, the matching tree in
 * customTagPaneController is reset, and every tag-button action sends a
 * CUSTOMER_CUSTOM_TAG_REFRESH notification. The name field is bound to an edit bean whose source
 * follows the tree selection, and the save button stays disabled until that bean reports a change.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.tag.CustomTagPaneController;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import java.util.ArrayList;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class TagManageController
{
    
    @FXML
    Button newTagSetButton;
    
    @FXML
    Button deleteTagSetButton;
    
    @FXML
    ComboBox<ListClassService.ListClassSetType> tagTypeCombobox;

    @FXML
    VBox tagSetList;
    
    /**
     * The header table comes by bean name rather than from FXML; initialize inserts it into
     * tagSetList and gives it its single name column.
     */
    @Resource(name="AbstractListingTable")
    AbstractListingTable<ListClass> tagHdrListView;
    
    @FXML
    VBox tagTreeVBox;
    
    @FXML
    Button newTagButton;
    
    @FXML
    Button saveTagButton;
    
    @FXML
    Button deleteTagButton;

    @FXML
    TreeView<ListClass> tagTree;

    @FXML
    TextField tagNameTextField;
    
    @Inject
    ListClassService listClassService;
    
    @Inject
	I18NService i18NService;
    
    @Inject
	NotificationService notificationService;
    
    /**
     * Shared pane whose per-type trees must be reset whenever sets or tags are added or removed
     * here.
     */
    @Resource(name = "customTagPaneController")
    	CustomTagPaneController customTagPaneController;

    /**
     * Edit buffer between the selected tree node and the name field; save writes its source bean
     * back through the service.
     */
    private ObservableEditListClass listClassInEdit = new ObservableEditListClass();
    
    /**
     * Row index of the selected tree node, -1 when nothing is selected. Save treats 0, the root
     * row, differently from deeper nodes.
     */
    int selectedTagIndex = -1;
    
    
    public  TagManageController(){
    	
    	// Members are injected from the application context here, so the services are available by
    	// the time the FXML initialize method runs.
    	AbstractApplication.context.injectMembers(this);
    }
    
    @FXML
    private void initialize()
    {
        tagSetList.getChildren().add(tagHdrListView);
        VBox.setVgrow(tagHdrListView, Priority.ALWAYS);
        tagHdrListView.setFooterVisible(false);
        tagHdrListView.addColumn(i18NService.getMessageForPos("TagHdr.SetName"), "listClassName",AbstractListingTable.ColumnValueType.STRING, false, 100);
        // The tree editor stays disabled until a set header is selected.
        tagTreeVBox.setDisable(true);

        tagTypeCombobox.setConverter(new StringConverter<ListClassService.ListClassSetType>()
        {

            @Override
            public ListClassService.ListClassSetType fromString(String string)
            {
                // This converter only renders values; the combo box is never made editable here,
                // so no string is ever parsed back.
                return null;
            }

            @Override
            public String toString(ListClassService.ListClassSetType object)
            {
                return i18NService.getMessageForPos(object);
            }
        });
        tagTypeCombobox.getItems().addAll( ListClassService.ListClassSetType.Article, ListClassService.ListClassSetType.Customer);
        // Every change of type reloads the header table for that type.
        tagTypeCombobox.setOnAction((n) -> loadHdrTable(  ));
        
    	// Any change to the header selection either enables the tree pane and loads the selected
    	// set's tree, or clears the root and disables the pane when nothing remains selected.
    	tagHdrListView.mainTable.getSelectionModel().getSelectedItems().addListener(new ListChangeListener<ListClass>()
        {
            @Override
        	public void onChanged(ListChangeListener.Change<? extends ListClass> c)
            {
                if (tagHdrListView.mainTable.getSelectionModel().getSelectedItem() != null)
                {
                    tagTreeVBox.setDisable(false);
                    loadTagTree();
                } else
                {
                    tagTree.setRoot(null);
                    tagTreeVBox.setDisable(true);
                }
            }
        });

    
	newTagSetButton.setOnAction((event) ->
        {

            // Create the custom dialog.
            Dialog<ButtonType> dialog = new Dialog<>();
            dialog.setTitle(i18NService.getMessageForPos("TagHdr.CreateTitle"));
            dialog.setHeaderText(i18NService.getMessageForPos("TagHdr.CreateMsg"));

            dialog.getDialogPane().getButtonTypes()
                    .addAll(ButtonType.OK, ButtonType.CANCEL);

            GridPane grid = new GridPane();
            grid.setHgap(10);
            grid.setVgap(10);
            grid.setPadding(new Insets(20, 150, 10, 10));

            TextField username = new TextField();
            username.setPromptText("");
            ComboBox<ListClassService.ListClassSetType> comboBox = new ComboBox<>();
            comboBox.setConverter(new StringConverter<ListClassService.ListClassSetType>()
            {

                @Override
                public ListClassService.ListClassSetType fromString(String string)
                {
                    return null;
                }

                @Override
                public String toString(ListClassService.ListClassSetType object)
                {
                    return i18NService.getMessageForPos(object);
                }
            });
            comboBox.getItems()
                    .addAll(ListClassService.ListClassSetType.Article, ListClassService.ListClassSetType.Customer);
            // Preselects the dialog's type to match the current filter, comparing by the id field,
            // and falls back to the first entry when no filter is chosen.
            if (tagTypeCombobox.getSelectionModel().getSelectedItem() != null)
            {
                for (ListClassService.ListClassSetType id : comboBox.getItems())
                {
                    if (tagTypeCombobox.getSelectionModel().getSelectedItem().id == id.id)
                    {
                        comboBox.getSelectionModel().select(id);
                        break;
                    }
                }

            } else
            {
                comboBox.getSelectionModel().select(0);
            }

            grid.add(new Label(i18NService.getMessageForPos("TagHdr.SetName")), 0, 0);
            grid.add(username, 1, 0);
            grid.add(new Label(i18NService.getMessageForPos("TagHdr.Type")), 0, 1);
            grid.add(comboBox, 1, 1);

            dialog.getDialogPane().setContent(grid);

            // Request focus on the username field by default.
            Platform.runLater(() -> username.requestFocus());

            Optional<ButtonType> result = dialog.showAndWait();
            ((Stage) getWindow()).toFront();

            // A set is created only on OK with a non-blank name; a blank name or cancel creates
            // nothing.
            if (result.isPresent() && result.get() == ButtonType.OK && StringUtils.isNotBlank(username.getText()))
            {
                ListClass newTag = listClassService
                        .addTagHdr(comboBox.getSelectionModel().getSelectedItem(), username.getText());
                
                // Switches the filter to the new set's type so that the reloaded table contains
                // it.
                for (int i = 0; i < tagTypeCombobox.getItems().size(); i++)
                {
                    ListClassService.ListClassSetType id = tagTypeCombobox.getItems().get(i);
                    if (id.id == comboBox.getSelectionModel().getSelectedItem().id)
                    {
                        tagTypeCombobox.getSelectionModel().clearAndSelect(i);
                        break;
                    }
                }
                loadHdrTable();

                // Row selection is deferred with runLater. It matches on listClassId, and
                // selecting the new header loads its tree through the selection listener.
                Platform.runLater(() ->
                {
                    for (int i = 0; i < tagHdrListView.getItems().size(); i++)
                    {
                        ListClass lc = tagHdrListView.getItems().get(i);
                        if (lc.getListClassId().equals(newTag.getListClassId()))
                        {
                            tagHdrListView.getSelectionModel().clearAndSelect(i);
                            break;
                        }
                    }
                });
                
                customTagPaneController.resetTree(comboBox.getSelectionModel().getSelectedItem());
            }

        });
        
        // Picks the first type so the final loadHdrTable call in initialize has a type to query.
        tagTypeCombobox.getSelectionModel().select(0);
        
        
        deleteTagSetButton.setOnAction((event) ->
        {
            ArrayList<ListClass> hdrsToRemove = new ArrayList<ListClass>();
            for (ListClass listClass : tagHdrListView.mainTable.getSelectionModel().getSelectedItems())
            {
                boolean isDeleted = false;
                // Tries a plain delete first. If that throws, the exception message is asked as a
                // yes/no question, and yes deletes through deleteTagHdrAndRemoveClsfn instead. No
                // only skips that header.
                try {
                		listClassService.deleteTagHdr(listClass);
                		isDeleted = true;
                	}catch(Exception e1) {
                		
                		if(DialogHelper.displayYesNoDialog(e1.getMessage(), getWindow())) {
                			listClassService.deleteTagHdrAndRemoveClsfn(listClass);
                			isDeleted = true;
                		}
                	}
                	
                	if(isDeleted)
                		hdrsToRemove.add(listClass);
            }
            
            // Deleted headers can be of any type, so all three type trees are reset once at least
            // one header was removed.
            if(hdrsToRemove.size()>0) {
                customTagPaneController.resetTree( ListClassService.ListClassSetType.Article);
                customTagPaneController.resetTree( ListClassService.ListClassSetType.Customer);
                customTagPaneController.resetTree( ListClassService.ListClassSetType.Vendor);
            }

            loadHdrTable();
        });
        
        // The bidirectional binding shows the selected node's name and writes typed text back into
        // the edit bean.
        tagNameTextField.textProperty().bindBidirectional(listClassInEdit.listClassNameProperty());
        saveTagButton.disableProperty().bind(listClassInEdit.valueChangedProperty().not());

        tagTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<ListClass>>()
        {

            @Override
            public void changed(ObservableValue<? extends TreeItem<ListClass>> observable,
                    TreeItem<ListClass> oldValue, TreeItem<ListClass> newValue)
            {
                ListClass selectedListClass = null;
                // A null selection swaps in an empty ListClass so the name field clears, and
                // resets the index to -1.
                if (newValue == null)
                {
                    selectedListClass = new ListClass();
                    selectedTagIndex = -1;
                } else
                {
                    selectedListClass = newValue.getValue();
                    selectedTagIndex = tagTree.getSelectionModel().getSelectedIndex();
                }

                
                listClassInEdit.setSourceBean(selectedListClass);
            }
        });
        
        newTagButton.setOnAction((event) ->
        {
        	
        	// A new tag becomes a child of the selected node. Without a selection nothing is
        	// created, but the refresh notification is still sent.
        	if(tagTree.getSelectionModel().getSelectedItem()!=null) {
            TextInputDialog dialog = new TextInputDialog("");
            dialog.initOwner(getWindow());
            dialog.setTitle(i18NService.getMessageForPos("Tag.CreateTitle"));
            dialog.setContentText(  i18NService.getMessageForPos("Tag.CreateMsg"));
            DialogHelper.setDialogStyle(dialog);
            Optional<String> result = dialog.showAndWait();
            ((Stage) getWindow()).toFront();
            if (result.isPresent())
            {
                String name = result.get();
                if (StringUtils.isNotBlank(name))
                {
                    TreeItem<ListClass> listClass = new TreeItem< >(
							listClassService
						                        .addTag(tagTree.getSelectionModel().getSelectedItem().getValue().getListClassId(), name));
                    tagTree.getSelectionModel().getSelectedItem().getChildren().add(listClass);
                    // getRootId walks up to the root to work out which type's tree needs
                    // resetting.
                    customTagPaneController.resetTree( getRootId(listClass));
                }
            }
        	}
        	notificationService.notify(NotificationEventType.CUSTOMER_CUSTOM_TAG_REFRESH);
        });

        saveTagButton.setOnAction((event) ->
        {
            // A blank name skips the update, but the reload and reselection below still run.
            if(listClassInEdit != null && StringUtils.isNotBlank(tagNameTextField.getText())) {
            listClassService.updateTag(listClassInEdit.getSourceBean(true));
            }
            
            // Index 0 is the tree root. Saving it reloads the header table and reselects the same
            // header row, which reloads the tree through the selection listener. Any other node
            // reloads only the tree and reselects the same row index.
            if(selectedTagIndex ==0) {
                int selectedHdr = tagHdrListView.mainTable.getSelectionModel().getSelectedIndex();
                loadHdrTable();
                tagHdrListView.mainTable.getSelectionModel().clearAndSelect(selectedHdr );
            }else {
                int selectedTag = tagTree.getSelectionModel().getSelectedIndex();
                loadTagTree();
                tagTree.getSelectionModel().clearAndSelect(selectedTag);
            }
            notificationService.notify(NotificationEventType.CUSTOMER_CUSTOM_TAG_REFRESH);
        });
        
        
        
        deleteTagButton .setOnAction((event) ->
        {
            ArrayList<TreeItem<ListClass>> tagsToRemove = new ArrayList<TreeItem<ListClass>>();

            for (TreeItem<ListClass> listClass : tagTree.getSelectionModel().getSelectedItems())
            {
                // The tree root is skipped and never deleted by this button.
                if(tagTree.getRoot() == listClass)
            		continue;
                boolean isDeleted = false;
                try {
                		listClassService.deleteTag(listClass);
                		isDeleted = true;
                	}catch(Exception e1) {
                		
                		if(DialogHelper.displayYesNoDialog(e1.getMessage(), getWindow())) {
                			
                			listClassService.deleteTagAndRemoveClsfn(listClass);
                			isDeleted = true;
                		}
                	}
                	
                	if(isDeleted)
                		tagsToRemove.add(listClass);
            }
            
            // Nodes are detached from their parents only after all service calls finish. A failure
            // to detach is printed and the loop moves on.
            for (TreeItem<ListClass> tag : tagsToRemove)
            {
            	try {
            		tag.getParent().getChildren().remove(tag);
            	}catch(Exception e2) {
            		e2.printStackTrace();
            	}
            }

            // All selected nodes share one tree root, so resetting the tree root's type covers
            // all of them.
            if(tagsToRemove.size()>0)
                customTagPaneController.resetTree( getRootId(tagTree.getRoot()));
            notificationService.notify(NotificationEventType.CUSTOMER_CUSTOM_TAG_REFRESH);
        });
     
    	
        loadHdrTable();

    }

    /**
     * Loads the headers for the type chosen in the combo box and replaces the table rows.
     */
    private void loadHdrTable()
    {
        tagHdrListView.getItems().setAll(listClassService.getTags(tagTypeCombobox.getSelectionModel().getSelectedItem()));
    }
    
    private void loadTagTree()
    {
        // The service builds the tree for the selected header. Selecting row 0 feeds the root into
        // the edit bean through the tree listener, and expanding it shows the first level.
        tagTree.setRoot(listClassService.getTagTree(tagHdrListView.mainTable.getSelectionModel().getSelectedItem()));
        tagTree.getSelectionModel().select(0);
        tagTree.getRoot().setExpanded(true);
    }
    
    private ListClassService.ListClassSetType getRootId(TreeItem<ListClass> node) 
    {
    		// Recurses to the topmost ancestor, then maps that root's listClassId to its set type.
    		if(node.getParent() !=null)
    			return getRootId(node.getParent());
    		else
    			return ListClassService.ListClassSetType.getTypeByRootId(node.getValue().getListClassId());
    }

	private Window getWindow() {
		// The window containing tagTree serves as the dialog owner and is the stage brought to the
		// front.
		return UiUtils.getWindowContainer(tagTree);
	}

	/**
	 * Inner edit bean around a ListClass that exposes only the name as an observable property.
	 */
	public class ObservableEditListClass extends AbstractEditObservableBean<ListClass>
    {
        private SimpleStringProperty listClassName = new SimpleStringProperty();

        public ObservableEditListClass()
        {
            // Edit tracking is started in the constructor, so changes to listClassName drive the
            // value-changed flag from the start.
            observeEditFields();
        }

        public SimpleStringProperty listClassNameProperty()
        {
            return listClassName;
        }

        public String getListClassName()
        {
            return listClassName.get();
        }

        public void setListClassName(String listClassName)
        {
            this.listClassName.set(listClassName);
        }
    }

}
