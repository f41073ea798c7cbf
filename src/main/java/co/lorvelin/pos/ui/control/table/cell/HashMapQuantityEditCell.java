/*
 * Edits a quantity kept in a row that is a map, keyed by the column name given at construction. It
 * manages its own text field: startEdit shows an empty field, Enter commits through
 * handleCommitEdit and Escape cancels. Losing focus while editing commits and also writes the
 * value straight into the row map under columnName. updateItem shows either the formatted text or
 * the field, depending on whether the cell is editing.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

public class HashMapQuantityEditCell extends TableCell<Map<String,Object>, Object>{

	String columnName;
	private TextField textField;
	public HashMapQuantityEditCell(String columnName){
		this.columnName = columnName;
	}

	@Override
	public void startEdit(){
		super.startEdit();
		if(textField == null){
			createTextField();
		}
		// The field is cleared rather than filled, so each edit starts from empty input.
		textField.clear();
		setText(null);
		setGraphic(textField);
		textField.selectAll();
		textField.requestFocus();
	}

	@Override
	public void cancelEdit(){
		System.out.println(this.isEditing());
		super.cancelEdit();

		if(getItem() == null){
			setText(null);
		}else{
			setText(getItem() + "");
		}
		setGraphic(null);
		System.out.println(this.isEditing());
	}

	@Override
	public void updateItem(Object item, boolean empty){
		super.updateItem(item, empty);

		if(empty){
			setText(null);
			setGraphic(null);

		}else{
			// When the cell is redrawn mid-edit, the field is refilled with the formatted current
			// item and stays as the graphic.
			if(this.isEditing()){
				if(textField != null){
					textField.setText(getString());
					System.out.println(getString());
				}
				setText(null);
				setGraphic(textField);
			}else{
				setText(getString());
				setGraphic(null);
			}


		}

	}

	private void createTextField(){
		textField = new TextField(getString());
		// The minimum width is set only here, from the cell width at first creation less twice the
		// graphic-text gap.
		textField.setMinWidth(this.getWidth() - this.getGraphicTextGap()* 2);
		textField.focusedProperty().addListener(new ChangeListener<Boolean>(){

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue){
				// Focus loss during an edit commits, sets the item and writes into the row map directly.
				// Unparsable text stores null.
				if(!newValue && isEditing()){
					BigDecimal value = null;
					if(!textField.equals("")){
						try{
							value = new BigDecimal(textField.getText());

						}catch(Exception e){
							// unparsable input leaves the value null
						}
					}
					
					commitEdit(value);
					HashMapQuantityEditCell.this.setItem(value);
					setGraphic(null);
					// Looks up the row map by the cell's row index, which must lie within the item
					// list.
					Map<String,Object> data = HashMapQuantityEditCell.this.getTableView().getItems().get(HashMapQuantityEditCell.this.getTableRow().getIndex());
					data.put(columnName,value);
					System.out.println();
				}
			}
		});
		textField.setOnKeyPressed((e)->{
			if(e.getCode() == KeyCode.ENTER){
				handleCommitEdit();
				// consumed so the table's own Enter mapping does not start editing the cell again
				e.consume();
			}else if(e.getCode() == KeyCode.ESCAPE){
				cancelEdit();
			}
		});
	}
	
	private void handleCommitEdit(){
		System.out.println("handleCommitEdit");
		// Empty text commits null, number text commits its value and anything else cancels: "12.5"
		// commits 12.5, while "abc" cancels.
		if(textField.getText().isEmpty()){
			commitEdit(null);
		}else{
			BigDecimal quantity ;
			try {
				quantity = new BigDecimal(textField.getText());
				commitEdit(quantity);
				System.out.println("handleCommitEdit:" + quantity);
			}catch(Exception e){
				cancelEdit();
			}
		}
		
		// Redraws from the item after either branch, so the display text replaces the text field.
		updateItem( getItem(), isEmpty());
	}

	String getString(){
		System.out.println(getItem());
		// Null and empty-string items show as blank; any other item goes through its toString into
		// a BigDecimal before formatting.
		return getItem() != null && !getItem().equals("")?NumberUtil.getLeastDecimalString(new BigDecimal(getItem().toString())):"";
	}

}
