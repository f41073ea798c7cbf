/*
 * Declares the contract for external sales channels: channel type and feed type codes, a
 * ChannelDetail holder, and operations that load or save channel configuration. The operations
 * also build article, revise, delist, inventory and category feed data, record feed responses, and
 * map articles and transactions to channels. ChannelType ties each stored channel code to an icon
 * and to the class of its configuration model, and ChannelDetail resolves its own code back to a
 * ChannelType. Most operations are keyed by the int channel id.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.bean.ChannelTransactionBean;
import co.lorvelin.pos.model.channel.AbstractChannelConfigModel;
import co.lorvelin.pos.model.channel.ChannelLisenseModel;
import co.lorvelin.pos.model.channel.HospitalityConfigModel;
import co.lorvelin.pos.model.channel.MagentoConfigModel;
import co.lorvelin.pos.model.channel.WeChatConfigModel;
import co.lorvelin.pos.model.channel.WooCommerceConfigModel;
import co.lorvelin.pos.model.channel.article.FeedResponse;
import co.lorvelin.pos.model.channel.article.MultiChannelArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelCategoryTreeNode;
import co.lorvelin.pos.model.channel.article.MultiChannelDelistArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelInventoryEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelReviseArticleEntity;
import co.lorvelin.pos.model.channel.article.MulticChannelProductMoveCategoryEntity;
import co.lorvelin.pos.model.tree.channel.ChannelArticleModel;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

public interface ChannelService {
	/**
	 * Interface fields are implicitly public static final, so these key constants are shared by
	 * every implementation and caller.
	 */
	String LICENSE_KEY1 = "LICENSE_KEY1_PLACEHOLDER";
	String LICENSE_KEY2 = "LICENSE_KEY2_PLACEHOLDER";
	String LICENSE_KEY3 = "LICENSE_KEY3_PLACEHOLDER";
	String LICENSE_KEY4 = "LICENSE_KEY4_PLACEHOLDER";
	String LICENSE_KEY5 = "LICENSE_KEY5_PLACEHOLDER";
	
	/**
	 * Each constant supplies its stored code and an icon file name (empty for Hospitality).
	 * Through its own body, it also gives the configuration model class for that channel's
	 * settings.
	 */
	public enum ChannelType{
		Magento("MAG", "magento.png"){
			@Override
			public Class getConfigClass() {
				return MagentoConfigModel.class;
			}},
		WooCommerce("WOO", "woocommerce.png"){
			@Override
			public Class getConfigClass() {
				return WooCommerceConfigModel.class;
			}},
		WeChat("WECHAT", "wechat.png"){
			@Override
			public Class getConfigClass() {
				return WeChatConfigModel.class;
			}},
		Hospitality("h-", ""){
			@Override
			public Class getConfigClass() {
				return HospitalityConfigModel.class;
			}},
		;

		
		public final String code;
		public final String icon;

		private ChannelType(String code, String icon) {
			this.code = code;
			this.icon = icon;
		}

		public abstract Class getConfigClass();
		
		/**
		 * Codes are first matched case-insensitively against each constant. A code that matches
		 * none but begins with lowercase "h-" (for example "h-12") is treated as Hospitality,
		 * while "H-12" returns null. A null code gets past the loop and then fails on startsWith,
		 * so callers must pass a non-null code.
		 */
		public static ChannelType getType(String code){
			for(ChannelType type: ChannelType.values()){
				if(type.code.equalsIgnoreCase(code)){
					return type;
				}
			}
			if(code.startsWith("h-")) {
				return Hospitality;
			}
			return null;
		}
		
	}
	/**
	 * Each feed type carries an explicit short id that differs from its ordinal and has gaps (1,
	 * 20, 30, 40, 41), so ordinal() cannot stand in for it.
	 */
	public enum ChannelFeedType{
			NewList((short) 1),
			Revise((short) 20),
			Delist((short) 30),
			Category((short) 40),
			AddProductToChannelCategory((short) 41),
			;
		
		public final short id;

		private ChannelFeedType(short id) {
			this.id = id;
		}
		
	}
	
	/**
	 * Because it is declared inside an interface, this class is implicitly public and static and
	 * is created without an enclosing instance. It holds one channel's id, name, code, license
	 * key, article tree roots, parsed config and format folder name.
	 */
	public class ChannelDetail {
		private int channelId;
		private String name;
		private String code;
		private String licenseKey;
		private long rootArticleId;
		private long recycleBinRootArticleId; 
		private AbstractChannelConfigModel configModel;
		private String formatFolderName;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public long getRootArticleId() {
			return rootArticleId;
		}

		/**
		 * This also resets the recycle-bin root to the next id; for example, root 500 gives
		 * recycle bin 501. A value set earlier through setRecyleBinRootArticleId is overwritten,
		 * so a different recycle-bin root must be set after this call.
		 */
		public void setRootArticleId(long rootArticledId) {
			this.rootArticleId = rootArticledId;
			this.recycleBinRootArticleId = this.rootArticleId + 1;
		}

		public long getRecyleBinRootArticleId() {
			return recycleBinRootArticleId;
		}

		public void setRecyleBinRootArticleId(long recyleBinRootArticleId) {
			this.recycleBinRootArticleId = recyleBinRootArticleId;
		}

		public AbstractChannelConfigModel getConfigModel() {
			return configModel;
		}

		public void setConfigModel(AbstractChannelConfigModel configModel) {
			this.configModel = configModel;
		}

		public int getChannelId() {
			return channelId;
		}

		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}

		public String getLicenseKey() {
			return licenseKey;
		}

		public void setLicenseKey(String licenseKey) {
			this.licenseKey = licenseKey;
		}
		
		/**
		 * Case-insensitive lookup through ChannelType.getType, unlike getChannelType below.
		 */
		public ChannelType getType(){
			return ChannelType.getType(code);
		}

		public String getFormatFolderName() {
			return formatFolderName;
		}

		public void setFormatFolderName(String formatFolderName) {
			this.formatFolderName = formatFolderName;
		}
		/**
		 * Resolves like getType but with case-sensitive equals. For example, code "mag" is found
		 * by getType yet gives null here, because it neither equals any code exactly nor starts
		 * with "h-".
		 */
		public ChannelType getChannelType() {
			for(ChannelType type: ChannelType.values()){
				if(type.code.equals(this.getCode())){
					return type;
				}
			}
			if(code.startsWith("h-")) {
				return ChannelType.Hospitality;
			}
			return null;
		}
		
	}
	
	int getChannelUnactionedOrderCount();

	ChannelTransactionBean getChannelOrderRef(long transactionHdrId);

	ChannelDetail getChannelDetail(int channelId) throws InstantiationException, IllegalAccessException, IOException, JAXBException;

	void saveChannelConfig(int channelId, AbstractChannelConfigModel configModel) throws JsonProcessingException, Exception;
	
	AbstractChannelConfigModel getChannelConfig(int channelId) throws InstantiationException, IllegalAccessException, IOException;

	MultiChannelArticleEntity getFeedData(int channelId, long articleId) throws JsonProcessingException;
	
	int getSiteId(int channelId); 

	List<ChannelDetail> getChannelDetails() throws InstantiationException, IllegalAccessException, IOException, JAXBException;

	ChannelDetail getChannelDetail(ChannelLisenseModel lisenseModel) throws InstantiationException, IllegalAccessException, IOException, JAXBException;

	int getChannelId(long transactionHdrId);

	ChannelArticleModel getChannelArticleModel(Long articleId, Long channelId, int siteId);

	void saveCommonArticleProperties(Long articleId, Long channelId, int siteId, ChannelArticleModel channelArticleModel);

	List<MultiChannelArticleEntity> getFeedData(int channelId, ChannelFeedType feedType) throws JsonProcessingException;

	List<MultiChannelReviseArticleEntity> getReviseFeedData(int channelId) throws JsonProcessingException;
	
	List<MultiChannelDelistArticleEntity> getDelistFeedData(int channelId) throws JsonProcessingException;

	List<MultiChannelInventoryEntity> getInventoryFeedData(int channelId);

	MultiChannelCategoryTreeNode getCategoryToRemove(int channelId)throws Exception;

	MultiChannelCategoryTreeNode getCategoryTree(int channelId)throws Exception;

	List<MulticChannelProductMoveCategoryEntity> getProductMoveCategoryDetail(int channelId, boolean categoryForRemove);

	List<String> selectOptionProductCategoryChannelId(int articleId, int channelId);

	/**
	 * Batch and single-response forms of the same save, each taking the feed type, the channel and
	 * the run date.
	 */
	void saveFeedResponse(List<FeedResponse> responses, ChannelFeedType retryFeedType, int channelId, Date runDate);

	void saveFeedResponse(FeedResponse response, ChannelFeedType retryFeedType, int channelId, Date runDate);

	void saveChannelProductAttributes(long articleId, int channelId, String attrsString);

	String getChannelProductAttributes(long articleId, int channelId);

	File getFormatFolder();
	
	String getChannelSku(long articleId, int channelId);

	ChannelDetail getHospitalitySiteChannelDetail(int siteId) throws InstantiationException, IllegalAccessException, IOException, JAXBException, Exception;

}
