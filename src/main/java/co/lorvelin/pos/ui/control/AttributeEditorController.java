/*
 * Builds an editable property sheet of attribute values for one object and writes changed values
 * back through AttributeService. setObjectType must be called before setObjectId, because
 * setObjectId loads the headers for the current objectType, fills the shared items list and puts a
 * new PropertySheet into rootVBox. save then walks the same items, adding or updating each
 * non-null value, and hides the window on the FX thread. Choice-domain attributes are stored as a
 * domain data id but shown as DomainData objects, so they are converted on load and again on save.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.DbI18NService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.bo.GenericPropertyEditorController;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.BooleanUtil;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.util.Callback;

import javax.inject.Inject;

import org.controlsfx.control.PropertySheet;
import org.controlsfx.property.editor.Editors;
import org.controlsfx.property.editor.PropertyEditor;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class AttributeEditorController extends GenericPropertyEditorController {
	@Inject
	AttributeService attributeService;

	@Inject
	DomainDataService domainDataService;

	/**
	 * Null until setObjectType is called; setObjectId passes it to getAttributeHdr to choose which
	 * headers to show.
	 */
	AttributeService.ObjectType objectType;
	/**
	 * Shared by setObjectId, which rebuilds it, and save, which reads it; save casts every element
	 * to AttributePropertyItem, so only that type may be added.
	 */
	ObservableList<PropertySheet.Item> items = FXCollections
			.observableArrayList();
	Long objectId;

	@Inject
	DbI18NService i18nService;

	@FXML
	private void initialize() {
	}

	public void save() {	
		for (PropertySheet.Item sheetItem : items) {
			AttributePropertyItem item = (AttributePropertyItem) sheetItem;
			Object value = null;
			// A choice attribute holds a DomainData in the sheet, but only its domain data id is
			// stored.
			if(item.getAttributeHdr().getChoiceDomainTypeId() != null) {
				if(item.getValue() != null) {
					DomainData dd = (DomainData) item.getValue();
					value = dd.getDomainDataId();
				} 
			} else {
				value = item.getValue();
			}

			// A null value is neither added nor updated, so clearing a field leaves any stored
			// value as it was.
			if(value== null) {
				continue;
			}
			// A missing value id means nothing was stored when the sheet was loaded; keeping the
			// id that addValue returns makes a second save update the row rather than add another.
			if (item.getAttributeValueId() == null) {
				item.setAttributeValueId(attributeService.addValue(
						item.getAttributeHdr().getAttributeHdrId(),
						AttributeService.ValueType.getType(item.getAttributeHdr()
								.getAttributeValueDataTypeId()), objectId, value));
			} else {
				attributeService.updateValue(item.getAttributeValueId(),
						AttributeService.ValueType.getType(item.getAttributeHdr()
								.getAttributeValueDataTypeId()), value);
			}
		}
		// saveButton and rootVBox are inherited from GenericPropertyEditorController; the hide is
		// queued on the FX application thread.
		Platform.runLater(() -> {
			UiUtils.getWindowContainer(saveButton).hide();
		});
	}

	public void setObjectType(AttributeService.ObjectType objectType) {
		this.objectType = objectType;
	}

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
		// The sheet is removed even for a null id, so a null id leaves an empty panel and the
		// items from the last load.
		rootVBox.getChildren().clear();
		if (objectId != null) {
			List<AttributeHdr> hdrs = attributeService
					.getAttributeHdr(objectType);
			items.clear();
			for (AttributeHdr hdr : hdrs) {
				final boolean isHideWhenNoValue = BooleanUtil.isTrueShort(hdr.getHideUiWhenNoValue());

				AttributeService.AttributeParsedValue value = attributeService
						.getValue(hdr.getAttributeHdrId(),
								AttributeService.ValueType.getType(hdr
										.getAttributeValueDataTypeId()),
								objectId);

				// Headers flagged to hide when empty are skipped only when no value is stored;
				// with a stored value they are shown as usual.
				if(value == null && isHideWhenNoValue) {
					continue;
				}

				AttributePropertyItem item = new AttributePropertyItem(
						i18nService, hdr);
				if (value != null) {
					item.setValue(value.getValue());
					item.setAttributeValueId(value.getAttributeValueId());
				} 

				// For choice headers the stored value is a Long id. It is narrowed to int for the
				// lookup, and the DomainData found replaces the raw id set just above.
				if(item.getAttributeHdr().getChoiceDomainTypeId() != null) {
					if(value != null &&  value.getValue() != null) {
						DomainData dd = domainDataService.getDomainDataById(((Long)value.getValue()).intValue());
						item.setValue(dd);
					}
				}

				items.add(item);
			}
			// The sheet is bound to the same items list that save iterates, so edits made in the
			// sheet are what save writes.
			PropertySheet sheet = new PropertySheet(items);
			sheet.setSearchBoxVisible(false);
			sheet.setModeSwitcherVisible(false);
			rootVBox.getChildren().add(sheet);

			// Choice headers always get a choice editor. Other items get an editor picked by the
			// runtime type of their current value or, when it is null, by the header's value type.
			sheet.setPropertyEditorFactory(new Callback<PropertySheet.Item, PropertyEditor<?>>() {
				@Override
				public PropertyEditor<?> call(PropertySheet.Item param) {
					AttributePropertyItem item = (AttributePropertyItem) param;
					if(item.getAttributeHdr().getChoiceDomainTypeId() != null) {
						List<DomainData> domainDatas = domainDataService.getDomainData(
								item.getAttributeHdr().getChoiceDomainTypeId().shortValue());
						return Editors.createChoiceEditor(param, domainDatas);
					} else if (param.getValue() instanceof Boolean || Boolean.class.equals(param.getType())) {
						return Editors.createCheckEditor(param);
					} else if (param.getValue() instanceof Integer || Number.class.isAssignableFrom(param.getType())) {
						return Editors.createNumericEditor(param);
					} else {
						return Editors.createTextEditor(param);
					}
				}
			});
		}
		// Resizes the containing window to fit the new content, or the empty panel.
		UiUtils.getWindowContainer(rootVBox).sizeToScene();
	}

	/**
	 * Pairs an attribute header with an observable value and the id of its stored value row, which
	 * stays null until a value is loaded or first saved.
	 */
	public static class AttributePropertyItem implements PropertySheet.Item {
		private AttributeHdr attributeHdr;
		private Long attributeValueId;
		private SimpleObjectProperty<Object> value = new SimpleObjectProperty<Object>();

		private DbI18NService i18nService;

		public AttributePropertyItem(DbI18NService i18nService,
				AttributeHdr attributeHdr) {
			super();
			this.i18nService = i18nService;
			this.attributeHdr = attributeHdr;
		}

		@Override
		public Class<?> getType() {
			// The editor factory falls back on this class when the value is null, so a header's
			// data type decides between a check, numeric or text editor.
			return AttributeService.ValueType.getType(attributeHdr.getAttributeValueDataTypeId())
					.getValueClass();
		}

		@Override
		public String getCategory() {
			return null;
		}

		@Override
		public String getName() {
			// The display name is looked up in the database by header code, using the JVM default
			// locale's language and country.
			return i18nService.getMessageFromDb(attributeHdr.getCode(), Locale
					.getDefault().getLanguage(),
					Locale.getDefault().getCountry());
		}

		@Override
		public String getDescription() {
			return null;
		}

		@Override
		public Object getValue() {
			return value.getValue();
		}

		@Override
		public void setValue(Object newValue) {
			value.set(newValue);
		}

		@Override
		public Optional<ObservableValue<? extends Object>> getObservableValue() {
			return Optional.of(value);
		}

		@Override
		public boolean isEditable() {
			// The header's read-only flag is a short, read through BooleanUtil; when it counts as
			// true, the sheet shows the item without allowing edits.
			return !BooleanUtil.isTrueShort(attributeHdr.getReadOnly());
		}

		public AttributeHdr getAttributeHdr() {
			return attributeHdr;
		}

		public Long getAttributeValueId() {
			return attributeValueId;
		}

		public void setAttributeValueId(Long attributeValueId) {
			this.attributeValueId = attributeValueId;
		}
	}
}
