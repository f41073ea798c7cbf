/*
 * Channel stock editor for WeChat. It hides the full-text manager button and gets an access token
 * from the channel service over REST. Before a node is shown, it calls the web view's JavaScript
 * initialize with that token, an optional category id and the channel article info. After a save,
 * it asks the multi-channel sync service to add or update the product.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.channel.WeChatConfigModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.service.channel.entity.WeChatTokenDetail;

import javafx.scene.control.TreeItem;

import javax.annotation.Resource;

import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.JavaScriptUtils;
import org.springframework.web.util.UriComponentsBuilder;

public class WeChatStockEditController extends ChannelStockEditController {

	/**
	 * Cached token, fetched on demand by initAccessToken and reused until isExpired reports true.
	 */
	WeChatTokenDetail weChatTokenDetail = null;

	public WeChatStockEditController(ChannelService.ChannelDetail channelDetail, boolean isEditable) {
		super(channelDetail, isEditable);
	}

	@Override
	protected void postFxmlInitial() {
		UiUtils.setComponentVisible(openFullTextManagerButton, false);

	}

	@Resource(name = "pooledRestTemplate")
	RestTemplate template;

	public void initAccessToken() {
		WeChatConfigModel weChatConfigModel = getConfig();
		// Without a WeChat config no request is made, and the token keeps its current value.
		if (weChatConfigModel != null) {
			UriComponentsBuilder uriComponentsBuilder = UriComponentsBuilder.fromUriString(ServiceUrlLocator.getChannelServiceUrl()).path("/channel/wechat/getToken")
					.queryParam("companyName", posConfigService.getPosConfig().license.hostDatabaseName.value).queryParam("appId", weChatConfigModel.getAppId())
					.queryParam("secret", weChatConfigModel.getSecret());
			// On failure the error is logged and shown in a dialog, and weChatTokenDetail keeps
			// its previous value.
			try {
				weChatTokenDetail = template.getForObject(uriComponentsBuilder.build().toUriString(), WeChatTokenDetail.class);
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
				DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Ex.WeChat.NoToken"), getOwner());
			}
		}
	}

	@Override
	protected void preLoadNode() {
		// A new token is fetched only when none is cached or the cached one has expired.
		if (weChatTokenDetail == null || weChatTokenDetail.isExpired()) {
			initAccessToken();
		}
		// If no token is available, the web view is not initialized at all.
		if (weChatTokenDetail != null) {
			String categoryId = null;
			// When the parent is not a container, the code walks up the ancestors to the first
			// container and uses its channel SKU, escaped and single-quoted, as the category.
			// Otherwise categoryId stays null, and StringBuilder appends it as the JavaScript
			// literal null.
			if (!getNodeToDisplay().getParent().getValue().getArticleType().isContainer()) {
				TreeItem<TreeNodeModel> treeItem = getNodeToDisplay().getParent();
				while (!treeItem.getValue().getArticleType().isContainer()) {
					treeItem = treeItem.getParent();
				}
				categoryId = new StringBuilder().append("'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(channelService.getChannelSku(treeItem.getValue().getArticleId(), channelDetail.getChannelId())))).append("'").toString();
			}
			StringBuilder builder = new StringBuilder().append("initialize('").append(weChatTokenDetail.getToken()).append("', ").append(categoryId).append(", '").append(JavaScriptUtils.javaScriptEscape(String.valueOf(channelArticleInfo))).append("')");
			channelProductAttribWebView.executeScript(builder.toString());
		}
	}

	@Override
	public void postHandleSaveButtonAction() {
		try {
			// Sync failures are shown in a dialog instead of being propagated to the caller.
			multiChannelSyncService.addOrUpdateProduct(channelDetail, getParent(nodeToDisplayProperty.get()).getValue().getArticleId());
		} catch (Exception e) {
			DialogHelper.displayErrorDialog(e, getOwner());
		}
	}
}
