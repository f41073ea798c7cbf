/*
 * Sends a promotion message for one discount scheme, by SMS or WeChat, to chosen customers whose
 * last sale was made on a chosen site. load must run first. It sets the channel type and the
 * customer list, fills the site box and calls the site handler. The site handler refills the
 * scheme list and rebuilds the preview table, keeping only customers who have a contact for that
 * channel. The send button gathers the ticked rows without duplicates and adds the shop details
 * from the site's default address. It then PUTs the result to the channel's promotion endpoint.
 */
package co.lorvelin.pos.ui.bo.customer;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.RestServiceUtil;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.TemplateMsgService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.service.exception.ExceptionCodeEnum;
import com.dravetro.service.utils.ApiTokenService;
import com.dravetro.service.utils.ServiceType;
import com.dravetro.wechat.CustomerEntity;
import com.dravetro.wechat.promotion.PromotionEntity;
import com.dravetro.wechat.promotion.ShopEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class SendPromoMsgController extends AbstractSendCustomerMsgController {

	/**
	 * The channel decides the service URL, which contact field removes duplicates, and which
	 * customers the preview table keeps.
	 */
	public enum Type {
		SMS, WECHAT
	};

	@FXML
	ComboBox<DiscountScheme> discountsComboBox;

	@FXML
	ComboBox<Site> siteComboBox;

	@Inject
	DiscountSchemeService discountSchemeService;

	@Inject
	CombboxFillService combboxFillService;

	@Inject
	LicenseService licenseService;

	@Inject
	CustomerService customerService;

	@Inject
	PosConfigService configManagerService;

	@Inject
	SiteService siteService;

	@Inject
	TemplateMsgService templateMsgService;

	@Inject
	ApiTokenService apiTokenService;

	@Resource(name = "pooledRestTemplate")
	RestTemplate template;

	/**
	 * Stays null until load runs; with null, the site handler keeps every matching customer, the
	 * send button includes no one, and getServiceUrl falls to WeChat.
	 */
	private Type type;

	@FXML
	private void initialize() {
		super.fxmlInit();

		// The email column is hidden; this screen only uses the open id or the mobile number.
		customerPrevTable.setColumnVisible(emailCol, false);
		GridPaneLayoutHelper gridPaneLayoutHelper = new GridPaneLayoutHelper(includeGridPane);
		SiteType siteType = licenseService.getPosSiteType();
		// Row 0 of the include grid is hidden when the licensed site type cannot reach other
		// sites.
		if (!siteType.canAccessOtherSite()) {
			gridPaneLayoutHelper.setRowVisibility(0, false);
		}

		siteComboBox.setOnAction(e -> handleSiteComboboxSelectionChange());

		// Only the display direction is mapped; fromString returns null, so typed text cannot turn
		// back into a scheme.
		discountsComboBox.setConverter(new StringConverter<DiscountScheme>() {
			@Override
			public String toString(DiscountScheme object) {
				return object.getDescription();
			}

			@Override
			public DiscountScheme fromString(String string) {
				return null;
			}

		});

		sendMsgButton.setOnAction(e -> {
			List<CustomerEntity> customerEntities = new ArrayList<>();
			// Holds whichever key the channel uses, the open id for WeChat or the mobile for SMS;
			// two ticked rows that share the mobile 5551 give one recipient.
			List<String> processedOpenId = new ArrayList<>();
			// get selected records
			for (PromoCustomerDetail c : customerPrevTable.getItems()) {
				if (c.isSelectProperty().get()) {
					boolean include = false;
					if (type == Type.WECHAT && !processedOpenId.contains(c.getOpenId())) {
						include = true;
						processedOpenId.add(c.getOpenId());
					} else if (type == Type.SMS && !processedOpenId.contains(c.mobileProperty().get())) {
						include = true;
						processedOpenId.add(c.mobileProperty().get());
					}
					if (include) {
						CustomerEntity ce = new CustomerEntity();
						ce.code = c.codeProperty().get();
						ce.name = c.nameProperty().get();
						ce.openId = c.getOpenId();
						ce.mobile = c.mobileProperty().get();
						customerEntities.add(ce);
					}
				}
			}

			// With no ticked, unique recipient, the click does nothing and shows no dialog.
			if (!customerEntities.isEmpty()) {
				PromotionEntity promoEntity = new PromotionEntity();
				DiscountScheme ds = discountsComboBox.getSelectionModel().getSelectedItem();
				// With no scheme selected, the send stops without a message.
				if (ds == null)
					return;
				promoEntity.promoCode = ds.getCode();
				promoEntity.promoName = ds.getDescription();
				promoEntity.customers = customerEntities;
				Site site = siteComboBox.getSelectionModel().getSelectedItem();
				ShopEntity shop = new ShopEntity();
				// A missing default address becomes a blank Address, so the getters below work and
				// the blank check rejects it.
				Address shopAddress = siteService.getDefaultAddress(site.getSiteId());
				if (shopAddress == null) {
					// set address to blank
					shopAddress = new Address();
				}

				shop.name = site.getSiteName();
				shop.address = shopAddress.getAddressAsString(Locale.getDefault());
				shop.telephone = shopAddress.getTelephone();
				// The telephone falls back to the address's mobile number when it is blank.
				if (StringUtils.isBlank(shop.telephone)) {
					shop.telephone = shopAddress.getMobile();
				}
				// The shop needs both an address text and a phone number; otherwise an error
				// dialog shows and nothing is sent.
				if (StringUtils.isBlank(shop.address) || StringUtils.isBlank(shop.telephone)) {
					DialogHelper.displayErrorDialog(i18NService.getMessageForPos("SendPromoMsg.NoSiteAddress"),
							UiUtils.getWindowContainer(siteComboBox));
					return;
				}
				if (StringUtils.isBlank(shop.telephone)) {
					shop.telephone = site.getDefaultAddress().getMobile();
				}
				promoEntity.shop = shop;
				// The valid period text comes from the scheme, formatted for the default locale.
				promoEntity.validPeriod = DiscountSchemeService.getValidString(ds, i18NService, Locale.getDefault());
				// sendPromo handles its own exceptions and does not throw; this dialog follows only
				// a send the service took.
				if (sendPromo(promoEntity)) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("SendPromoMsg.SendComplete"),
							UiUtils.getWindowContainer(siteComboBox));
				}
			}
		});
	}

	/**
	 * Refreshes the scheme list for the selected site and selects the first scheme, then rebuilds
	 * the preview table from mainCustomerList; does nothing while no site is selected.
	 */
	private void handleSiteComboboxSelectionChange() {
		if (siteComboBox.getSelectionModel().getSelectedItem() == null) {
			return;
		}
		discountsComboBox.setItems(FXCollections.observableArrayList(discountSchemeService
				.getPromoCodeToSend(siteComboBox.getSelectionModel().getSelectedItem().getSiteId().intValue())));
		if (discountsComboBox.getItems().size() > 0) {
			discountsComboBox.getSelectionModel().select(0);
		}

		// Only customers whose last sale was made on this site are kept.
		List<Long> customerIdsToShow = customerService
				.getCustomerIdsLastSaleMadeOnSite(siteComboBox.getSelectionModel().getSelectedItem().getSiteId());

		// The table is cleared first, so switching sites replaces rows instead of adding to them.
		customerPrevTable.getItems().clear();
		for (ObservableCustomerBean customer : mainCustomerList) {
			if (customerIdsToShow.contains(customer.getCustomerId())) {
				PromoCustomerDetail detail = PromoCustomerDetailMapper.INSTANCE.customerToDetail(customer);

				if (type == Type.WECHAT) {
					// get openId
					String weChatOpenId = customerService.getWeChatOpenId(customer.getCustomerId());
					// The open id is looked up for each customer; WeChat customers without one are
					// left out of the table.
					if (StringUtils.isBlank(weChatOpenId)) {
						continue;
					} else {
						detail.setOpenId(weChatOpenId);
					}
				} else if (type == Type.SMS) {
					// SMS customers without a mobile number are left out.
					if (StringUtils.isBlank(customer.getMobile()))
						continue;
				}
				customerPrevTable.getItems().add(detail);
			}
		}
	}

	/**
	 * The type is set before the handler runs because the handler's filter reads it; the caller's
	 * list replaces any earlier customers.
	 */
	public void load(List<ObservableCustomerBean> customers, Type type) {
		this.type = type;
		mainCustomerList.clear();
		mainCustomerList.addAll(customers);
		combboxFillService.populateSiteCombobox(siteComboBox, true, false);
		handleSiteComboboxSelectionChange();
	}

	private boolean sendPromo(PromotionEntity promoEntity) {
		// Builds the service base plus "promotion/{databaseName}", for example the SMS URL plus
		// "/sms/promotion/{databaseName}"; the placeholder is filled from getDbNameParam when the
		// request is made.
		UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(getServiceUrl() + "promotion/")
				.path("{databaseName}");
		String url = builder.build().toString();
		try {
			// When SMS messages are allowed, the PUT carries authentication headers got from the
			// SMS base URL, whatever the channel; otherwise it is a plain PUT without those
			// headers.
			if (templateMsgService.isAllowSendSmsMsg()) {
				HttpHeaders headers = apiTokenService.getAuthenticationHeader(ServiceUrlLocator.getSmsBaseServiceUrl(),
						ServiceType.SMS);
				template.exchange(url, HttpMethod.PUT, new HttpEntity<PromotionEntity>(promoEntity, headers),
						String.class, RestServiceUtil.getDbNameParam(configManagerService));
			} else {
				template.put(url, promoEntity, RestServiceUtil.getDbNameParam(configManagerService));
			}
			// True means the call returned without an exception; the caller shows its completion
			// dialog only then.
			return true;
		} catch (Exception e) {
			// the service reports a missing allowance by its error code in the message
			if (StringUtils.isNotBlank(e.getMessage())
					&& e.getMessage().contains("" + ExceptionCodeEnum.NO_ALLOWANCE.getCode())) {
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("SendPromoMsg.NoAllowance"),
						UiUtils.getWindowContainer(rootVBox));
			} else {
				// Other failures are logged and shown to the user.
				LOGGER.error(e.getMessage());
				DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(rootVBox));
			}
			return false;
		}
	}

	/**
	 * Only SMS picks the SMS service; WeChat and a null type both use the WeChat service.
	 */
	private String getServiceUrl() {
		if (type == Type.SMS) {
			return ServiceUrlLocator.getSmsServiceUrl() + "/sms/";
		} else {
			return ServiceUrlLocator.getWechatServiceUrl() + "/wechat/";
		}
	}

}
