/*
 * Table cell that shows and edits a transaction line's date with a DatePicker. Editing only starts
 * for a row whose line tracks expiry dates. The picker commits on its action and again when it
 * loses focus, and commit converts the LocalDate back to a Date before passing it to the table.
 * When the cell is not editing, setText1 chooses the label: a message for untracked lines, a
 * prompt or an all-received message for tracked lines with no date, or else the formatted date.
 */
package co.lorvelin.pos.ui.till.transaction.table;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableCell;
import javafx.scene.control.TablePosition;

public class TransactionLineProduceDateCell extends TableCell<TransactionModel.TransactionLineModel, Date>{
	private DatePicker datePicker;
	
	/**
	 * Editing position captured in startEdit and reused by commit to restore the table's editing
	 * cell.
	 */
	TablePosition tablePosition;
	I18NService i18nService;

	public TransactionLineProduceDateCell(I18NService i18nService) {
        datePicker = new DatePicker();
        this.i18nService=i18nService;
        // Commits on picker action and when the picker loses focus.
        datePicker.setOnAction(e->commit());
        datePicker.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue)
					commit();
				
			}
		});
    }

	
	
    @Override
    public void startEdit() {
    	// Captured before the checks below, so it is recorded even for a row that then refuses
    	// editing.
    	tablePosition=this.getTableView().getEditingCell();
    	TransactionModel.TransactionLineModel tlm=this.getTableRow().getItem();
    	// Empty rows and lines that do not track expiry dates cancel the edit at once and keep
    	// their text.
    	if(tlm==null || !tlm.isTrackingExpDate())
    	{
    		cancelEdit();
    		return;
    	}
    	
        super.startEdit();
        
        // With no stored date the picker is cleared so it does not show whatever it last held.
        if(this.getItem()!=null)
        	datePicker.setValue(DateUtil.getLocalDate(this.getItem()));
        else
        	datePicker.setValue(null);
        setText(null);
        setGraphic(datePicker);
        datePicker.requestFocus();
    }

    /**
     * Reached from either the picker action or focus loss; a cleared picker commits a null date.
     */
    private void commit()
    {
    	LocalDate date=datePicker.getValue();
    	
    	//force the operation of  setEditingCell(TablePosition tablePosition) of abstract cell, patch the tablecell editing issue when its value is set programmatically
    	try {
    		if(this.getTableView().getEditingCell()==null)
    		{
    			Method method= this.getTableView().getClass().getDeclaredMethod("setEditingCell", TablePosition.class);
    			method.setAccessible(true);
    			method.invoke(this.getTableView(), tablePosition);
    		}
			
		} catch (Exception e) {
			// Reflection failures are only printed, and the commit below still goes ahead.
			e.printStackTrace();
		}
    	
    	Date dt=null;
    	
    	
    	if(date!=null)
    		dt=DateUtil.getDate(date);
    	commitEdit(dt);
    	// Redraws the cell with the new value at once, which also replaces the picker graphic with
    	// text.
    	updateItem(dt, isEmpty());
    }
    
    @Override
    public void cancelEdit() {

        super.cancelEdit();

        setText1();
        setGraphic(null);
    }

    @Override
    public void updateItem(Date item, boolean empty) {
        super.updateItem(item, empty);
        
        setGraphic(null);

        // With no row there is nothing to label; otherwise setText1 derives the text from the
        // row's line.
        if(this.getTableRow()==null)
        {
        	setGraphic(null);
        	setText(null);
        }
        else {
                setText1();
        }
    }
    
    /**
     * Example: a tracked line with no date shows AllGoodsedIn when its expected purchase order
     * quantity is zero and SetBbf when it is, say, 5.
     */
    public void setText1()
    {
    	
    	TransactionModel.TransactionLineModel tlm=this.getTableRow().getItem();
        if(tlm==null)
        	setText(null);
        else if(!tlm.isTrackingExpDate())
        	setText(i18nService.getMessageForPos("BbfUnset"));
        else if( this.getItem()==null)
        	if(NumberUtil.isZero(tlm.getPurchaseOrderExpectedQuantity()))
        		setText(i18nService.getMessageForPos("AllGoodsedIn"));
        	else
        		setText(i18nService.getMessageForPos("SetBbf"));
        else
        	setText(DateUtil.formatDate(this.getItem()));
        
    }

}
