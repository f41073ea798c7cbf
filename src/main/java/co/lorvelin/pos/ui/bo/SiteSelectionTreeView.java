/*
 * Shows sites in a TreeView with checkboxes, under a root item that stands for all sites and
 * carries id -1. The license decides which sites appear: the commission, directly operated and
 * franchised sites when it can access other sites, otherwise only the licensed site. A handler on
 * the root keeps an observable list of the checked site ids in step with the checkboxes.
 * selectSites sets the checks from a list of ids, getSelectedSiteIds reads them back, and
 * removeSites drops children together with their ids.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.ui.AbstractApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;

import javax.inject.Inject;

public class SiteSelectionTreeView extends TreeView<Site>{

	@Inject
	private SiteService siteService;
	@Inject
	I18NService i18NService;
	@Inject
	LicenseService licenseService;
	/**
	 * Holds each checked child's id at most once, because the handler checks contains before
	 * adding. The root's -1 is never stored here.
	 */
	private SimpleListProperty<Integer> selectedSiteIds = new SimpleListProperty<>(FXCollections.observableList(new ArrayList<>()));
	
	public SiteSelectionTreeView() {
		AbstractApplication.context.injectMembers(this);
		List<Site> shopSites = new ArrayList<>();
		
		if (licenseService.getPosSiteType().canAccessOtherSite()) {
			shopSites = siteService.getSiteList(new SiteType[] { SiteType.CommissionSite,
					SiteType.DIRECTED_OPERATED_STORE, SiteType.FRANCHISED_STORE });
		} else {
			shopSites.add(licenseService.getPosSite());
		}

		// With no sites, no root, cell factory or editability is set, so selectSites and
		// getSelectedSiteIds return early.
		if (shopSites.size() > 0) {
			Site allSite = new Site();
			allSite.setSiteId(-1);
			allSite.setSiteName(i18NService.getMessageForPos("AllSite"));
			CheckBoxTreeItem<Site> root = new CheckBoxTreeItem<>(allSite);
			for (Site site : shopSites) {
				root.getChildren().add(new CheckBoxTreeItem<>(site));
			}

			// Checkbox events from the children bubble up to their parent, so this one handler on
			// the root sees every child's change.
			root.addEventHandler(CheckBoxTreeItem.<Site>checkBoxSelectionChangedEvent(), (evt) -> {
				CheckBoxTreeItem<Site> item = evt.getTreeItem();
				if (item.equals(getRoot()))
					return;
				// Transitions that only change the indeterminate state are ignored, so the list
				// follows real checks and unchecks.
				if (!evt.wasIndeterminateChanged() && evt.wasSelectionChanged()) {
					if (item.isSelected()) {
						Integer siteId = item.getValue().getSiteId();
						if (!selectedSiteIds.contains(siteId)) {
							selectedSiteIds.add(siteId);
						}
					} else {
						selectedSiteIds.remove(item.getValue().getSiteId());
					}
				}
			});

			this.setRoot(root);
			root.setExpanded(true);
			// This runs after the handler is registered. Checking the root cascades to every
			// child, so each site id starts out in the list.
			root.setSelected(true);
			this.setEditable(true);
			this.setCellFactory(CheckBoxTreeCell.<Site>forTreeView());
		}
	}

	public void selectSites(List<Integer> selectedSiteIds) {
		CheckBoxTreeItem<Site> siteSelectionRoot = (CheckBoxTreeItem<Site>) getRoot();
		if (siteSelectionRoot == null) {
			return;
		}
		// Unchecking the root cascades to all children, which clears old picks even when the list
		// passed in is empty.
		siteSelectionRoot.setSelected(false);
		if (selectedSiteIds == null || selectedSiteIds.size() == 0) {
			return;
		}
		// A list that contains -1 checks everything. For example, [-1, 5] selects all sites, while
		// [5, 7] checks only sites 5 and 7 and unchecks the rest.
		if (!selectedSiteIds.contains(-1)) {
			for (TreeItem<Site> siteNode : siteSelectionRoot.getChildren()) {
				CheckBoxTreeItem<Site> nd = (CheckBoxTreeItem<Site>) siteNode;
				if (selectedSiteIds.contains(nd.getValue().getSiteId())) {
					nd.setSelected(true);
				} else {
					nd.setSelected(false);
				}
			}
		} else {
			siteSelectionRoot.setSelected(true);
		}
	}

	public List<Integer> getSelectedSiteIds(boolean treatAllSitesIdAsMinusOne) {
		ArrayList<Integer> selectedSiteIds = new ArrayList<>();
		CheckBoxTreeItem<Site> siteSelectionRoot = (CheckBoxTreeItem<Site>) getRoot();
		if (siteSelectionRoot == null) {
			return selectedSiteIds;
		}
		// Without access to other sites, the flag is forced to false, so the single site's own id
		// comes back instead of -1.
		if(!licenseService.getPosSiteType().canAccessOtherSite()) {
			treatAllSitesIdAsMinusOne= false;
		}

		// -1 is returned only when the root is fully checked. For example, with three sites all
		// checked the result is [-1], and with two of three checked the root is indeterminate and
		// their two ids are returned.
		if (treatAllSitesIdAsMinusOne && siteSelectionRoot.isSelected() && !siteSelectionRoot.isIndeterminate()) {
			selectedSiteIds.add(-1);
			return selectedSiteIds;
		}

		for (TreeItem<Site> siteNode : siteSelectionRoot.getChildren()) {
			if (siteNode == getRoot())
				continue;
			CheckBoxTreeItem<Site> nd = (CheckBoxTreeItem<Site>) siteNode;
			if (nd.isSelected() && !nd.isIndeterminate()) {
				selectedSiteIds.add(nd.getValue().getSiteId());
			}
		}
		return selectedSiteIds;
	}

	/**
	 * Returns the live property that the handler updates, which callers can observe.
	 */
	public SimpleListProperty<Integer> getSelectedSiteIdsProperty() {
		return selectedSiteIds;
	}
	
	public void removeSites(List<Integer> siteIdsToRemove) {
		CheckBoxTreeItem<Site> siteSelectionRoot = (CheckBoxTreeItem<Site>) getRoot();
		// Removal goes through the iterator so the children list can change during the walk
		// without a ConcurrentModificationException.
		Iterator<TreeItem<Site>> it = siteSelectionRoot.getChildren().iterator();
		while(it.hasNext()) {
			CheckBoxTreeItem<Site> child = (CheckBoxTreeItem<Site>) it.next();
			if(siteIdsToRemove.contains(child.getValue().getSiteId())) {
				selectedSiteIds.remove(child.getValue().getSiteId());
				it.remove();
			}
		}
	}
}
