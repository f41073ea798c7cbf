/*
 * Edits staff roles and the permissions each role grants, using a list of roles, a name field and
 * a tree of permission checkboxes. Selecting a role fills the name field and checks the tree from
 * the stored permission ids. Save replaces the role's stored permissions with the tree's checked
 * state and renames the role if the text changed. New and delete add or remove roles through the
 * service and reload the list. New and save always send a role-refresh notification; delete sends
 * one only when it succeeds.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.peripheral.PortManagerService;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClass;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.I18NTranslateble;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.util.List;

import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UserRoleConfigController {

	@FXML Button newButton;
	@FXML Button saveButton;
	@FXML Button deleteButton;
	@FXML ListView<UserRoleClass> userRoleListView; 
	@FXML TreeView<UserRoleDomain> permissionTreeView;
	@FXML TextField roleNameTextField;
	
	@Inject UserRoleService userRoleService;
	@Inject PortManagerService portManagerService;
	@Inject	I18NService i18NService;
	@Inject NotificationService notificationService;

	@FXML
	private void initialize() throws IOException {

		// The @Inject fields are empty until this call, so it has to come before the service is
		// first used to load the role list below.
		AbstractApplication.context.injectMembers(this);
		
		CheckBoxTreeItem<UserRoleDomain> rootNode = new CheckBoxTreeItem<UserRoleDomain>(UserRoleDomain.All);
	
		CheckBoxTreeItem<UserRoleDomain> tillNode = new CheckBoxTreeItem<UserRoleDomain>(UserRoleDomain.Till_All);
		rootNode.getChildren().add(tillNode);
		
		CheckBoxTreeItem<UserRoleDomain> boNode = new CheckBoxTreeItem<UserRoleDomain>(UserRoleDomain.Bo_All);
		rootNode.getChildren().add(boNode);
		
		// Every permission except the three grouping values becomes a leaf: till permissions go
		// under the till node, back-office permissions under the back-office node, and the rest
		// directly under the root. A value that reports both kinds goes under till, because that
		// test runs first.
		for(UserRoleDomain userRoleDomain : UserRoleDomain.values()) {
			if(userRoleDomain != UserRoleDomain.All && userRoleDomain != UserRoleDomain.Till_All && userRoleDomain != UserRoleDomain.Bo_All) {
				if(userRoleDomain.isTillPermission()) {
					tillNode.getChildren().add(new CheckBoxTreeItem<UserRoleDomain>(userRoleDomain));
				} 
				else {
					if (userRoleDomain.isBoPermission()) {
						boNode.getChildren().add(new CheckBoxTreeItem<UserRoleDomain>(userRoleDomain));	
					} else {
						rootNode.getChildren().add(new CheckBoxTreeItem<UserRoleDomain>(userRoleDomain));
					}
				}
			}
		}

		permissionTreeView.setRoot(rootNode);
		rootNode.setExpanded(true);
		permissionTreeView.setEditable(true);
		permissionTreeView.setCellFactory(treeView -> {
			return new CheckBoxTreeCell<UserRoleDomain>() {

				@Override
				public void updateItem(UserRoleDomain item, boolean empty) {
					super.updateItem(item, empty);

					// Cells are reused as the tree scrolls, so an empty cell has its text cleared
					// rather than keeping the last label.
					if (empty) {
						setText(null);
					} else {
						setText(i18NService.getMessageForPos((I18NTranslateble) item));
					}
				}
			};
		});
		
		userRoleListView.setItems(FXCollections.observableArrayList(userRoleService.getRoles()));
		userRoleListView.getSelectionModel().selectedItemProperty().addListener((Observable o) -> {
			// selection is cleared when the list is reloaded
			if (userRoleListView.getSelectionModel().getSelectedItem() == null) {
				return;
			}
			roleNameTextField.setText(userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassDescription());
			List<Short> listOfPermissions = userRoleService.getPermissions(userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassId());
			// Unchecking the root cascades down to its children, and the recursive clear then
			// makes sure every node is off before the role's stored ids are applied.
			rootNode.setSelected(false);
			recurseClearCheckNode(rootNode);
			recurseCheckNode(listOfPermissions, rootNode);
		});
		
		newButton.setOnAction(event -> {
			String input = DialogHelper.displayTextInputDialog(i18NService.getMessageForPos("UserRoleCreateDialogHeader"), 
					i18NService.getMessageForPos("UserRoleCreateDialogTitle"), UiUtils.getWindowContainer(roleNameTextField));
			// A cancelled or blank input creates nothing, but the notification below is still
			// sent.
			if(StringUtils.isNotBlank(input)) {
				userRoleService.addRole(input);
				userRoleListView.setItems(FXCollections.observableArrayList(userRoleService.getRoles()));
				userRoleListView.getSelectionModel().clearSelection();
				// The new role is found again by its description, and the first equal entry wins.
				// Selecting it runs the listener, which loads that role's permissions into the
				// tree.
				for(UserRoleClass userRoleClass : userRoleListView.getItems()) {
					if(userRoleClass.getUserRoleClassDescription().equals(input)) {
						userRoleListView.getSelectionModel().select(userRoleClass);
						break;
					}
				}
			}
			notificationService.notify(NotificationEventType.STAFF_ROLE_REFRESH);
		});

		saveButton.setOnAction(event -> {
			if (userRoleListView.getSelectionModel().getSelectedItem() == null) {
				return;
			}
			// Saving clears the role's stored permissions and rebuilds them from the tree. For
			// example, if every till child is checked, only the till group's id is stored.
			// Reloading checks that group node, and the check cascades to its children.
			userRoleService.clearPermission(userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassId());
			saveCheckedItem(((CheckBoxTreeItem<UserRoleDomain>) permissionTreeView.getRoot()), userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassId());

			// Reloading the list clears the selection, so the listener returns early. The renamed
			// role is then found by its new text and reselected, which reloads its permissions
			// from what was just saved.
			if(!userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassDescription().equals(roleNameTextField.getText())) {
				String roleName = roleNameTextField.getText();
				userRoleService.updateRole(userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassId(), roleNameTextField.getText());
				userRoleListView.setItems(FXCollections.observableArrayList(userRoleService.getRoles()));
				userRoleListView.getSelectionModel().clearSelection();
				for(UserRoleClass userRoleClass : userRoleListView.getItems()) {
					if(userRoleClass.getUserRoleClassDescription().equals(roleName)) {
						userRoleListView.getSelectionModel().select(userRoleClass);
						break;
					}
				}
			}
			notificationService.notify(NotificationEventType.STAFF_ROLE_REFRESH);
		});

		deleteButton.setOnAction(event -> {
			if (userRoleListView.getSelectionModel().getSelectedItem() == null) {
				return;
			}
			try {
				userRoleService.deleteRole(userRoleListView.getSelectionModel().getSelectedItem().getUserRoleClassId());
				userRoleListView.setItems(FXCollections.observableArrayList(userRoleService.getRoles()));
				notificationService.notify(NotificationEventType.STAFF_ROLE_REFRESH);
			} catch (ObjectInUseException e) {
				DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(roleNameTextField));
			}
		});
		
	}

	private void recurseClearCheckNode(CheckBoxTreeItem<UserRoleDomain> node) {
		node.setSelected(false);
		for(TreeItem<UserRoleDomain> childNode : node.getChildren()) {
			recurseClearCheckNode(((CheckBoxTreeItem<UserRoleDomain>) childNode));
		}
	}

	private void recurseCheckNode(List<Short> listOfPermissions, CheckBoxTreeItem<UserRoleDomain> node) {
		// Children are visited even when their parent is checked, because each stored id may
		// belong to any depth of the tree.
		if (listOfPermissions.contains(node.getValue().id)) {
			node.setSelected(true);
		}
		for(TreeItem<UserRoleDomain> childNode : node.getChildren()) {
			recurseCheckNode(listOfPermissions, ((CheckBoxTreeItem<UserRoleDomain>) childNode));
		}
	}

	// a fully checked node stores its own permission; otherwise its children are examined
	private void saveCheckedItem(CheckBoxTreeItem<UserRoleDomain> node, int userRoleId) {
		boolean isSelected = false;
		// An indeterminate node has only some of its children checked, so it is not stored itself
		// and its children are examined instead.
		if (node.isSelected() && !node.isIndeterminate()) {
			isSelected = true;
		}
		if(!isSelected) {
			for(TreeItem<UserRoleDomain> childNode : node.getChildren()) {
				saveCheckedItem(((CheckBoxTreeItem<UserRoleDomain>) childNode), userRoleId);
			}
		} else {
			// Once a node is stored, its children are not visited, so one group id stands in for
			// all of its checked descendants.
			userRoleService.addPermission(userRoleId, node.getValue());
		}
	}

}
