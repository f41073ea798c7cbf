/*
 * Shows one bottom-side tab per channel, each holding a stock tree loaded from
 * ChannelStockTree.fxml with a controller picked by channel code. The constructor opens a tab for
 * every ChannelDetail that ChannelService returns. The public openTab and openHospitalitySite
 * first look for an open tab that matches and select it. Only when none matches do they fetch a
 * ChannelDetail and open a new tab. The openedChannel map links each open tab to its
 * ChannelDetail, is what those lookups search, and loses an entry when its tab closes.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

import co.lorvelin.pos.model.channel.ChannelLisenseModel;
import co.lorvelin.pos.model.channel.HospitalityConfigModel;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.ChannelService.ChannelDetail;
import co.lorvelin.pos.service.ChannelService.ChannelType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiResourceService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javafx.fxml.FXMLLoader;
import javafx.geometry.Side;
import javafx.scene.Parent;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MultiChannelTabView extends TabPane {
    @Inject    ChannelService    channelService;
    @Inject    UiResourceService  uiService;
    @Inject    I18NService i18NService;

    private static final Logger   LOGGER = LogManager.getLogger(MultiChannelTabView.class);
    /**
     * Keyed by Tab. Entries are added while a tab is built and removed by that tab's closed
     * handler, so the map tracks only open tabs.
     */
    private HashMap<Tab,ChannelDetail> openedChannel = new HashMap<>();
    public MultiChannelTabView() throws IOException, JAXBException {
        // Injection must run before channelService is used below; without it the injected fields
        // are still null.
        AbstractApplication.context.injectMembers(this);
        // Only the selected tab shows a close button.
        this.setTabClosingPolicy(TabClosingPolicy.SELECTED_TAB);
        this.setSide(Side.BOTTOM);
        try {
            for(ChannelDetail channelDetail:channelService.getChannelDetails()){
                openTab(channelDetail);
            }
        }
        catch (InstantiationException | IllegalAccessException e) {
            // These reflection exceptions can only come from getChannelDetails, since openTab
            // throws only IOException, so the view is left with no tabs from this loop.
            LOGGER.error(e.getMessage(),e);
            DialogHelper.displayErrorDialog(e);
        }
    }
    private void openTab(ChannelDetail channelDetail) throws IOException {
        Tab tab = new Tab(channelDetail.getName());
        ChannelType type = ChannelService.ChannelType.getType(channelDetail.getCode());
        // The icon path is relative to the working directory and uses the icon name of the
        // ChannelType that matches the channel code.
        File icon = new File("icons/channel/"+type.icon);
        Image image = new Image(icon.toURI().toURL().toString());
        ImageView iv = new ImageView(image);
        tab.setGraphic(iv);
        // The tab is added, and the map filled, before the FXML load. If load throws an
        // IOException, the tab stays listed without content.
        this.getTabs().add(tab);
        FXMLLoader activeStockTreeLoader = new FXMLLoader(this.getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/ChannelStockTree.fxml"));
        AbstractChannelStockTreeController abstractChannelStockTreeController;
        // Only a code equal, ignoring case, to ChannelType.WeChat.code gets the controller that
        // can add folders. Every other channel uses the base controller.
        if(ChannelType.WeChat.code.equalsIgnoreCase(channelDetail.getCode())){
            abstractChannelStockTreeController = new WeChatChannelStockTreeController(TreeId.BoStockTree,channelDetail);
        } else{
            abstractChannelStockTreeController = new AbstractChannelStockTreeController(TreeId.BoStockTree,channelDetail);
        }
        openedChannel.put(tab, channelDetail);
        // The controller is supplied in code and has to be set before load() so the FXML binds to
        // it.
        activeStockTreeLoader.setController(abstractChannelStockTreeController);
        activeStockTreeLoader.setResources(i18NService.getI18NResourceBundlePos());
        Parent activeStockTree = (Parent) activeStockTreeLoader.load();
        tab.setContent(activeStockTree);
        tab.setOnClosed(e->openedChannel.remove(tab));
        this.getSelectionModel().select(tab);
    }

    public void openTab(ChannelLisenseModel license) throws InstantiationException, IllegalAccessException, IOException, JAXBException {
        for (Tab tab:openedChannel.keySet()){
            // The first open tab whose ChannelDetail has the same license key is selected, and
            // nothing is fetched.
            if (license.licenseKey.equals(openedChannel.get(tab).getLicenseKey())){
                this.getSelectionModel().select(tab);
                return;
            }
        }
        openTab(channelService.getChannelDetail(license));
    }

    public void openHospitalitySite(int siteId) throws Exception {
        for (Tab tab:openedChannel.keySet()){
            ChannelDetail cd = openedChannel.get(tab);
            // A Hospitality tab matches when its HospitalityConfigModel lists siteId. For example,
            // siteId 7 with an open tab listing [3, 7] selects that tab. Non-Hospitality tabs are
            // skipped before the cast, so the cast only meets Hospitality config models.
            if(cd.getChannelType() == ChannelType.Hospitality){
                HospitalityConfigModel model = (HospitalityConfigModel) cd.getConfigModel();
                if(model.getSitesIds().contains(siteId)){
                    this.getSelectionModel().select(tab);
                    return;
                }
            }
        }
        openTab(channelService.getHospitalitySiteChannelDetail(siteId));
    }
}
