/*
 * Provides a text-field editor for table cells and the commit and cancel flow shared by its
 * subclasses. Subclasses supply the display text through getString and the value to store through
 * getParsedObject. startEdit swaps the cell's text for the field, and Enter, Escape or loss of
 * focus then ends the edit. A focus-loss commit goes through the same private commitEdit as Enter,
 * but it first restores the cell's and the table's editing state by reflection, using the position
 * saved when editing began.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.lang.reflect.Method;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Cell;
import javafx.scene.control.TableCell;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseCell<S, T> extends TableCell{
	protected TextField textField;
	protected TablePosition tablePosition;
	/**
	 * Enter or Escape sets this before ending the edit, and it is cleared later on the FX thread,
	 * so the focus listener skips a commit those keys already handled.
	 */
	private boolean editCommited = false;
	/**
	 * When false, a parsed null cancels the edit instead of being committed.
	 */
	private boolean acceptNullValue  = true;
	
	/**
	 * Commits when the field loses focus, unless Enter or Escape has just ended the edit.
	 */
	ChangeListener<Boolean>	textFieldFocusListner = new ChangeListener<Boolean>() {
		@Override
		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
			if(!newValue && !editCommited){
				commitEdit(true);
			}
		}
	};

	/**
	 * Subclasses may override this to veto a commit; a veto cancels the edit and shows
	 * getNonCommitableMsg when that message is not blank.
	 */
	public boolean isCommitable()  {
		return true;
	}
	
	public String getNonCommitableMsg() {
		return "";
	}

	@Override
	public void startEdit(){
		super.startEdit();
		
		// super.startEdit has already entered editing mode, so a refused cell must cancel
		// explicitly to leave it.
		if(!isCellAllowEdit()) {
			cancelEdit();
			return;
		}
		// Saved so that a focus-loss commit can put the table's editing cell back after it has
		// been cleared.
		this.tablePosition = getTableView().getEditingCell();
		if(textField == null){
			createTextField();
		}
		// The field starts with the cell's displayed text, not the raw item.
		textField.setText(getText());
		
		textField.selectAll();
		setText(null);
		setGraphic(textField);
		textField.selectAll();
		textField.requestFocus();
	}
	
	protected void createTextField(){
		textField = new TextField();
		textField.setMaxWidth(Double.MAX_VALUE);
		textField.focusedProperty().addListener(textFieldFocusListner);
		textField.setOnKeyPressed((e)->{
			if(e.getCode() == KeyCode.ENTER){
				editCommited = true;
				commitEdit(false);
				// consumed so the table's own Enter mapping does not start editing the cell again
				e.consume();
				// Reset later on the FX thread, so focus changes fired while this handler finishes
				// still see the flag and do not commit a second time.
				Platform.runLater(()->{
				        editCommited = false;
				    });
			}else if(e.getCode() == KeyCode.ESCAPE) {
				editCommited = true;
				cancelEdit();
				// Redraws the cell so the unchanged value replaces the text field.
				updateItem(getItem(), isEmpty());
				Platform.runLater(()->{
			        editCommited = false;
			    });
				
			}
		});
	}
	
	/**
	 * isTextFieldFocusLostCommit selects the reflective restore of editing state, which is needed
	 * when focus loss arrives after the cell or table has already left editing.
	 */
	private void commitEdit(boolean isTextFieldFocusLostCommit){
		if(!isCommitable()) {
			if(StringUtils.isNotBlank(getNonCommitableMsg())) {
				DialogHelper.displayInfoDialog(getNonCommitableMsg(), UiUtils.getWindowContainer(this));
			}
			cancelEdit();
			return;
		}
		
		if(textField.equals("")){
			new Exception("HOW COULD THIS POSSIBLE?????").printStackTrace();
			commitEdit(null);
		}else{
			try {
				// on focus loss the editing state may already be cleared; restore it so the commit is accepted
				if(isTextFieldFocusLostCommit) {
					if(!isEditing()) {
						// Cell.setEditing is not public, so it is invoked reflectively; any
						// reflection failure falls to the catch below and cancels the edit.
						Method setEditingMethod = Cell.class.getDeclaredMethod("setEditing", boolean.class);
						setEditingMethod.setAccessible(true);
						setEditingMethod.invoke(this, true);
					}
					
					if(getTableView().getEditingCell() == null) {
						// TableView.setEditingCell is private, so it is looked up on TableView itself,
						// which also covers table subclasses.
						Method setEditingCellMethod = TableView.class.getDeclaredMethod("setEditingCell", TablePosition.class);
						setEditingCellMethod.setAccessible(true);
						setEditingCellMethod.invoke(getTableView(), this.tablePosition);
					}
				}
				
					// An exception thrown by a subclass's parsing also lands in the catch, so
					// unparsable text cancels rather than commits.
					Object parsedObject =  getParsedObject();
					if(parsedObject == null && !acceptNullValue) {
						cancelEdit();
					}else {
						this.commitEdit(parsedObject);
					}
			}catch(Exception e){
				cancelEdit();
			}
		}
		
		// Redraws from the current item after either outcome of the parse, showing the committed
		// value or the original one.
		updateItem( getItem(), isEmpty());
	}
	
	protected String getString(){
		// Guards against cells with no row, or with a row index of -1 or past the end of the item
		// list; those cases give null.
		if (getTableRow() != null && getTableRow().getIndex() >=0 && getTableView().getItems().size() > getTableRow().getIndex()){
			return getString(getRowRecord());
		}
		return null;
		
	}
	/**
	 * Assumes a valid row index, which getString() checks before calling this.
	 */
	protected S getRowRecord(){
		return (S)getTableView().getItems().get(getTableRow().getIndex());
	}
	
	abstract public String getString(S record);

	abstract public Object getParsedObject() ;

	public boolean isAcceptNullValue() {
		return acceptNullValue;
	}

	public void setAcceptNullValue(boolean acceptNullValue) {
		this.acceptNullValue = acceptNullValue;
	}

	public boolean isCellAllowEdit() {
		return true;
	}

	
	public static class TableCellTextFieldLossFocusCommit {
		private int rowId;
		private Object newValue;

		public TableCellTextFieldLossFocusCommit(int rowId, Object newValue) {
			this.rowId = rowId;
			this.newValue = newValue;
		}

		public int getRowId() {
			return rowId;
		}

		public void setRowId(int rowId) {
			this.rowId = rowId;
		}

		public Object getNewValue() {
			return newValue;
		}

		public void setNewValue(Object newValue) {
			this.newValue = newValue;
		}
	}

}
