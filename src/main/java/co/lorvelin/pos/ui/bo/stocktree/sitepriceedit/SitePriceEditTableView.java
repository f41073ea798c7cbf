/*
 * A JavaFX panel for viewing and editing an article's prices that override its company price. The
 * overrides are grouped by one of four modes: region, site type, region plus site type, or single
 * site. The constructor builds a header row and a table; the header row holds the mode combo box,
 * a save button and a help label, and the table has one name column per mode plus a price column
 * and a flag column. setArticleId calls load, which reads the company price and stored overrides,
 * infers the mode from them, rebuilds the rows through setMode and fills them. A price edit
 * enables save, and save stores the differing prices and reloads; currentMode, companyPrice and
 * the table items are the state these paths share.
 */
package co.lorvelin.pos.ui.bo.stocktree.sitepriceedit;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePrice;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ArticlePriceService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;
import de.jensd.fx.glyphs.materialicons.MaterialIcon;
import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

public class SitePriceEditTableView extends VBox {

	@Inject I18NService i18NService;
	@Inject DomainDataService domainDataServcie;
	/**
	 * The table is supplied by name from the injection context; the constructor only adds columns
	 * to it and moves it into this VBox.
	 */
	@Resource(name = "AbstractListingTable") AbstractListingTable<ArticlePriceTableRowModel> priceEditTable;
	@Inject SiteService siteService;
	@Inject DomainDataService domainDataService;
	@Inject ArticlePriceService articlePriceServcie;
	@Inject ArticleService articleService;
	@Inject ArticleMapper articleMapper;
	
	
	/**
	 * regions, siteTypes and sites are read once in the constructor; setMode builds its rows from
	 * them, so later changes appear only in a newly built view.
	 */
	List<DomainData> regions;
	List<SiteType> siteTypes;
	List<Site> sites;
	
	ComboBox<SitePriceMode> comboBox;
	ListingTableColumn<ArticlePriceTableRowModel, String> regionNameCol;
	ListingTableColumn<ArticlePriceTableRowModel, Object> siteTypeNameCol;
	ListingTableColumn<ArticlePriceTableRowModel, Object> regionAndSiteTypeNameCol;
	ListingTableColumn<ArticlePriceTableRowModel, Object> siteNameCol;
	/**
	 * Mode whose rows the table currently holds, or null after load finds no overrides or the
	 * active mode is chosen again; setMode skips rebuilding when asked for this same mode.
	 */
	SitePriceMode currentMode;
	Button saveButton = new Button();
	
	/**
	 * Starts at 0, so calling setArticleId(0) on a fresh view returns without loading.
	 */
	long articleId;
	BigDecimal companyPrice;
	
