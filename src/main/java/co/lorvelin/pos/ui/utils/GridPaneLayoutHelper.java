package co.lorvelin.pos.ui.utils;

import java.util.HashMap;
import java.util.Iterator;

import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;

/**
 * Hides and shows whole rows or columns of a GridPane. setRowVisibility needs rowId to index a row
 * constraint that existed when this helper was built.
 */
public class GridPaneLayoutHelper {
	
	/**
	 * Holds each row's original min, pref and max heights by row index, so they can be restored
	 * when the row is shown again.
	 */
	private HashMap<Integer, GridPaneRowHeight> rowWidth = new HashMap<>();
	private GridPane pane;
	
	public GridPaneLayoutHelper(GridPane pane){
		this.pane = pane;
		for(int i=0; i < pane.getRowConstraints().size(); i++){
			RowConstraints row =pane.getRowConstraints().get(i);
			GridPaneRowHeight height = new GridPaneRowHeight();
			height.setMinHeight(row.getMinHeight());
			height.setPrefHeight(row.getPrefHeight());
			height.setMaxHeight(row.getMaxHeight());
			rowWidth.put(i, height);
		}
	}
	
	/**
	 * Set row visibility. If setVisible to false all row item will be invisible
	 * @param rowId row index
	 * @param isVisible whether the row is shown
	 */
	public void setRowVisibility(int rowId, boolean isVisible){
		Iterator<Node> it = pane.getChildren().iterator();
		while(it.hasNext()){
			Node node = it.next();
			if(node != null){
				try{
					Integer nodeRow = GridPane.getRowIndex(node);
					// A node with no row index sits in row 0, the GridPane default, so it counts
					// as part of row 0.
					if(nodeRow != null && nodeRow == rowId 
					|| (nodeRow == null && rowId == 0)){
						UiUtils.setComponentVisible(node, isVisible);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		if(isVisible){
			//set row height to original value
			pane.getRowConstraints().get(rowId).setMinHeight(rowWidth.get(rowId).getMinHeight());
			pane.getRowConstraints().get(rowId).setPrefHeight(rowWidth.get(rowId).getPrefHeight());
			pane.getRowConstraints().get(rowId).setMaxHeight(rowWidth.get(rowId).getMaxHeight());
		}else{//collapse the row; the negative vgap cancels the gap
			// With a vgap of 8, all three heights become -8.
			pane.getRowConstraints().get(rowId).setMinHeight(pane.getVgap() * -1);
			pane.getRowConstraints().get(rowId).setPrefHeight(pane.getVgap() * -1);
			pane.getRowConstraints().get(rowId).setMaxHeight(pane.getVgap() * -1);
		}
	}
	
	/*
	 * set Layout manager column visibility
	 */
	public void setColumnVisibility(int colId, boolean isVisible){
		Iterator<Node> it = pane.getChildren().iterator();
		while(it.hasNext()){
			Node node = it.next();
			if(node != null){
				try{
					// Same rule as for rows: a missing column index means column 0. Column widths
					// are left unchanged, so a hidden column keeps its space.
					Integer nodeRow = GridPane.getColumnIndex(node);
					if(nodeRow != null && nodeRow == colId 
					|| (nodeRow == null && colId == 0)){
						UiUtils.setComponentVisible(node, isVisible);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * method to check the given row id visibility
	 * @param rowId row index
	 * @return true if the row's minimum height is positive
	 */
	public boolean isRowVisible(int rowId){
		// A row counts as visible only if its minimum height is positive. A row never hidden but
		// with a min of zero or USE_COMPUTED_SIZE (-1) also reports false.
		if(pane.getRowConstraints().get(rowId).getMinHeight() > 0){
			return true;
		}
		return false;
	}
	
	
	private class GridPaneRowHeight{
		
		private double minHeight;
	    private double prefHeight;
	    private double maxHeight;
	    
		public double getMinHeight() {
			return minHeight;
		}
		public void setMinHeight(double minHeight) {
			this.minHeight = minHeight;
		}
		public double getPrefHeight() {
			return prefHeight;
		}
		public void setPrefHeight(double prefHeight) {
			this.prefHeight = prefHeight;
		}
		public double getMaxHeight() {
			return maxHeight;
		}
		public void setMaxHeight(double maxHeight) {
			this.maxHeight = maxHeight;
		}
	}

}
