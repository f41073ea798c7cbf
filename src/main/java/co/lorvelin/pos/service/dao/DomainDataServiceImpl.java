/*
 * Reads and writes domain data rows, a generic lookup table in which a row's domain type id is the
 * id of its parent row, through the MyBatis mapper. Descriptions are localized on the way out:
 * those starting with "dd." are codes looked up in the i18n table for the staff language, and
 * others are copied to the i18n description. Several queries are scoped by the licensed site:
 * denominations by the site country's main currency, table numbers by the site id, and carriers by
 * a China locale or site. getConfigurationTree builds a JavaFX TreeItem hierarchy recursively,
 * starting from type 0. Single rows and the lowest denomination are kept in memory, and nothing
 * here clears them.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.mybatis.mapper.DomainDataMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.I18nMapper;
import co.lorvelin.pos.persistence.mybatis.model.Currency;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.DomainDataExample;
import co.lorvelin.pos.persistence.mybatis.model.I18n;
import co.lorvelin.pos.persistence.mybatis.model.I18nExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class DomainDataServiceImpl implements DomainDataService {

    @Autowired
    DomainDataMapper domainDataMapper;

    @Autowired
    CurrencyService currencyService;

    @Autowired
    I18NService i18NService;

    @Inject
    LicenseService licenseService;

    @Inject
    SiteService siteService;

    @Inject
    I18nMapper i18nMapper;

    @Inject
    StaffService staffService;

    /**
     * Rows keyed by domain data id and filled only by getDomainDataById. They are stored already
     * localized and are never evicted, so save and delete do not refresh them, and every caller
     * gets the same shared objects.
     */
    private ConcurrentHashMap<Integer, DomainData> domainDataCache = new ConcurrentHashMap<>();

    /**
     * Lowest active denomination of the site's main currency, computed by getLowestDenomination.
     * It stays null while no matching row exists, so the query runs again on each call until a row
     * is found.
     */
    private BigDecimal lowestDenomination = null;

    @Override
    public void save(List<DomainData> data) {
        // Works as an upsert per row. A null id always inserts, an id missing from the table also
        // inserts, and an existing id is overwritten in full by updateByPrimaryKey, at the cost of
        // one select per row that has an id.
        for (DomainData dd : data) {
            if (dd.getDomainDataId() == null) {
                domainDataMapper.insert(dd);
            } else {

                DomainData dbdd = domainDataMapper.selectByPrimaryKey(dd.getDomainDataId());
                if (dbdd == null) {
                    domainDataMapper.insert(dd);
                } else {
                    domainDataMapper.updateByPrimaryKey(dd);
                }
            }
        }
    }

    @Override
    public void delete(List<DomainData> data) {
        // Rows without an id were never stored, so they are skipped rather than sent to the
        // mapper.
        for (DomainData dd : data) {
            if (dd.getDomainDataId() != null) {
                domainDataMapper.deleteByPrimaryKey(dd.getDomainDataId());
            }
        }
    }

    @Override
    public List<DomainData> getDenominationDomain(boolean showActiveOnly) {
        DomainDataExample ex = new DomainDataExample();
        // Largest face value comes first, so a list of 100, 50 and 20 reads in that order.
        ex.setOrderByClause("DOMAIN_VALUE1 desc");

        DomainDataExample.Criteria cri = ex.createCriteria().andDomainTypeIdEqualTo(DOMAIN_DATA_DENOMINATION_TYPE_ID);

        Site site = siteService.getSite(licenseService.getPosSiteId());
        Currency currency = currencyService.getMainCurrency(site.getCountryCodeIso());
        // The currency filter applies only when the site's country resolves to a main currency;
        // otherwise denominations of every currency are returned.
        if (currency != null) {
            cri = cri.andDomainValue2EqualTo(currency.getCurrencyId().intValue());
        }
        if (showActiveOnly) {
            // With showActiveOnly false, inactive rows are returned as well.
            cri.andActivateEqualTo("Y");
        }
        return domainDataMapper.selectByExample(ex);
    }

    @Override
    public TreeItem<DomainData> getConfigurationTree() {
        // The root's value is an empty DomainData. Its children are the type 0 rows other than
        // HIDDEN_DOMAIN_IDS.
        TreeItem<DomainData> topRootItem = new TreeItem<DomainData>();
        topRootItem.setValue(new DomainData());
        //top Level
        DomainDataExample ex = new DomainDataExample();

        // Type 0 marks top-level rows. Each row's own id then serves as the type id of its
        // children in loadChildren.
        ex.createCriteria().andDomainTypeIdEqualTo(0).andDomainDataIdNotIn(CollectionUtil.toList(HIDDEN_DOMAIN_IDS));
        List<DomainData> topRoot = domainDataMapper.selectByExample(ex);

        for (DomainData dd : topRoot) {
            TreeItem<DomainData> item = addTreeItem(topRootItem, dd);
            // addTreeItem returns null for a skipped or failed row, and that row's subtree is then
            // never loaded.
            if (item != null)
            loadChildren(item);
        }

        //carrier configuration depends on the site's country
        int id     = 0;
        // Only a site whose ISO code is CN, in any case, adds the Chinese carrier branch. A null
        // country is first turned into an empty string so that equalsIgnoreCase cannot fail on it.
        String country = siteService.getSite(licenseService.getPosSiteId()).getCountryCodeIso();
        if(country == null){
            country = "";
        }
        if(country.equalsIgnoreCase("CN")){
            id = CHINESE_CARRIER_TYPE_ID;
        }

        if(id > 0){
            DomainData carrierType = domainDataMapper.selectByPrimaryKey(id);
            if(carrierType != null) {
                TreeItem<DomainData> carrierItem = addTreeItem(topRootItem, carrierType);
                // The tree item holds this same DomainData object, so changing the label after
                // addTreeItem still changes what the tree shows.
                carrierType.setDomainDescription(i18NService.getMessageForPos("DomainData.ChineseCarrier") );
                loadChildren(carrierItem);
            }
        }

        return topRootItem;
    }

    private void loadChildren(TreeItem<DomainData> parent) {

        // MANUAL_DISCOUNT_REASONS_OTHER is excluded at every level of the tree, not only under the
        // discount reasons.
        Integer[] hiddenIds = new Integer[]{MANUAL_DISCOUNT_REASONS_OTHER};

        DomainDataExample ex = new DomainDataExample();
        // A node's children are the rows whose domain type id equals the node's domain data id.
        // The recursion stops at rows that no other row points to.
        DomainDataExample.Criteria cri = ex.createCriteria().andDomainTypeIdEqualTo(parent.getValue().getDomainDataId())
                .andDomainDataIdNotIn(new ArrayList<Integer>(Arrays.asList(hiddenIds)));

        // Under the denomination node, only denominations of the site's main currency are listed.
        if (parent.getValue().getDomainDataId() == DOMAIN_DATA_DENOMINATION_TYPE_ID) {
            String country = siteService.getSite(licenseService.getPosSiteId()).getCountryCodeIso();
            Currency cc = currencyService.getMainCurrency(country);
            cri.andDomainValue2EqualTo(cc.getCurrencyId().intValue());
        }

        List<DomainData> children = domainDataMapper.selectByExample(ex);
        for (DomainData dd : children) {
            TreeItem<DomainData> item = addTreeItem(parent, dd);
            if (item != null)
                loadChildren(item);
        }
    }

    private TreeItem<DomainData> addTreeItem(TreeItem<DomainData> parent, DomainData dd) {
        try {
            //domain data 7041 and 7042 are not shown in the tree
            if (dd.getDomainDataId() != null && (NumberUtil.equals(dd.getDomainDataId(), MANUAL_DISCOUNT_REASONS_REMOVE_SMALL_CHANGE) || NumberUtil.equals(dd.getDomainDataId(), MANUAL_DISCOUNT_REASONS_FREE_ITEM))) {
                return null;
            }
            TreeItem<DomainData> item = new TreeItem<DomainData>();
            item.setValue(dd);
            if (dd.getDomainDataId() == HOSPITALITY_TABLE_NUMBER_TYPE_ID) { // 90 - table setting
                dd.setDomainDescription(i18NService.getMessageForPos("LayerMenu.TableSelect"));
            }
            // Only descriptions that still hold a "dd." code are localized. This runs after the
            // table relabel, so a relabelled row keeps its message text.
            if (dd.getDomainDescription().startsWith("dd.")) {
                String lang = staffService.getUserLocale(0).language;
                localizeDescription(dd, lang);
            }
            parent.getChildren().add(item);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ObservableList<DomainDataService.ComboBoxValue> getComboBoxValues(Integer childTypeId) {

        ArrayList<DomainDataService.ComboBoxValue> values = new ArrayList<>();
        if (childTypeId == DOMAIN_DATA_DENOMINATION_TYPE_ID) {  //Loading currency from domain_data_value2 since value 2 is the domain_data_id of the currency
            List<Currency> currencies = currencyService.getCurrencies();
            for (Currency cur : currencies) {

                values.add(new DomainDataService.ComboBoxValue(cur.getCurrencyId().intValue(), cur.getDescription()));
            }
        } else if (NumberUtil.equals(childTypeId, MANUAL_DISCOUNT_REASONS)) {
            // Manual discount reasons list the discount offer types, keyed by their domain data id
            // and localized through getDomainData.
            List<DomainData> offerTypes = getDomainData(MANUAL_DISCOUNT_OFFER_TYPE);
            for (DomainData dd : offerTypes) {
                values.add(new DomainDataService.ComboBoxValue(dd.getDomainDataId(), dd.getDomainDescription()));
            }
        } else if (NumberUtil.equals(childTypeId, OPEN_CASHDRAWER_REASON_TYPE_ID)) {
            // Open cash drawer reasons offer only the cash pickup and cash drop-off rows, labelled
            // with their i18n description.
            List<Integer> cashPickupAndDropoffIds = new ArrayList<>();
            cashPickupAndDropoffIds.add(CASH_PICKUP_TYPE);
            cashPickupAndDropoffIds.add(CASH_DROPOFF_TYPE);

            DomainDataExample ex = new DomainDataExample();
            ex.createCriteria().andDomainDataIdIn(cashPickupAndDropoffIds);

            List<DomainData> dds = domainDataMapper.selectByExample(ex);
            //i18n
            localizeAll(dds, staffService.getUserLocale(0).language);
            for (DomainData d : dds) {
                values.add(new DomainDataService.ComboBoxValue(d.getDomainDataId(), d.getI18nDescription()));
            }
        } else {
            // Any other type gets a yes/no choice, stored as 1 or 0.
            values.add(new DomainDataService.ComboBoxValue(1, "Y"));
            values.add(new DomainDataService.ComboBoxValue(0, "N"));
        }
        // Only the first three branches can leave the list empty, for example when no currency
        // exists.
        if (values.size() == 0) {
            //no data found, so don't display.
            return null;
        }
        return FXCollections.observableArrayList(values);
    }

    @Override
    public List<DomainData> getDomainData(int domainTypeId) {
        // The language comes from the staff locale; type-specific filtering happens in
        // getDomainDataWithLanguage.
        String lang = staffService.getUserLocale(0).language;
        return getDomainDataWithLanguage(domainTypeId, lang);
    }

    @Override
    public List<DomainData> getDomainDataWithLanguage(int domainTypeId, String lang) {
        DomainDataExample ex = new DomainDataExample();
        int type = domainTypeId;
        // This carrier swap follows the JVM default locale's country, not the site country that
        // getConfigurationTree uses. The filters below still test the requested domainTypeId, so a
        // swapped carrier query keeps the DOMAIN_VALUE2 not-equal-0 condition.
        if(type == CARRIER_TYPE_ID && "CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
            type = CHINESE_CARRIER_TYPE_ID;
        }
        DomainDataExample.Criteria cri = ex.createCriteria().andDomainTypeIdEqualTo(type);
        //for transfer stock movement reason , we do not need all reason
        if (domainTypeId == STOCK_MOVEMENT_OUT_REASON_TYPE_ID) {
            cri.andDomainDataIdNotEqualTo(1500);
        } else if (domainTypeId == STOCK_MOVEMENT_IN_REASON_TYPE_ID) {
            cri.andDomainDataIdNotEqualTo(1550);
        } else if(domainTypeId == CARRIER_TYPE_ID){
            cri.andDomainValue2NotEqualTo(0);
        } else if(domainTypeId == HOSPITALITY_TABLE_NUMBER_TYPE_ID){
            // Table numbers are per site: DOMAIN_VALUE2 holds the id of the site that owns the
            // row.
            cri.andDomainValue2EqualTo(licenseService.getPosSiteId());
        }
        List<DomainData> dds = domainDataMapper.selectByExample(ex);
        localizeAll(dds, lang);
        return dds;
    }

    @Override
    public List<DomainData> getDomainData(int domainTypeId, Integer... domainValue2) {
        DomainDataExample ex = new DomainDataExample();

        // Matches rows of the type whose DOMAIN_VALUE2 equals any of the given values.
        ex.createCriteria().andDomainTypeIdEqualTo(domainTypeId)
                .andDomainValue2In(CollectionUtil.toList(domainValue2));
        List<DomainData> dds = domainDataMapper.selectByExample(ex);
        localizeAll(dds, staffService.getUserLocale(0).language);
        return dds;
    }

    @Override
    public List<DomainData> getDomainDataByDomainDataId(Integer... domainDataIds) {
        DomainDataExample ex = new DomainDataExample();

        ex.createCriteria().andDomainDataIdIn(CollectionUtil.toList(domainDataIds));
        List<DomainData> dds = domainDataMapper.selectByExample(ex);
        localizeAll(dds, staffService.getUserLocale(0).language);
        return dds;
    }

    @Override
    public String getBusinessSectorDescription(BusinessSectorType businessSectorType) {
        // The text comes from the POS message bundle, not from the domain data table. A null
        // sector throws NullPointerException.
        return i18NService.getMessageForPos("BusinessSectorType.:" + businessSectorType.toString());
    }

    @Override
    public DomainData getDomainDataById(int domainDataId) {
        // A hit returns the cached object, localized in the staff language at the time of the
        // first load. Ids with no row are not cached, so each lookup for them queries again.
        if (domainDataCache.containsKey(domainDataId)) {
            return domainDataCache.get(domainDataId);
        }
        DomainData dd = domainDataMapper.selectByPrimaryKey(domainDataId);
        if (dd != null) {
            String lang = staffService.getUserLocale(0).language;
            localizeDescription(dd, lang);
            domainDataCache.put(domainDataId, dd);
        }
        return dd;
    }

    @Override
    public List<DomainData> getDomainData(int domainTypeId, String domainDescription) {
        DomainDataExample ex = new DomainDataExample();

        DomainDataExample.Criteria cri = ex.createCriteria().andDomainTypeIdEqualTo(domainTypeId);
        if (domainTypeId == HOSPITALITY_TABLE_NUMBER_TYPE_ID) {
            cri = cri.andDomainValue2EqualTo(licenseService.getPosSiteId());
        }
        // Matching happens before localization, so callers must pass the stored description, such
        // as a "dd." code, not its translated text.
        cri.andDomainDescriptionEqualTo(domainDescription);
        List<DomainData> dds = domainDataMapper.selectByExample(ex);
        localizeAll(dds, staffService.getUserLocale(0).language);
        return dds;
    }

    @Override
    public BigDecimal getLowestDenomination() {
        // Computed only once. Later calls return the stored field even if the denomination rows
        // change.
        if (lowestDenomination == null) {
            DomainDataExample ex = new DomainDataExample();
            DomainDataExample.Criteria cri = ex.createCriteria().andDomainTypeIdEqualTo(DOMAIN_DATA_DENOMINATION_TYPE_ID)
                    .andActivateEqualTo("Y");
            Site site = siteService.getSite(licenseService.getPosSiteId());
            Currency currency = currencyService.getMainCurrency(site.getCountryCodeIso());
            if (currency != null) {
                cri.andDomainValue2EqualTo(currency.getCurrencyId().intValue());
            }
            // Example: for active rows 20.00, 5.00 and 0.50 of the main currency, the loop keeps
            // 20, then 5, then 0, and the method returns 0 whatever order the rows arrive in.
            List<DomainData> domainDatas = domainDataMapper.selectByExample(ex);
            for (DomainData domainData : domainDatas) {
                // Values are compared and kept by their integer part only, so 0.50 and 0.20 both
                // count as 0.
                if (lowestDenomination == null || domainData.getDomainValue1().intValue() < lowestDenomination.intValue()) {
                    lowestDenomination = domainData.getDomainValue1().setScale(0, RoundingMode.DOWN);
                }
            }
        }
        return lowestDenomination;
    }

    private void localizeAll(List<DomainData> dds, String language) {
        for (DomainData dd : dds) {
            localizeDescription(dd, language);
        }
    }

    private void localizeDescription(DomainData dd, String language) {
        if(dd == null){
            System.out.println();
        }
        I18nExample ex = null;
        // Codes starting with "dd." are resolved from the i18n table by code and language. The
        // first match replaces both the description and the i18n description, so the code is lost
        // and a later call sees plain text.
        if (dd.getDomainDescription().startsWith("dd.")) {
            ex = new I18nExample();
            ex.clear();
            ex.createCriteria().andCodeEqualTo(dd.getDomainDescription())
                    .andLanguageEqualTo(language);
            List<I18n> i18ns = i18nMapper.selectByExample(ex);
            // When no translation exists, the row keeps its code and its i18n description is left
            // as it was.
            if (i18ns.size() > 0) {
                dd.setI18nDescription(i18ns.get(0).getText());
                dd.setDomainDescription(i18ns.get(0).getText());
                return;
            }
        } else {
            // Plain descriptions are shown as they are.
            dd.setI18nDescription(dd.getDomainDescription());
        }
    }

    /**
     * Returns the stock movement reasons of the given type without the cancel reasons.
     */
    @Override
    public List<DomainData> getStockMovementReason(int domainTypeId, String language) {
        List<DomainData> result = getDomainDataWithLanguage(domainTypeId, language);
        // Iterator.remove lets cancel rows be dropped during iteration without a
        // ConcurrentModificationException.
        for (Iterator<DomainData> it = result.iterator(); it.hasNext(); ) {
            DomainData dd = it.next();
            if (dd.getDomainDataId().intValue() == StockMovementReasonType.CANCEL.id ||
                    dd.getDomainDataId().intValue() == StockMovementReasonType.CANCEL_IN.id) {
                it.remove();
            }
        }
        localizeAll(result, language);

        return result;
    }

    @Override
    public String getOemName() {
        int oemId = OEM_NAME; //get OEM domain_type record
        // The lookup goes through the id cache, so the row is read once. The method returns its
        // DOMAIN_VALUE3, or an empty string when the row is absent.
        DomainData dd = getDomainDataById(oemId);
        if (dd != null) {
            return dd.getDomainValue3();
        }
        return "";
    }

    @Override
    public List<DomainData> getSiteRegions(boolean includeDefaultRegion) {
        List<DomainData> datas = getDomainData(SITE_REGION_TYPE);
        if (!includeDefaultRegion) {
            // Only the first default-region row is removed. Breaking right after the remove keeps
            // the for-each from continuing over the modified list and throwing
            // ConcurrentModificationException.
            for (DomainData data : datas) {
                if (data.getDomainDataId() == SITE_REGION_DEFAULT) {
                    datas.remove(data);
                    break;
                }
            }
        }
        return datas;
    }

    @Override
    public boolean getDomainDataValue2AsBoolean(int domainDataId) {
        DomainData dd = getDomainDataById(domainDataId);
        // A missing row or a null DOMAIN_VALUE2 counts as true. Otherwise only the value 1 is
        // true, so 0 or 2 give false.
        if (dd != null && dd.getDomainValue2() != null) {
            if (dd.getDomainValue2() == 1) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

}
