/*
 * Edits channel-specific product data for one sales channel, shown in an embedded web form. Each
 * time a tree node is displayed, loadNodeDetail reads the article's common channel model and its
 * channel attribute string from the channel service, sends both to the web view, runs a feed-log
 * script and sets the master image thumbnail. Saving reads both forms back from the web view and
 * writes each one only when it is non-blank and differs from what was loaded. The save button is
 * bound to the web view's change flag, so it stays disabled until the form reports an edit and is
 * disabled again after a save. Subclasses hook in through postFxmlInitial, preLoadNode and
 * postHandleSaveButtonAction.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.channel.WeChatConfigModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.channel.ChannelArticleModel;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.channel.MultiChannelSyncServiceV2;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.channel.ChannelProductAttribWebView;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import java.io.IOException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ChannelStockEditController extends BaseStockEditController {

    @FXML
    HBox propertyPane;

    @Inject
    ChannelProductAttribWebView channelProductAttribWebView;

    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;

    /**
     * Common model as last loaded; it is serialized for the form and compared with the form's JSON
     * at save time. It is reset to null before each load.
     */
    ChannelArticleModel channelArticleModel;// 通用商品属性

    /**
     * Raw channel attribute string as last loaded, compared with the channel form's content before
     * saving.
     */
    String channelArticleInfo;// 渠道商品属性
    protected ChannelService.ChannelDetail channelDetail;

    @Inject
    PosConfigService posConfigService;

    @Inject
    MultiChannelSyncServiceV2 multiChannelSyncService;

    @Inject
    I18NService i18nService;

    JacksonJsonProvider jacksonJsonProvider = new JacksonJsonProvider();

    @FXML
    AnchorPane test;

    /**
     * Empty hook that runs inside initialize after postIntial and before the layout is rearranged.
     */
    protected void postFxmlInitial() {

    }

    /**
     * Empty hook that runs after the channel attributes are fetched and before the common model is
     * fetched.
     */
    protected void preLoadNode() {

    }

    public ChannelStockEditController(final ChannelService.ChannelDetail channelDetail, final boolean isEditable) {
        super(isEditable);
        this.channelDetail = channelDetail;

        this.channelProductAttribWebView.setChannelType(channelDetail);

        this.channelProductAttribWebView.setVisible(false);

    }

    @FXML
    public void initialize() {
        /* 修改数据状态 */
        objectEditButtonPanel.saveButton.disableProperty().bind(
                channelProductAttribWebView.changeDetectedProperty().not());

        postIntial();
        postFxmlInitial();


        objectEditButtonPanel.setNewButtonVisible(false);
        // The image and full-description box is taken out of the layout, and the attribute web
        // view is placed in the stock detail box.
        propertyPane.getChildren().remove(imageFullDescVBox);
        stockDetailVBox.getChildren().add(channelProductAttribWebView);
        UiUtils.anchorNodeToAnchorPaneSide(channelProductAttribWebView);

        rootPane.heightProperty().addListener(new ChangeListener<Number>() {

            @Override
            public void changed(final ObservableValue<? extends Number> observable, final Number oldValue,
                                final Number newValue) {
                // The web view fills the root height minus the button bar and one pixel; for
                // example a 600 px root with a 40 px button bar gives 559 px.
                if (newValue != null)
                    channelProductAttribWebView.getWebView().setPrefHeight(
                            newValue.doubleValue() - buttonPane.getPrefHeight() - 1);

            }
        });

        stockDetailVBox.widthProperty().addListener(new ChangeListener<Number>() {

            @Override
            public void changed(final ObservableValue<? extends Number> observable, final Number oldValue,
                                final Number newValue) {
                if (newValue != null)
                    channelProductAttribWebView.getWebView().setPrefWidth(newValue.doubleValue());

            }
        });

        channelProductAttribWebView.toBack();
    }

    /**
     * Assumes the channel's config model is a WeChatConfigModel; any other type fails the cast.
     */
    protected WeChatConfigModel getConfig() {
        return (WeChatConfigModel) channelDetail.getConfigModel();
    }

    @Override
    protected void loadNodeDetail() {

        channelArticleModel = null;
        channelProductAttribWebView.setNodeInDisplay(getNodeToDisplay());
        // The web view is hidden when no node is selected and when a container is selected; only
        // article nodes get channel details.
        if (getNodeToDisplay() == null) {
            channelProductAttribWebView.setVisible(false);
        } else if (getNodeToDisplay().getValue().getArticleData().getArticleType().isContainer())
        // 如果选中容器，不显示channel详情
        {

            channelProductAttribWebView.setVisible(false);
        }

        else {

            final long articleId = getNodeToDisplay().getValue().getArticleData().getArticleId();

            channelArticleInfo = channelService.getChannelProductAttributes(articleId, channelDetail.getChannelId());
            preLoadNode();

            if (imageManagerInternalWindow.isShown()) {
                imageViewerController.setObjectId(articleId);
            }

            channelArticleModel = channelService.getChannelArticleModel(getNodeToDisplay().getValue()
                    .getArticlePathId(), getNodeToDisplay().getValue().getArticleId(), channelDetail.getChannelId());

            channelProductAttribWebView.setVisible(true);

            // 根据节点的类型，显示不同的model
            try {
                ChannelProductAttribWebView.ProductType isMasterOrSimplePorduct = ChannelProductAttribWebView.ProductType.LEAF_OPTION;
                // Form type comes from the tree position: a container parent gives
                // MASTER_OR_SIMPLE, a non-container parent with no children gives LEAF_OPTION, and
                // anything else gives MIDDEL_LAYER_OPTION.
                if (getNodeToDisplay().getParent().getValue().getArticleType().isContainer()) {
                    isMasterOrSimplePorduct = ChannelProductAttribWebView.ProductType.MASTER_OR_SIMPLE;
                } else if (!getNodeToDisplay().getParent().getValue().getArticleType().isContainer()
                        && (getNodeToDisplay().getValue().getChildren() == null || getNodeToDisplay().getValue()
                        .getChildren().size() == 0)) {
                    isMasterOrSimplePorduct = ChannelProductAttribWebView.ProductType.LEAF_OPTION;
                } else {
                    isMasterOrSimplePorduct = ChannelProductAttribWebView.ProductType.MIDDEL_LAYER_OPTION;

                }
                channelProductAttribWebView.populateForm(isMasterOrSimplePorduct,
                        jacksonJsonSerializer.serialize(channelArticleModel), channelArticleInfo);
            } catch (final JsonProcessingException e) {
                DialogHelper.displayErrorDialog(e, getOwner());
            }

            // Builds a call like loadFeedLog('shop',3,1001) from the host database name, the
            // channel id and the master product article id.
            final String script = new StringBuilder("loadFeedLog('")
                    .append(posConfigService.getPosConfig().license.hostDatabaseName.value).append("',")
                    .append(channelDetail.getChannelId()).append(",")
                    .append(getNodeToDisplay().getValue().getMasterProductArticleId()).append(")").toString();
            channelProductAttribWebView.executeScript(script);

            final BlobStorageWithBLOBs bsr =
                    blobStorageService.getArticleMasterImageBlob(articleId);
            // Without a stored master image blob, the previous node's thumbnail is cleared by
            // setting null.
            if (bsr != null && bsr.getBlobStorageId() != null) {
                try {
                    channelProductAttribWebView
                            .setImage(ImageVieweHelper.getThumbnailByteArray(
                                    posConfigService.getPosConfig().license.hostDatabaseName.value,
                                    bsr.getBlobStorageId()));
                } catch (final IOException e) {
                    DialogHelper.displayErrorDialog(e, getOwner());
                }
            } else {
                channelProductAttribWebView.setImage(null);
            }
        }
    }

    @Override
    public void handleSaveButtonAction() {

        try {
            final String basicInfo = channelProductAttribWebView.getAttributes("basic-info-form");
            // Compares with the same serialization used to fill the form, so an unedited form does
            // not trigger a write.
            if (StringUtils.isNotBlank(basicInfo)
                    && !jacksonJsonSerializer.serialize(channelArticleModel).equals(basicInfo)) {  // 节点的数据存在变化 再保存
                // The web view receives the saved data as its new baseline before the service
                // call.
                channelProductAttribWebView.setBasicInfoData(basicInfo);
                channelService.saveCommonArticleProperties(
                        getNodeToDisplay().getValue().getArticlePathId(),
                        getNodeToDisplay().getValue().getArticleId(),
                        channelDetail.getChannelId(),
                        jacksonJsonSerializer.deserialize(ChannelArticleModel.class, basicInfo));
            }

            final String channelInfo = channelProductAttribWebView.getAttributes("channel-info-form");

            if (StringUtils.isNotBlank(channelInfo) && !channelArticleInfo.equals(channelInfo)) {

                channelProductAttribWebView.setChannelInfoData(channelInfo);

                channelService.saveChannelProductAttributes(
                        getNodeToDisplay().getValue().getArticleId(),
                        channelDetail.getChannelId(),
                        channelInfo);

            }
            postHandleSaveButtonAction();
            // Clearing the flag disables the save button through the binding; after an exception
            // this line is skipped, so save stays enabled.
            channelProductAttribWebView.changeDetectedProperty().set(false);
        } catch (final Exception e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }
    }

    /**
     * 处理子类的保存
     */
    protected void postHandleSaveButtonAction() {

    }

    /**
     * Walks up from the node until the next parent is a container and returns the highest
     * non-container ancestor; for container > master > option, starting from option gives master.
     * A container ancestor must exist, or the walk reaches the root's null parent.
     */
    protected TreeItem<TreeNodeModel> getParent(final TreeItem<TreeNodeModel> node) {

        TreeItem<TreeNodeModel> parentNode = node;

        while (!(parentNode.getParent().getValue().getArticleType().isContainer())) {
            parentNode = parentNode.getParent();
        }

        return parentNode;
    }

    @Override
    public boolean hasUnsavedChange() {
        return false;
    }

    /**
     * Dialogs use the window that holds the button pane as their owner.
     */
    protected Window getOwner() {
        return UiUtils.getWindowContainer(buttonPane);
    }

    @Override
    public int getChannelId() {
        return this.channelDetail.getChannelId();
    }

    @Override
    public AbstractArticleEditController.ObservableEditArticle getObservableEditArticle() {
        return null;
    }

    @Override
    public void setUnsavedChange(final boolean hasUnsavedChange) {

    }

}
