/*
 * Pairs an option data id and description with a JavaFX boolean selection flag that starts false
 * and that views can bind to.
 */
package co.lorvelin.pos.bean;

import javafx.beans.property.SimpleBooleanProperty;

public class OptionDataSelectionBeanForCommonVariationCombination {
	/**
	 * Returns the same property instance on every call, so bindings and setSelect act on one
	 * shared value.
	 */
	public SimpleBooleanProperty selectProperty() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select.set(select);
	}

	private SimpleBooleanProperty select = new SimpleBooleanProperty(false);

	public boolean isSelect() {
		return select.get();
	}

	private String optionDataDescription;

	public String getOptionDataDescription() {
		return optionDataDescription;
	}

	public void setOptionDataDescription(String optionDataDescription) {
		this.optionDataDescription = optionDataDescription;
	}

	public int getOptionDataId() {
		return optionDataId;
	}

	public void setOptionDataId(int optionDataId) {
		this.optionDataId = optionDataId;
	}
	
	/**
	 * Gives the description for default text display, and null when no description has been set.
	 */
	public String toString() {
		return getOptionDataDescription();
	}

	private int optionDataId;
}
