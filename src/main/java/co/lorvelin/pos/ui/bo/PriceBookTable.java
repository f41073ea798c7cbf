/*
 * Lists price books in a searchable table and opens an editor for creating them. After injection,
 * postConstruct links the shared PriceBookEdit both ways, adds a name text filter and a From date
 * filter defaulted to today, and defines three columns. When a search runs, buildCritera turns the
 * filter controls into a PriceBookExample, and fetchPriceBooks loads matching rows for the
 * licensed site into the table. Deletion is switched off: the button is hidden and deleteRecords
 * does nothing.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.persistence.mybatis.mapper.PriceBookMapper;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.ControlFxBeanPropertyUtilService;
import co.lorvelin.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class PriceBookTable extends AbstractTablePane<PriceBook> {

	public PriceBookTable() {
		// -1 is JavaFX's Region.USE_COMPUTED_SIZE, so the pane sizes itself from its content
		// instead of a fixed size.
		setMaxSize(-1, -1);
		setPrefSize(-1, -1);
	}

	@Inject
	ControlFxBeanPropertyUtilService controlFxBeanPropertyUtilService;

	@Inject
	PriceBookMapper priceBookMapper;

	@Inject
	PriceBookService priceBookService;

	@Inject
	I18NService i18nService;

	@Inject
	PriceBookEdit priceBookEdit;

	@Inject
	LicenseService licenseService;

	private static final String SEARCH_CRITERIA_NAME_LABEL = "Name";
	private static final String SEARCH_CRITERIA_FROM_DATE_ID = "From";
	private static final String SEARCH_CRITERIA_TO_DATE_ID = "To";

	@PostConstruct
	private void postConstruct() {

		// Gives the editor a reference back to this table.
		priceBookEdit.setPriceBookTable(this);

		// Hidden because deleteRecords below is a no-op.
		setDeleteButtonVisible(false);

		// The key, not the translated label, is what buildCritera uses to look the control up in
		// its map.
		addCriteria(TableSearchCriteriaType.TEXTFIELD, SEARCH_CRITERIA_NAME_LABEL,
				i18nService.getMessageForPos("PriceBook.Name"));

		// The cast relies on addCriteria returning a DatePicker for the DATE type.
		DatePicker dpFrom = (DatePicker) addCriteria(TableSearchCriteriaType.DATE, SEARCH_CRITERIA_FROM_DATE_ID,
				i18nService.getMessageForPos("PriceBook.From"));
		dpFrom.setValue((DateUtil.getLocalDate(new Date())));

		tabel.setId("PRICE_BOOK_TABLE");
		// Each column is bound to a PriceBook property by name: name, startDate and endDate.
		tabel.addColumn(i18nService.getMessageForPos("PriceBook.Name"), "name", AbstractListingTable.ColumnValueType.STRING, false, 30);
		tabel.addColumn(i18nService.getMessageForPos("PriceBook.From"), "startDate", AbstractListingTable.ColumnValueType.DATE, false, 30);
		tabel.addColumn(i18nService.getMessageForPos("PriceBook.To"), "endDate", AbstractListingTable.ColumnValueType.DATE, false, 30);

		setEditPane(priceBookEdit);
		priceBookEdit.setAbstractTablePane(this);
	}

	@Override
	void buildCritera(HashMap<String, Control> controlMap) {
		// With no filter filled in, the criteria stay empty and the search is unfiltered.
		PriceBookExample example = new PriceBookExample();
		PriceBookExample.Criteria criteria = example.createCriteria();

		if (controlMap.containsKey(SEARCH_CRITERIA_NAME_LABEL)) {
			TextField textField = (TextField) controlMap.get(SEARCH_CRITERIA_NAME_LABEL);
			if (StringUtils.isNotBlank(textField.getText())) {
				// Exact match on the whole name, not a partial match.
				criteria.andNameEqualTo(textField.getText());
			}

			// The date filter is read only inside the name-key branch, so it applies only when the
			// name control is in the map.
			DatePicker dpFrom = (DatePicker) controlMap.get(SEARCH_CRITERIA_FROM_DATE_ID);
			if (dpFrom.getValue() != null) {
				// The picker's LocalDate is converted to a Date before it is handed to the
				// criteria.
				criteria.addTime(DateUtil.getDate(dpFrom.getValue()));
			}
		}

		fetchPriceBooks(example);
	}

	void fetchPriceBooks(PriceBookExample example) {
		// Results are limited to the site reported by the license service.
		List<PriceBook> priceBooks = priceBookService.fetchPriceBooks(example, licenseService.getPosSite());
		// Replaces the table's whole item list instead of adding to it.
		tabel.setItems(FXCollections.observableArrayList(priceBooks));
	}

	@Override
	void newButtonAction() {
		// The editor is reset for a new record before its pane opens, and the title is set once
		// the window exists.
		priceBookEdit.newButtonAction();
		openEditorPane();
		editorWindow.setTitle(i18NService.getMessageForPos("PriceBook"));
	}

	// price books are not deleted from this table
	@Override
	void deleteRecords(List<Integer> primaryKeyIdsToDelete) {
	}

}