	public SitePriceEditTableView() {
		// Must run first, since every later step in the constructor calls an injected service.
		AbstractApplication.context.injectMembers(this);
		HBox hbox = new HBox();
		hbox.setAlignment(Pos.CENTER_LEFT);
		getChildren().add(hbox);
		hbox.setSpacing(10d);
		Label label = new Label(i18NService.getMessageForPos("SelectSitePriceMode"));
		hbox.getChildren().add(label);
		comboBox = new ComboBox<SitePriceMode>();
		// fromString maps a displayed label back by comparing it with each mode's translated key,
		// returning null when none matches.
		comboBox.setConverter(new StringConverter<SitePriceMode>() {
			@Override
			public SitePriceMode fromString(String string) {
				for (SitePriceMode value : SitePriceMode.values()) {
					if (i18NService.getMessageForPos(value.i18nKey).equals(string)) {
						return value;
					}
				}
				return null;
			}

			@Override
			public String toString(SitePriceMode object) {
				// the combo box shows no value before one is chosen
				return object == null ? "" : i18NService.getMessageForPos(object.i18nKey);
			}
		});
		// Modes are offered by data: REGION needs one region, SITE_TYPE needs more than one site
		// type, the combined mode needs more than one of each, and SITE is always offered. For
		// example, 1 region and 3 site types give REGION, SITE_TYPE and SITE.
		regions = domainDataService.getSiteRegions(false);
		if (regions.size() >= 1) {
			comboBox.getItems().add(SitePriceMode.REGION);
		}
		siteTypes = siteService.getAllUsingSiteTypes();
		if (siteTypes.size() > 1) {
			comboBox.getItems().add(SitePriceMode.SITE_TYPE);
		}
		if (regions.size() > 1 && siteTypes.size() > 1) {
			comboBox.getItems().add(SitePriceMode.REGION_AND_SITE_TYPE);
		}
		// The SITE rows cover only directed operated stores and franchised stores.
		sites = siteService.getSiteList(new SiteType[]{SiteType.DIRECTED_OPERATED_STORE, SiteType.FRANCHISED_STORE});
		comboBox.getItems().add(SitePriceMode.SITE);
		
		hbox.getChildren().add(comboBox);
		hbox.getChildren().add(saveButton);
		Pane pane = new Pane();
		HBox.setHgrow(pane,Priority.ALWAYS);
		Label helpLabel = new Label();
		MaterialIconView icon = new MaterialIconView(MaterialIcon.HELP);
		helpLabel.setGraphic(icon);
		icon.getStyleClass().add("help-glyph-icon");
		helpLabel.setTooltip(new Tooltip(i18NService.getMessageForPos("SitePrice.Msg1")));
		hbox.getChildren().add(helpLabel);
		// Nothing is stored unless the user answers yes in the confirmation dialog.
		saveButton.setOnAction(event -> {
			if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("SitePrice.ChangeSettingMsg"), UiUtils.getWindowContainer(saveButton))) {
				List<ArticlePrice> articlePrices = new ArrayList<>();
				// Only prices that differ from the company price are stored
				for (ArticlePriceTableRowModel row : priceEditTable.getItems()) {
					// Null, zero and negative prices are skipped, as is a price equal to the
					// company price, so none of those rows produce a record.
					if (row.getPrice() != null && NumberUtil.isPositive(row.getPrice())) {
						if (!NumberUtil.isEqualTo(companyPrice, row.getPrice())) {
							ArticlePrice ap = new ArticlePrice();
							articlePrices.add(ap);
							// Each key the row has is copied, so the record's set of non-null keys
							// matches the row's mode. A region-and-type row sets both ids and
							// leaves the site id empty, which getMode reads back as
							// REGION_AND_SITE_TYPE.
							if (row.getRegionDomain() != null) {
								ap.setSiteRegionDomainId(row.getRegionDomain().getDomainDataId().shortValue());
							}
							if (row.getSiteType() != null) {
								ap.setSiteTypeDomainId(row.getSiteType().getId());
							}
							if (row.getSite() != null) {
								ap.setSiteId(row.getSite().getSiteId());
							}
							ap.setPrice(row.getPrice());
						}
					}
				}
				articlePriceServcie.save(articleId, articlePrices);
				// Reloading rebuilds the rows from what was stored and disables the save button
				// again.
				load();
			}
			
		});
		FontAwesomeIconView saveIcon = new FontAwesomeIconView();
		saveIcon.setStyleClass("save-glyph-icon");
		saveButton.setGraphic(saveIcon);
		saveButton.setText(i18NService.getMessageForPos("EditButtonPanel.Save"));
		saveButton.setId("SAVE_BUTTON");
		
		VBox.setVgrow(priceEditTable, Priority.ALWAYS);
		getChildren().add(priceEditTable);
        regionNameCol = priceEditTable.addColumn(i18NService.getMessageForPos("SitePriceColumn.Region"), "regionName", ColumnValueType.STRING, false, 20);
        regionNameCol.setMinWidth(200);
        siteTypeNameCol = priceEditTable.addColumn(i18NService.getMessageForPos(SitePriceMode.SITE_TYPE.i18nKey), "siteTypeName", ColumnValueType.STRING, false, 20);
        regionAndSiteTypeNameCol = priceEditTable.addColumn(i18NService.getMessageForPos(SitePriceMode.REGION_AND_SITE_TYPE.i18nKey), "regionAndSiteTypeName", ColumnValueType.STRING, false, 20);
        regionAndSiteTypeNameCol.setMinWidth(200);
        siteNameCol = priceEditTable.addColumn(i18NService.getMessageForPos(SitePriceMode.SITE.i18nKey), "siteName", ColumnValueType.STRING, false, 20);
        // Choosing the mode already in use clears currentMode so that load re-reads the stored
        // prices, dropping unsaved edits. Choosing another mode builds fresh, empty rows for it.
        comboBox.setOnAction(event -> {
			// Choosing the active mode again reloads the stored prices
			if (currentMode == comboBox.getValue()) {
				currentMode = null;
				load();
			} else {
				setMode(comboBox.getValue());
			}
		});
        
        ListingTableColumn<ArticlePriceTableRowModel, BigDecimal> priceCol = priceEditTable.addColumn(i18NService.getMessageForPos("SitePrice"), "price",
				ColumnValueType.CURRENCY_ALLOW_NULL_VALUE, true, 20);
        // Company price 10.00 as an example: entering 0 or clearing the cell shows 10.00 with a
        // blank flag once a mode is active, and clears the price when none is. Entering 10.00 also
        // shows a blank flag, and entering 12.50 keeps 12.50 and sets the flag to the translated
        // "No".
        priceCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ArticlePriceTableRowModel,BigDecimal>>() {
			@Override
			public void handle(CellEditEvent<ArticlePriceTableRowModel, BigDecimal> event) {
				if (event.getNewValue() == null || NumberUtil.isZero(event.getNewValue())) {
					if (currentMode == null) {
						event.getRowValue().setPrice(null);
						event.getRowValue().setUseCompanyPrice("");
					} else {
						event.getRowValue().setPrice(companyPrice);
						event.getRowValue().setUseCompanyPrice("");
					}
				} else if (NumberUtil.isEqualTo(event.getNewValue(), companyPrice)) {
					event.getRowValue().setPrice(companyPrice);
					event.getRowValue().setUseCompanyPrice("");
				} else {
					event.getRowValue().setPrice(event.getNewValue());
					event.getRowValue().setUseCompanyPrice(i18NService.getMessageForPos("SitePrice.No"));
				}
				// Marking the combo value as current lets reselecting that mode reload the stored
				// prices instead of rebuilding empty rows.
				saveButton.setDisable(false);
				currentMode = comboBox.getValue();
			}
		});
        // Read-only, centred column showing the flag text that the edit handler and load set.
        priceEditTable.addColumn(i18NService.getMessageForPos("SitePriceColumn.UseSitePrice"), "useCompanyPrice",
				ColumnValueType.STRING, false, 20, Pos.CENTER);
	}

	/**
	 * Giving the same id again returns early, so unsaved edits in the table are kept.
	 */
	public void setArticleId(long articleId) {
		if ( articleId == this.articleId) return;
		this.articleId = articleId;
		load();
	}
	
	private void load() {

		// The company price is read fresh on each load; the save and edit paths compare against
		// it.
		companyPrice = articleMapper.selectByPrimaryKey(articleId).getPrice();
		List<ArticlePrice> aps = articlePriceServcie.getArticlePrices(articleId);

		saveButton.setDisable(true);
		// With no stored overrides the rows from the previous mode stay, but their prices and
		// flags are cleared, and the combo box keeps its value.
		if (aps.isEmpty()) {
			currentMode = null;
			for (ArticlePriceTableRowModel row : priceEditTable.getItems()) {
				row.reset();
			}
			return;
		}
		
		// The mode comes from the first stored override only; overrides with any other mode are
		// skipped in the loop below.
		SitePriceMode mode = SitePriceMode.SITE;
		ArticlePrice firstRow = aps.get(0);
		mode = getMode(firstRow);
		
		setMode(mode);
		comboBox.setValue(mode);
		// For each row, the first override of the chosen mode whose key matches gives the price
		// and a "No" flag. The key is region id, site type id, both, or site id, depending on the
		// mode.
		for (ArticlePriceTableRowModel row : priceEditTable.getItems()) {
			boolean priceFilled = false;
			row.reset();
			for (ArticlePrice ap : aps) {
				SitePriceMode md = getMode(ap);
				if (md != mode) continue;
				if (md == SitePriceMode.REGION_AND_SITE_TYPE) {
					if (NumberUtil.isEqualTo(ap.getSiteRegionDomainId(), row.getRegionDomain().getDomainDataId().shortValue()) 
							&& NumberUtil.isEqualTo(ap.getSiteTypeDomainId(), row.getSiteType().getId())) {
						row.setPrice(ap.getPrice());
						row.setUseCompanyPrice(i18NService.getMessageForPos("SitePrice.No"));
						priceFilled = true;
						break;
					}
				} else if (md == SitePriceMode.SITE_TYPE) {
					if (NumberUtil.isEqualTo(ap.getSiteTypeDomainId(), row.getSiteType().getId())) {
						row.setPrice(ap.getPrice());
						row.setUseCompanyPrice(i18NService.getMessageForPos("SitePrice.No"));
						priceFilled = true;
						break;
					}
				} else if (md == SitePriceMode.REGION) {
					if (NumberUtil.isEqualTo(row.getRegionDomain().getDomainDataId().shortValue(),
							ap.getSiteRegionDomainId())) {
						row.setPrice(ap.getPrice());
						row.setUseCompanyPrice(i18NService.getMessageForPos("SitePrice.No"));
						priceFilled = true;
						break;
					}
				} else if (md == SitePriceMode.SITE) {
					if (NumberUtil.isEqualTo(row.getSite().getSiteId(),
							ap.getSiteId())) {
						row.setPrice(ap.getPrice());
						row.setUseCompanyPrice(i18NService.getMessageForPos("SitePrice.No"));
						priceFilled = true;
						break;
					}
				}
			}
			// Rows without an override show the company price with an empty flag. With company
			// price 10 and an override of 12 for one region, that region's row shows 12 and "No"
			// and every other region shows 10.
			if (!priceFilled) {
				row.setPrice(companyPrice);
			}
		}
		
		
		
		currentMode = mode;
	}

	/**
	 * Both region and site type ids give REGION_AND_SITE_TYPE, a region id alone gives REGION, and
	 * a site type id alone gives SITE_TYPE. Anything else, including a record with only a site id,
	 * gives SITE.
	 */
	private SitePriceMode getMode(ArticlePrice firstRow) {
		SitePriceMode mode = SitePriceMode.SITE;
		if (firstRow.getSiteRegionDomainId() != null && firstRow.getSiteTypeDomainId() != null) {
			mode = SitePriceMode.REGION_AND_SITE_TYPE;
		} else
		if (firstRow.getSiteRegionDomainId() != null) {
			mode = SitePriceMode.REGION;
		} else
		if (firstRow.getSiteTypeDomainId() != null) {
			mode = SitePriceMode.SITE_TYPE;
		}
		return mode;
	}
	
	/**
	 * When the mode differs from currentMode, only that mode's name column is shown. New rows with
	 * no price are built and replace all table items. In the combined mode the rows are every
	 * region crossed with every site type, ordered by region: 2 regions and 3 types give 6 rows.
	 */
	private void setMode(SitePriceMode mode) {
		if (!mode.equals(currentMode)) {
			regionNameCol.setVisible(mode == SitePriceMode.REGION);
			siteTypeNameCol.setVisible(mode == SitePriceMode.SITE_TYPE);
			regionAndSiteTypeNameCol.setVisible(mode == SitePriceMode.REGION_AND_SITE_TYPE);
			siteNameCol.setVisible(mode == SitePriceMode.SITE);
			List<ArticlePriceTableRowModel> models = new ArrayList<SitePriceEditTableView.ArticlePriceTableRowModel>();
			switch (mode) {
			case SITE:
				for (Site site : sites) {
					ArticlePriceTableRowModel row = new ArticlePriceTableRowModel();
					models.add(row);
					row.setSite(site);
				}
				break;
			case REGION:
				for (DomainData region : regions) {
					ArticlePriceTableRowModel row = new ArticlePriceTableRowModel();
					row.setRegionDomain(region);
					models.add(row);
				}
				break;
			case SITE_TYPE:
				for (SiteType type : siteTypes) {
					ArticlePriceTableRowModel row = new ArticlePriceTableRowModel();
					row.setSiteType(type);
					models.add(row);
				}				
				break;
			case REGION_AND_SITE_TYPE:
				for (DomainData region : regions) {
					for (SiteType type : siteTypes) {
						ArticlePriceTableRowModel row = new ArticlePriceTableRowModel();
						models.add(row);
						row.setRegionDomain(region);
						row.setSiteType(type);
					}
				}				
				break;
			default:
				break;
			}
			priceEditTable.getItems().setAll(models);
		}
	}
	
	/**
	 * The class is non-static because the row setters use the enclosing view's i18NService to
	 * translate site types.
	 */
	public class ArticlePriceTableRowModel {
		public DomainData getRegionDomain() {
			return regionDomain;
		}
		/**
		 * Each of the two setters fills the combined label once the other key is present, so the
		 * order in which a row receives its region and site type does not matter.
		 */
		public void setRegionDomain(DomainData regionDomain) {
			this.regionDomain = regionDomain;
			if (regionDomain != null) {
				this.regionName = regionDomain.getDomainDescription();
				if (siteType != null) {
					this.regionAndSiteTypeName = regionName + " - " + i18NService.getMessageForPos(siteType);
				}
			}
		}
		public SiteType getSiteType() {
			return siteType;
		}
		public void setSiteType(SiteType siteType) {
			this.siteType = siteType;
			if (siteType != null) {
				this.siteTypeName = i18NService.getMessageForPos(siteType);
				if (regionDomain != null) {
					this.regionAndSiteTypeName = regionName + " - " + i18NService.getMessageForPos(siteType);					
				}
			}
		}
		private DomainData regionDomain;
		private SiteType siteType;
		private Site site;
		private String regionName;
		private String siteTypeName;
		private String regionAndSiteTypeName;
		private String siteName;
		/**
		 * Price and flag are held as JavaFX properties and exposed through the ...Property
		 * methods. Cells that observe them can update when load or the edit handler sets them.
		 */
		private SimpleObjectProperty<BigDecimal> price = new SimpleObjectProperty<BigDecimal>();
		private SimpleStringProperty useCompanyPrice = new SimpleStringProperty();
		public Site getSite() {
			return site;
		}
		public void setSite(Site site) {
			this.site = site;
			if (site != null) {
				this.siteName = site.getSiteName();
			}
		}
		public String getRegionName() {
			return regionName;
		}
		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}
		public String getSiteTypeName() {
			return siteTypeName;
		}
		public void setSiteTypeName(String siteTypeName) {
			this.siteTypeName = siteTypeName;
		}
		public String getRegionAndSiteTypeName() {
			return regionAndSiteTypeName;
		}
		public void setRegionAndSiteTypeName(String regionAndSiteTypeName) {
			this.regionAndSiteTypeName = regionAndSiteTypeName;
		}
		public String getSiteName() {
			return siteName;
		}
		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}
		public BigDecimal getPrice() {
			return price.get();
		}
		public void setPrice(BigDecimal price) {
			this.price.set(price);
		}
		public SimpleObjectProperty<BigDecimal> priceProperty() {
			return price;
		}
		public String getUseCompanyPrice() {
			return useCompanyPrice.get();
		}
		public void setUseCompanyPrice(String useCompanyPrice) {
			this.useCompanyPrice.set(useCompanyPrice);
		}
		public SimpleStringProperty useCompanyPriceProperty() {
			return useCompanyPrice;
		}
		/**
		 * The argument is not read; the mode is inferred from this row's own keys, in the same
		 * order as the outer getMode.
		 */
		private SitePriceMode getMode(ArticlePrice firstRow) {
			SitePriceMode mode = SitePriceMode.SITE;
			if (regionDomain != null && siteType != null) {
				mode = SitePriceMode.REGION_AND_SITE_TYPE;
			} else
			if (regionDomain != null) {
				mode = SitePriceMode.REGION;
			} else
			if (siteType != null) {
				mode = SitePriceMode.SITE_TYPE;
			}
			return mode;
		}
		/**
		 * Only the price and flag are cleared; the row keeps its region, site type, site and
		 * names.
		 */
		public void reset() {
			price.set(null);
			useCompanyPrice.set(null);
		}
	}
	
	/**
	 * Each i18nKey is used both for the combo box labels and for the headers of the site type,
	 * combined and site columns.
	 */
	public enum SitePriceMode {
		REGION("SelectSitePriceMode.Region"), 
		SITE_TYPE("SelectSitePriceMode.SiteType"), 
		REGION_AND_SITE_TYPE("SelectSitePriceMode.RegionSiteType"),
		SITE("SelectSitePriceMode.Site");
		public final String i18nKey;
        SitePriceMode(String i18nKey) {
            this.i18nKey = i18nKey;
        }		
	}
	
}
