/*
 * Shows one labelled combo box for each article tag group that has child tags, and tracks which
 * child tags an article gains or loses. setTreeNodeModel loads the article's current
 * classifications from the mapper and preselects them while the change listeners are paused. After
 * that, user selections fill addedValue and removedValue and drive the unSavedChange flag. save
 * writes those differences back and then reloads through setTreeNodeModel. A
 * CUSTOMER_CUSTOM_TAG_REFRESH notification rebuilds the grid from the tag service.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.ListClassClsfn;
import co.lorvelin.pos.persistence.mybatis.model.ListClassClsfnExample;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.util.StringConverter;

import javax.inject.Inject;

public class TagGridPane extends GridPane {

	@Inject
	ListClassService listClassService;

	@Inject
	ListClassClsfnMapper listClassClsfnMapper;

	@Inject
	NotificationService notificationService;

	/**
	 * One constraints instance with height -1 (computed size) is added for every drawn row.
	 */
	RowConstraints rowConstraints = new RowConstraints(-1);

	/**
	 * Child tag ids selected since the last load; at save time an id that is also in originalValue
	 * is not tagged again.
	 */
	private List<Long> addedValue = new ArrayList<Long>();
	
	/**
	 * Child tag ids deselected since the last load; on save each one becomes a delete of the
	 * matching article and tag classification.
	 */
	private List<Long> removedValue = new ArrayList<Long>();

	/**
	 * Tag ids the article had when it was last loaded, so that save can skip re-tagging them.
	 */
	private List<Long> originalValue = new ArrayList<Long>();

	private SimpleBooleanProperty unSavedChange = new SimpleBooleanProperty(false);

	private TreeNodeModel treeNodeModel;

	/**
	 * True while setTreeNodeModel changes selections, so the combo box listeners ignore those
	 * programmatic changes.
	 */
	boolean pauseListner = false;

	/**
	 * Combo boxes in grid order, walked by setTreeNodeModel to clear them and preselect values.
	 */
	List<ComboBox<ListClass>> comboBoxes = new ArrayList<ComboBox<ListClass>>();

	public TagGridPane() {
		// Injection has to run first, because drawGrid reads listClassService and the listener
		// registration below needs notificationService.
		AbstractApplication.context.injectMembers(this);

		getColumnConstraints().add(new ColumnConstraints(60, -1, -1));
		getColumnConstraints().add(new ColumnConstraints(100, -1, -1));
		setVgap(2);
		setHgap(10);

		drawGrid();

		notificationService.addListner(NotificationEventType.CUSTOMER_CUSTOM_TAG_REFRESH, new NotificationEventHandler<Object>() {
			@Override
			public void handleNotification(NotificationEventType eventType, Object data) {
				drawGrid();
			}
		});
	}

	private void drawGrid() {
		// The grid is emptied first, so a refresh replaces the rows instead of appending to them.
		getChildren().clear();
		getRowConstraints().clear();

		// System article groups come first, then ordinary article groups, and this fixes the row
		// order.
		List<ListClass> articleTypes = listClassService.getTags(ListClassService.ListClassSetType.SystemArticle);
		articleTypes.addAll(listClassService.getTags(ListClassService.ListClassSetType.Article));

		int counter = 0;
		for (ListClass lc : articleTypes) {

			// The price book article root group never gets a row.
			if (lc.getListClassId() == ListClassService.ListClassSetRoot.PRICE_BOOK_ARTICLE.listClassId) {
				continue;
			}

			// Keyed by display name so the converter can map text back to a tag; two children with
			// the same name collapse to the later one, and only that one appears in the list.
			final HashMap<String, ListClass> childTags = new HashMap<String, ListClass>();
			for (ListClass child : listClassService.getChildTags(lc)) {
				childTags.put(child.getListClassName(), child);
			}

			// A group without children gets no label and no combo box.
			if (!childTags.isEmpty()) {
				getRowConstraints().add(rowConstraints);
				final Label tagName = new Label(lc.getListClassName());
				add(tagName, 0, counter);

				final ComboBox<ListClass> comboBox = new ComboBox<ListClass>();
				comboBoxes.add(comboBox);
				comboBox.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
				add(comboBox, 1, counter);
				StringConverter<ListClass> converter = new StringConverter<ListClass>() {
					@Override
					public String toString(ListClass object) {
						return object == null ? "" : object.getListClassName();
					}

					@Override
					public ListClass fromString(String string) {
						return childTags.get(string);
					}
				};
				comboBox.setConverter(converter);
				ObservableList<ListClass> listClasses = FXCollections.observableArrayList(childTags.values());
				// An empty ListClass is added as an extra choice so the user can move off a tag;
				// if its id is null, selecting it records only the removal of the previous tag.
				listClasses.add(new ListClass());
				comboBox.setItems(listClasses);
				comboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ListClass>() {
					@Override
					public void changed(ObservableValue<? extends ListClass> observable, ListClass oldValue, ListClass newValue) {
						// Example: the article is loaded with tag 5 and the user picks 7, giving
						// removed=[5] and added=[7]. Picking 5 again moves 7 into removed and 5
						// out of it, giving removed=[7] and added=[5]. The flag stays set, save
						// issues a delete for 7, and 5 is skipped because it is original.
						if (!pauseListner) {
							Long oldValueLong = null;
							Long newValueLong = null;
							if (oldValue != null) {
								oldValueLong = oldValue.getListClassId();
							}

							if (newValue != null) {
								newValueLong = newValue.getListClassId();
							}

							// An old id is marked removed only once and is dropped from added, so
							// a tag that is picked and then replaced leaves no pending add behind.
							if (oldValueLong != null) {
								if (!removedValue.contains(oldValueLong)) {
									removedValue.add(oldValueLong);
								}
								addedValue.remove(oldValueLong);
							}

							if (newValueLong != null) {
								// re-selecting a value that was removed earlier cancels its removal
								if (removedValue.contains(newValueLong)) {
									removedValue.remove(newValueLong);
								}
								if (!addedValue.contains(newValueLong)) {
									addedValue.add(newValueLong);
								}
							}

							checkValueChanged();
						}
					};
				});
			}

			counter++;
		}

	}

	private void checkValueChanged() {
		// Any pending add or removal counts as unsaved, even when the two lists cancel each other
		// out.
		unSavedChange.set(!removedValue.isEmpty() || !addedValue.isEmpty());
	}

	public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
		// Pausing first keeps clearSelection and the preselection below from being recorded as
		// user edits.
		pauseListner = true;
		this.treeNodeModel = treeNodeModel;
		removedValue.clear();
		addedValue.clear();
		originalValue.clear();
		unSavedChange.set(false);
		for (ComboBox<ListClass> comboBox : comboBoxes) {
			comboBox.getSelectionModel().clearSelection();
		}

		ListClassClsfnExample example = new ListClassClsfnExample();
		// Loads every classification row whose object id is this article's id.
		example.createCriteria().andObjectIdEqualTo(treeNodeModel.getArticleId());
		for (ListClassClsfn lcc : listClassClsfnMapper.selectByExample(example)) {
			originalValue.add(lcc.getListClassId());
// Each classification id is searched box by box; a match selects that item, and continue foo jumps
// to the next box, skipping the rest of the current one. Ids that match no item stay only in
// originalValue.
foo:		for (ComboBox<ListClass> comboBox : comboBoxes) {
				for (ListClass lc : comboBox.getItems()) {
					if (lcc.getListClassId().equals(lc.getListClassId())) {
						comboBox.getSelectionModel().select(lc);
						continue foo;
					}
				}
			}
		}

		pauseListner = false;
	}

	public SimpleBooleanProperty unSavedChangeProperty() {
		return unSavedChange;
	}

	public void save() {
		// Nothing is written when no change is pending; treeNodeModel must already have been set
		// through setTreeNodeModel.
		if (unSavedChange.get()) {
			ListClassClsfnExample example = new ListClassClsfnExample();
			Long articleId = treeNodeModel.getArticleId();

			for (Long listClassId : removedValue) {
				// The same example object is reused, so clear drops the previous criteria before
				// each delete.
				example.clear();
				example.createCriteria().andObjectIdEqualTo(articleId).andListClassIdEqualTo(listClassId);
				listClassClsfnMapper.deleteByExample(example);
			}

			for (Long listClassId : addedValue) {
				// Ids the article already had when loaded are not tagged again.
				if (!originalValue.contains(listClassId)) {
					listClassService.tag(listClassId, articleId);
				}
			}

			// Reloading from the database rebuilds originalValue, empties both change lists and
			// resets the flag.
			setTreeNodeModel(treeNodeModel);
		}
	}
}
