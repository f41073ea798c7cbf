/*
 * Manages sales channels for the point-of-sale back office: it creates and describes channels,
 * works out each article's effective per-channel values, builds the feeds sent to a channel (new,
 * revised, delisted, inventory, category moves and category trees), and records the channel's
 * responses. Most feed methods first read the channel's root article and its linked site from the
 * channel row. They pass these to ArticleChannelMapper queries and then add images, long text,
 * channel attribute JSON and option variants to the returned rows. Article values are resolved in
 * three layers: a channel-specific ARTICLE_ATTRIB_CHANNEL row, then a row with no channel id, then
 * the article itself. Channel configuration is kept as JSON on the channel row, turned into a
 * typed model according to the channel type, and posted to a remote channel service each time it
 * is saved. The only mutable state the object holds is a cache from root article id to channel id.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.bean.ChannelTransactionBean;
import co.lorvelin.pos.model.channel.AbstractChannelConfigModel;
import co.lorvelin.pos.model.channel.ChannelLisenseModel;
import co.lorvelin.pos.model.channel.HospitalityConfigModel;
import co.lorvelin.pos.model.channel.ImageEntity;
import co.lorvelin.pos.model.channel.article.AbstractMultiChannelArticleEntity;
import co.lorvelin.pos.model.channel.article.FeedResponse;
import co.lorvelin.pos.model.channel.article.MultiChannelArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelCategoryTreeNode;
import co.lorvelin.pos.model.channel.article.MultiChannelDelistArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelInventoryEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelOptionArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelReviseArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelReviseOptionArticleEntity;
import co.lorvelin.pos.model.channel.article.MulticChannelProductMoveCategoryEntity;
import co.lorvelin.pos.model.channel.article.OptionDetail;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.model.tree.channel.ChannelArticleModel;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleAttribChannelMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleChannelMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.BlobStorageMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ChannelMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAttribChannel;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAttribChannelExample;
import co.lorvelin.pos.persistence.mybatis.model.ArticleChannel;
import co.lorvelin.pos.persistence.mybatis.model.ArticleChannelExample;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.Channel;
import co.lorvelin.pos.persistence.mybatis.model.ChannelExample;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.channel.MultiChannelReviseArticleMybatisModel;
import co.lorvelin.pos.persistence.mybatis.model.channel.MultiChannelReviseOptionMybatisModel;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.DevUtil;
import co.lorvelin.utils.NumberUtil;
import co.lorvelin.utils.XmlUtil;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.ws.rs.ext.ParamConverter;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Spring-managed implementation of ChannelService whose collaborators, mostly MyBatis mappers and
 * DAO services, are injected into package-visible fields.
 */
@Service
@ParamConverter.Lazy
public class ChannelServiceImpl implements ChannelService {
    @Inject
    ArticleMapper articleMapper;

    @Inject
    ArticleAttribChannelMapper articleAttribChannelMapper;

    @Inject
    ArticleChannelMapper articleChannelMapper;

    @Inject
    ArticlePathMapper articlePathMapper;

    @Inject
    ChannelMapper channelMapper;

    @Inject
    EntityRelationService entityRelationService;

    @Inject
    EntityRelationMapper entityRelationMapper;

    @Inject
    StoredProcedureService storedProcedureService;

    @Inject
    SiteService siteService;

    @Inject
    LicenseService licenseService;

    @Inject
    BlobStorageService blobStorageService;

    @Inject
    BlobStorageMapper blobStorageMapper;

    /**
     * Reads channel config models from the channel row and writes them back; it is looked up by
     * bean name rather than by type.
     */
    @Resource(name = "jacksonJsonSerializer")
    JacksonJsonSerializer jacksonJsonSerializer;

    @Inject
    StockTreeService stockTreeService;

    @Inject
    I18NService i18NService;

    @Inject
    PosConfigService posConfigService;

    @Inject
    TransactionHdrMapper transactionHdrMapper;

    @Inject
    AttributeValueMapper attributeValueMapper;

    private static final Logger logger = LogManager.getLogger(ChannelServiceImpl.class);

    /**
     * Pooled RestTemplate used only by saveChannelConfig to post a new configuration to the remote
     * channel service.
     */
    @Resource(name = "pooledRestTemplate")
    RestTemplate template;

    /**
     * Maps a root article id to the id of the channel whose root it is, or to 0 when no channel
     * has that root. getChannelId fills it lazily and nothing here removes entries, so a cached 0
     * stays for the life of the object.
     */
    private ConcurrentHashMap<Long, Integer> channelIdCache = new ConcurrentHashMap<>();

    @Override
    public int getChannelUnactionedOrderCount() {
        // A null count from the mapper is reported as 0.
        Integer count = transactionHdrMapper.countChannelUnactionedOrder(licenseService.getPosLicenseId());
        return count == null ? 0 : count;
    }

    @Override
    public ChannelTransactionBean getChannelOrderRef(long transactionHdrId) {
        AttributeValueExample example = new AttributeValueExample();
        // Finds the attribute that links a transaction header to its channel order: the int value
        // holds the channel id and the varchar value holds the channel's own order reference. Only
        // the first match is used, and the method returns null when there is none.
        example.createCriteria().andAttributeHdrIdEqualTo(AttributeService.CHANNEL_TRANSACTION_ID)
                .andObjectIdEqualTo(transactionHdrId);
        List<AttributeValue> attributeValues = attributeValueMapper.selectByExample(example);
        if (attributeValues.size() > 0) {
            AttributeValue value = attributeValues.get(0);
            ChannelTransactionBean bean = new ChannelTransactionBean();
            bean.setChannelId(value.getIntValue());
            bean.setChannelRef(value.getVarcharValue());
            return bean;
        }
        return null;
    }

    @Override
    public int getSiteId(int channelId) {
        // Takes the first Channel_Site relation of the channel and returns its second entity id,
        // the site. Every method that needs stock figures uses this site, and each
        // channel-creating path in this class adds one such relation.
        EntityRelation entityRelation = entityRelationService.get(channelId,
                EntityRelationService.EntityRelationClassficiation.Channel_Site).get(0);
        return entityRelation.getEntityId2().intValue();
    }

    @Override
    public List<ChannelService.ChannelDetail> getChannelDetails() throws InstantiationException, IllegalAccessException,
    IOException, JAXBException {
        // Builds one detail per channel row by reloading the row through getChannelDetail(int), so
        // each channel costs a second select plus config parsing.
        ArrayList<ChannelDetail> channels = new ArrayList<>();

        for (Channel channel : channelMapper.selectByExample(null)) {
            channels.add(getChannelDetail(channel.getChannelId()));
        }
        return channels;
    }

    @Override
    public ChannelService.ChannelDetail getChannelDetail(int channelId) throws InstantiationException,
    IllegalAccessException, IOException, JAXBException {
        Channel channel = channelMapper.selectByPrimaryKey(channelId);
        ChannelDetail detail = new ChannelDetail();
        detail.setChannelId(channel.getChannelId());
        detail.setCode(channel.getChannelCode());
        detail.setName(channel.getChannelName());
        detail.setConfigModel(buildChannelConfigModel(channel));
        detail.setLicenseKey(channel.getLicense());
        ChannelType type = channelTypeOf(channel.getChannelCode());
        // The license model file is looked up as <format folder>/<ChannelType>.xml, for example
        // formats/channel/GB/Hospitality.xml outside dev mode with a GB default locale. When the
        // file is missing, the format folder name stays unset.
        File configFile = new File(getFormatFolder().getAbsolutePath() + "/" + type.toString() + ".xml");
        if (configFile.exists()) {
            ChannelLisenseModel channelLisenseModel = XmlUtil.deserialize(ChannelLisenseModel.class, configFile);
            detail.setFormatFolderName(channelLisenseModel.formatFolderName);
        }
        detail.setRootArticleId(channel.getRootArticleId());
        detail.setRecyleBinRootArticleId(channel.getTrashRootArticleId());
        return detail;
    }

    @Override
    @Transactional
    public ChannelService.ChannelDetail getChannelDetail(ChannelLisenseModel channelLicense)
            throws InstantiationException, IllegalAccessException, IOException, JAXBException {
        // Finds the channel by license key. The first time a key is seen, the channel is
        // provisioned inside the surrounding transaction: a root article named after the channel,
        // a recycle-bin root article, the channel row pointing at both, a virtual site and the
        // Channel_Site link. A failure part way through rolls all of these back together.
        ChannelExample ce = new ChannelExample();
        ce.createCriteria().andLicenseEqualTo(channelLicense.licenseKey);
        List<Channel> channels = channelMapper.selectByExample(ce);
        if (channels.size() == 0) {
            // The ids given to the two inserted articles are read back below to become the
            // channel's root and trash roots, so both article inserts must come before the channel
            // insert.
            Article article = new Article();
            article.setDescription(channelLicense.channelName);
            articleMapper.insert(article);

            Article recycleBinArticle = new Article();
            recycleBinArticle.setDescription(i18NService.getMessageForPos("RecyelBin"));
            articleMapper.insert(recycleBinArticle);

            Channel channel = new Channel();
            channel.setChannelCode(channelLicense.channelCode);
            channel.setChannelName(channelLicense.channelName);
            channel.setLicense(channelLicense.licenseKey);
            channel.setRootArticleId(article.getArticleId());
            channel.setTrashRootArticleId(recycleBinArticle.getArticleId());
            channelMapper.insert(channel);

            // Each new channel gets its own virtual site carrying the channel's name and code;
            // getSiteId later resolves stock through this link.
            Site site = siteService.add(channelLicense.channelName, channelLicense.channelCode,
                    SiteType.VirtualSite);
            entityRelationService.add(channel.getChannelId(), site.getSiteId(),
                    EntityRelationService.EntityRelationClassficiation.Channel_Site, null);
            // The new channel is returned through getChannelDetail(int), so it is described in the
            // same way as an existing one.
            return getChannelDetail(channel.getChannelId());
        } else {
            // When several channels share the license key, the first row returned wins.
            return getChannelDetail(channels.get(0).getChannelId());
        }
    }

    @Override
    @Transactional
    public ChannelService.ChannelDetail getHospitalitySiteChannelDetail(int siteId) throws Exception {
        ChannelExample ce = new ChannelExample();
        // Hospitality channels are recognised by a code starting with "h-".
        ce.createCriteria().andChannelCodeLike("h-%");
        List<Channel> channels = channelMapper.selectByExample(ce);
        for (Channel channel : channels) {
            HospitalityConfigModel config = (HospitalityConfigModel) jacksonJsonSerializer.deserialize(
                    HospitalityConfigModel.class, channel.getChannelConfig());
            // Each candidate's JSON config is parsed only to read its persisted sitesIds list; the
            // first channel whose list contains the site is returned.
            if (config.getSitesIds().contains(siteId)) {
                return getChannelDetail(channel.getChannelId());
            }
        }
        // A hospitality channel is created only when no "h-" channel exists at all. If some exist
        // but none lists the site, the first one found is returned at the end of the method.
        if (channels.size() == 0) {

            Article article = new Article();
            article.setDescription(i18NService.getMessageForPos("LayerMenu.ProductSelect"));
            articleMapper.insert(article);

            Article recycleBinArticle = new Article();
            recycleBinArticle.setDescription(i18NService.getMessageForPos("RecyelBin"));
            articleMapper.insert(recycleBinArticle);

            Channel channel = new Channel();
            // The code must include the generated channel id, which is known only after the
            // insert. The row is therefore written first with the bare prefix and then updated, so
            // for id 7 the code and the license both become "h-7".
            channel.setChannelCode("h-");
            channel.setChannelName(siteService.getSite(siteId).getSiteName());
            channel.setRootArticleId(article.getArticleId());
            channel.setTrashRootArticleId(recycleBinArticle.getArticleId());
            channelMapper.insert(channel);

            Channel channel1 = new Channel();
            channel1.setChannelId(channel.getChannelId());
            channel1.setChannelCode("h-" + channel.getChannelId());
            channel1.setLicense("h-" + channel.getChannelId());
            channelMapper.updateByPrimaryKeySelective(channel1);

            // Links the new channel to the requesting site, which getSiteId then returns for this
            // channel.
            entityRelationService.add(channel.getChannelId(), siteId,
                    EntityRelationService.EntityRelationClassficiation.Channel_Site, null);
            HospitalityConfigModel hospitalityConfigModel = new HospitalityConfigModel();
            ArrayList<Integer> siteIds = new ArrayList<>();
            siteIds.add(siteId);
            hospitalityConfigModel.setSitesIds(siteIds);
            this.saveChannelConfig(channel.getChannelId(), hospitalityConfigModel);
            return getChannelDetail(channel.getChannelId());
        }
        return getChannelDetail(channels.get(0).getChannelId());
    }

    @Override
    public ChannelArticleModel getChannelArticleModel(Long articlePathId, Long articleId, int channelId) {
        ChannelArticleModel channelArticleModel = new ChannelArticleModel();

        Article article = articleMapper.selectByPrimaryKey(articleId);
        channelArticleModel.setArticleCode(article.getArticleCode());
        // first we check for channel specific value. if present show channel
        // specific value.
        ArticleAttribChannelExample example = new ArticleAttribChannelExample();
        example.createCriteria().andChannelIdEqualTo(channelId).andArticleIdEqualTo(articleId);
        List<ArticleAttribChannel> list = articleAttribChannelMapper.selectByExample(example);
        ArticleAttribChannel articleAttribChannel = null;
        if (list.size() > 0) {
            articleAttribChannel = list.get(0);
        }
        ArticleAttribChannel corporateArticleAttribChannel = null;
        // The corporate row is the one with a null channel id and supplies defaults for every
        // channel; the same example object is cleared and reused for this second query.
        example.clear();
        example.createCriteria().andChannelIdIsNull().andArticleIdEqualTo(articleId);
        list = articleAttribChannelMapper.selectByExample(example);
        if (list.size() > 0) {
            corporateArticleAttribChannel = list.get(0);
        }

        // Stock quantity is the total available at the channel's site as computed by the stored
        // procedure; unlike the feed methods, the reserve is not subtracted here.
        BigDecimal quantity = storedProcedureService.getTotalAvailableStockQuantity(articleId, getSiteId(channelId));
        channelArticleModel.setStockQty(quantity);
        articlePathMapper.selectByPrimaryKey(articlePathId);

        /**
         * DisplayName
         */
        if (articleAttribChannel != null && articleAttribChannel.getOverrideDescription() != null) {
            // A channel override wins whenever its field is non-null, otherwise the corporate
            // override, otherwise the article's own description. For example, with no channel
            // override, a corporate override "Red Mug" and article description "Mug", the display
            // name is "Red Mug".
            channelArticleModel.setDisplayName(articleAttribChannel.getOverrideDescription());
        } else if (corporateArticleAttribChannel != null && corporateArticleAttribChannel.getOverrideDescription() != null) {
            channelArticleModel.setDisplayName(corporateArticleAttribChannel.getOverrideDescription());
        } else {
            channelArticleModel.setDisplayName(article.getDescription());
        }

        /**
         * Reserve Qty
         */

        if (articleAttribChannel != null && articleAttribChannel.getReserveQty() != null) {
            // Reserve quantity has no article-level fallback, so it stays unset when neither row
            // holds one; getReserveQty2 applies the same two-step lookup for the feeds.
            channelArticleModel.setReserveQty(articleAttribChannel.getReserveQty());
        } else if (corporateArticleAttribChannel != null && corporateArticleAttribChannel.getReserveQty() != null) {
            channelArticleModel.setReserveQty(corporateArticleAttribChannel.getReserveQty());
        }

        /**
         * override price
         */

        if (articleAttribChannel != null && articleAttribChannel.getOverridePrice() != null) {
            // Without any override, the article's own price is reported as the effective price.
            channelArticleModel.setOverridePrice(articleAttribChannel.getOverridePrice());
        } else if (corporateArticleAttribChannel != null && corporateArticleAttribChannel.getOverridePrice() != null) {
            channelArticleModel.setOverridePrice(corporateArticleAttribChannel.getOverridePrice());
        } else {
            channelArticleModel.setOverridePrice(article.getPrice());
        }
        return channelArticleModel;
    }

    /**
     * following attributes are common for all channels (corporate and store level). this methods updates channel specific
     * values. if provided values are same as provided by default product attribute. we will not make an entry to
     * ARTICLE_ATTRIB_CHANNEL
     *
     * display product name, reserve qty, over ride price.
     *
     */
    @Override
    public void saveCommonArticleProperties(Long articlePathId, Long articleId, int channelId,
            ChannelArticleModel formChannelModel) {
        // The form is compared with the effective values (channel, then corporate, then article)
        // rather than with the stored channel row, so a value equal to what the channel already
        // inherits is not copied into a channel row. For example, with article price 10 and no
        // overrides, submitting 10 writes nothing, while submitting 12 creates a channel row with
        // override price 12.
        ChannelArticleModel defaultChannelArticleModel = getChannelArticleModel(articlePathId, articleId, channelId);
        ArticleAttribChannelExample example = new ArticleAttribChannelExample();
        example.createCriteria().andChannelIdEqualTo(channelId).andArticleIdEqualTo(articleId);
        List<ArticleAttribChannel> list = articleAttribChannelMapper.selectByExample(example);
        ArticleAttribChannel articleAttribChannel = null;
        if (list.size() > 0) {
            articleAttribChannel = list.get(0);
        } else {
            // A new row is prepared with only its keys set, and it is written only if some field
            // differs below.
            articleAttribChannel = new ArticleAttribChannel();
            articleAttribChannel.setChannelId(channelId);
            articleAttribChannel.setArticleId(articleId);
        }

        // Only fields whose form value differs are set, so the other columns of an existing row
        // keep their stored values and those of a new row stay null and keep inheriting.
        // StringUtils.equals treats two null names as equal.
        boolean modified = false;
        /*
         * DisplayName
         */
        if (!StringUtils.equals(defaultChannelArticleModel.getDisplayName(), formChannelModel.getDisplayName())) {
            modified = true;
            articleAttribChannel.setOverrideDescription(formChannelModel.getDisplayName());
        }
        /*
         * Reserve Qty
         */
        if (!NumberUtil.isEqualTo(defaultChannelArticleModel.getReserveQty(), formChannelModel.getReserveQty())) {
            modified = true;
            articleAttribChannel.setReserveQty(formChannelModel.getReserveQty());
        }

        /*
         * override price
         */
        if (!NumberUtil.isEqualTo(defaultChannelArticleModel.getOverridePrice(), formChannelModel.getOverridePrice())) {
            modified = true;
            articleAttribChannel.setOverridePrice(formChannelModel.getOverridePrice());
        }

        // A row without an id has never been stored and is inserted. Otherwise updateByPrimaryKey
        // rewrites the full row, including fields that were loaded and left unchanged.
        if (modified) {
            if (articleAttribChannel.getArticleAttribChannelId() == null) {
                articleAttribChannelMapper.insert(articleAttribChannel);
            } else {
                articleAttribChannelMapper.updateByPrimaryKey(articleAttribChannel);
            }
        }
    }

    /**
     * The channel's type, where any code that ChannelType does not recognise and that starts with
     * "h" is treated as hospitality.
     */
    private static ChannelType channelTypeOf(String channelCode) {
        ChannelType channelType = ChannelType.getType(channelCode);
        // When getType yields no type, a code starting with "h", such as the "h-7" form created
        // for hospitality channels, is mapped to Hospitality.
        if (channelType == null && channelCode.startsWith("h")) {
            channelType = ChannelType.Hospitality;
        }
        return channelType;
    }

    private AbstractChannelConfigModel buildChannelConfigModel(Channel channel)
            throws InstantiationException, IllegalAccessException, IOException {
        logger.debug("ChannelServiceImpl.getChannelConfig" + channel.getChannelCode());
        ChannelType channelType = channelTypeOf(channel.getChannelCode());
        String channelConfigJson = channel.getChannelConfig();
        // A channel with no stored JSON gets a fresh default instance of its type's config class
        // instead of a deserialised one.
        if (StringUtils.isBlank(channelConfigJson)) {
            // channel specific code may change below call. ex hospitality
            return (AbstractChannelConfigModel) channelType.getConfigClass().newInstance();
        }
        AbstractChannelConfigModel obj = (AbstractChannelConfigModel) jacksonJsonSerializer
                .deserialize(channelType.getConfigClass(), channelConfigJson);
        // For hospitality, the persisted site id list is expanded into appliedToSites as Site
        // objects carrying only the id. The list is cleared first so that repeated builds do not
        // duplicate entries, and saveChannelConfig performs the reverse mapping.
        if (obj instanceof HospitalityConfigModel) {
            HospitalityConfigModel hospitalityConfigModel = (HospitalityConfigModel) obj;
            hospitalityConfigModel.getAppliedToSites().clear();
            for (Integer siteId : hospitalityConfigModel.getSitesIds()) {
                Site site = new Site();
                site.setSiteId(siteId);
                hospitalityConfigModel.getAppliedToSites().add(site);
            }
            return hospitalityConfigModel;
        }
        return obj;
    }

    @Override
    public void saveChannelConfig(int channelId, AbstractChannelConfigModel acm) throws Exception {
        Channel channel = new Channel();
        channel.setChannelId(channelId);
        // Before serialising, sitesIds is rebuilt from the caller's appliedToSites list, because
        // the JSON keeps only ids; this changes the model that was passed in.
        if (acm instanceof HospitalityConfigModel) {
            HospitalityConfigModel hospitalityConfigModel = (HospitalityConfigModel) acm;
            hospitalityConfigModel.getSitesIds().clear();
            for (Site site : hospitalityConfigModel.getAppliedToSites()) {
                hospitalityConfigModel.getSitesIds().add(site.getSiteId());
            }
        }
        // updateByPrimaryKeySelective writes only non-null fields, so just the config column
        // changes. The row is then reloaded because the channel code needed for the remote call is
        // not on the partial object.
        channel.setChannelConfig(jacksonJsonSerializer.serialize(acm));
        channelMapper.updateByPrimaryKeySelective(channel);
        channel = channelMapper.selectByPrimaryKey(channelId);

        // Posts the serialised config to the channel service's
        // /channel/common/setConfig/{databaseName}/{channelId} path with the channel code as a
        // query parameter. RestTemplate fills the template variables from the database name and
        // license map, with the channel id added.
        UriComponentsBuilder builder = UriComponentsBuilder
                .fromUriString(ServiceUrlLocator.getChannelServiceUrl() + "/channel/common")
                .path("/setConfig/{databaseName}/{channelId}")
                .queryParam("channelCode", channel.getChannelCode());

        Map<String, Object> param = RestServiceUtil.getDbNameAndLicenseParam(posConfigService);
        param.put("channelId", channelId);
        template.postForObject(builder.build().toUriString(),
                channel.getChannelConfig(), String.class, param);
    }

    @Override
    public List<MultiChannelArticleEntity> getFeedData(int channelId, ChannelFeedType channelFeedType)
            throws JsonProcessingException {
        // The root article bounds the mapper query to the channel's tree, and the site supplies
        // stock figures for option variants.
        long rootArticleId = getChannelRootArticleId(channelId);
        int siteId = getSiteId(channelId);
        List<MultiChannelArticleEntity> fullArticleEntities = new ArrayList<>();
        Map<Long, MultiChannelArticleEntity> selectedFullArticleModels = new HashMap<>();
        List<MultiChannelArticleEntity> feedModels = articleChannelMapper.selectNewFeedData(channelId, rootArticleId);
        // The query returns one row per article and category path, so an article in two categories
        // arrives twice. The first row becomes the entity and is enriched once with images, long
        // description, channel attribute JSON and options, while later rows only add their path
        // and category to it. The output keeps first-occurrence order.
        for (MultiChannelArticleEntity articleModel : feedModels) {
            if (selectedFullArticleModels.containsKey(articleModel.getArticleId())) {
                selectedFullArticleModels.get(articleModel.getArticleId()).addCategoryDetail(
                        articleModel.getArticlePathId(), articleModel.getCategoryArticleId());
            } else {
                articleModel.addCategoryDetail(articleModel.getArticlePathId(), articleModel.getCategoryArticleId());
                selectedFullArticleModels.put(articleModel.getArticleId(), articleModel);
                fullArticleEntities.add(articleModel);
                addImages(articleModel);
                articleModel.setFullDescription(blobStorageService.getFullText(articleModel.getArticleId(),
                        channelId));
                articleModel.setProductAttributesJson(getChannelProductAttributes(articleModel.getArticleId(),
                        channelId));
                populateOptionArticles(siteId, channelId, articleModel);
            }
        }
        return fullArticleEntities;
    }

    @Override
    public MultiChannelArticleEntity getFeedData(int channelId, long articleId) throws JsonProcessingException {
        long rootArticleId = getChannelRootArticleId(channelId);
        int siteId = getSiteId(channelId);
        Map<Long, MultiChannelArticleEntity> selectedFullArticleModels = new HashMap<>();
        List<MultiChannelArticleEntity> feedModels = articleChannelMapper.selectArticleFeedData(channelId,
                rootArticleId, articleId);
        // Uses the same grouping as the full feed, except that every row, duplicates included,
        // first gets its own parent category detail with the category's channel SKU, and
        // duplicates then hand those details to the kept entity.
        for (MultiChannelArticleEntity entity : feedModels) {
            if (selectedFullArticleModels.containsKey(entity.getArticleId())) {
                addParentCategoryDetail(entity);
                selectedFullArticleModels.get(entity.getArticleId()).getCategoryDetails()
                        .addAll(entity.getCategoryDetails());
                entity.setProductAttributesJson(getChannelProductAttributes(entity.getArticleId(), channelId));
            } else {
                entity.setChannelId(channelId);
                addParentCategoryDetail(entity);
                selectedFullArticleModels.put(entity.getArticleId(), entity);
                addImages(entity);
                entity.setFullDescription(blobStorageService.getFullText(entity.getArticleId(), channelId));
                entity.setProductAttributesJson(getChannelProductAttributes(entity.getArticleId(), channelId));
                populateOptionArticles(siteId, channelId, entity);
            }
        }
        // Returns the entity for the requested article, or null when the query gave no rows or
        // none for that id.
        if (selectedFullArticleModels.size() > 0) {
            return selectedFullArticleModels.get(articleId);
        } else {
            return null;
        }
    }

    private void addParentCategoryDetail(MultiChannelArticleEntity entity) {
        // Records the entity's own article path and category as a parent category. The category's
        // channel id is the SKU from the first ARTICLE_CHANNEL row for the category article,
        // matched by article id alone with no channel filter, and it stays unset when the category
        // has no such row.
        MultiChannelArticleEntity.ParentCategoryDetail parentCategoryDetail = entity.new ParentCategoryDetail(
                entity.getArticlePathId(), entity.getCategoryArticleId());
        ArticleChannelExample example = new ArticleChannelExample();
        example.createCriteria().andArticleIdEqualTo(entity.getCategoryArticleId());
        List<ArticleChannel> list = articleChannelMapper.selectByExample(example);
        if (list.size() > 0) {
            parentCategoryDetail.setChannelCategoryId(list.get(0).getChannelSku());
        }
        entity.getCategoryDetails().add(parentCategoryDetail);
    }

    private void populateOptionArticles(int siteId, int channelId, MultiChannelArticleEntity articleModel) {
        // Loads the variants of a master article and fills each one from the master: name, price,
        // stock, attribute JSON, option details and category. Nothing is set on the master when it
        // has no options.
        List<MultiChannelOptionArticleEntity> optionArticles = articleChannelMapper
                .selectOptionData(articleModel.getArticleId());
        if (!optionArticles.isEmpty()) {
            articleModel.setOptionArticleModels(optionArticles);
            StringBuilder sb = new StringBuilder();
            for (MultiChannelOptionArticleEntity optionArticleModel : optionArticles) {
                optionArticleModel.setOptionDetails(articlePathMapper.selectProductOptionDetail(optionArticleModel
                        .getArticleId()));
                // A variant's name is the master name followed by each option value, joined with
                // colons; the builder is reset for each variant and its last character removed.
                // For example, master "Shirt" with options Red and L gives "Shirt:Red:L:", trimmed
                // to "Shirt:Red:L", and with no options "Shirt:" becomes "Shirt".
                sb.delete(0, sb.length());
                sb.append(articleModel.getName() + ":");
                for (OptionDetail detail : optionArticleModel.getOptionDetails()) {
                    sb.append(detail.getOptionDataName() + ":");
                }
                sb.delete(sb.length() - 1, sb.length());
                optionArticleModel.setName(sb.toString());
                optionArticleModel.setMasterProduct(articleModel);
                optionArticleModel.setProductAttributesJson(getChannelProductAttributes(articleModel.getArticleId(),
                        channelId));
                // Available quantity is site stock minus the channel's reserve for this variant,
                // so stock 10 with reserve 3 gives 7; with no reserve the full stock is offered.
                BigDecimal reserveQty = getReserveQty2(channelId, optionArticleModel.getArticleId());
                optionArticleModel.setAvailbleQty(getAvailableQty(optionArticleModel.getArticleId(), siteId,
                        reserveQty));
                optionArticleModel.setProductAttributesJson(getChannelProductAttributes(
                        optionArticleModel.getArticleId(), channelId));
                // A variant's price is the master's channel price plus the difference between the
                // variant's and the master's stock tree prices. For example, master price 20,
                // master stock tree price 15 and variant stock tree price 18 give a delta of 3 and
                // a variant price of 23. Without a master stock tree price, the variant takes the
                // master price unchanged.
                if (articleModel.getMasterStockTreePrice() != null) {
                    BigDecimal delta = optionArticleModel.getStockTreePrice().subtract(
                            articleModel.getMasterStockTreePrice());
                    optionArticleModel.setPrice(articleModel.getPrice().add(delta));
                } else {
                    optionArticleModel.setPrice(articleModel.getPrice());
                }
                optionArticleModel
                        .setOptionDetails(articlePathMapper
                                .selectProductOptionDetail(optionArticleModel
                                        .getArticleId()));
                // Variants get their parent category detail in the same way as masters, from their
                // own path and category.
                addParentCategoryDetail(optionArticleModel);
            }
        }
    }

    @Override
    public List<MultiChannelReviseArticleEntity> getReviseFeedData(int channelId) throws JsonProcessingException {
        long rootArticleId = getChannelRootArticleId(channelId);
        Map<Long, MultiChannelReviseArticleEntity> selectedArticleModels = new HashMap<>();
        List<MultiChannelReviseArticleMybatisModel> feedModels = articleChannelMapper.selectRevisedFeedData(
                channelId, rootArticleId);
        int siteId = getSiteId(channelId);
        for (MultiChannelReviseArticleMybatisModel mybatisModel : feedModels) {
            // A master counts as updated only when its article update time is set and later than
            // the last feed time; otherwise the flag keeps its default. Description and images are
            // cleared, so a revise entry carries name, price and option data.
            MultiChannelReviseArticleEntity feedModel = new MultiChannelReviseArticleEntity();
            if (mybatisModel.getArticleUpdatedTime() != null
                    && mybatisModel.getArticleUpdatedTime().after(mybatisModel.getLastFeedTime())) {
                feedModel.setArticleUpdated(true);
            }
            feedModel.setArticleId(mybatisModel.getMasterArticleId());
            mybatisModel.getMasterArticleId();
            mybatisModel.getLastFeedTime();
            feedModel.setFullDescription(null);
            feedModel.getArticleId();
            mybatisModel.getLastFeedTime();
            feedModel.setImageEntities(null);
            feedModel.setName(mybatisModel.getName());
            feedModel.setPrice(mybatisModel.getPrice());
            feedModel.setMasterStockTreePrice(mybatisModel.getMasterStockTreePrice());

            // Entries are keyed by master article id, so a master repeated in the query keeps only
            // its last built entity; the result is taken from a HashMap and has no defined order.
            selectedArticleModels.put((long) mybatisModel.getMasterArticleId(), feedModel);
            populateReviseOptionArticles(siteId, channelId, feedModel);
        }
        return new ArrayList<>(selectedArticleModels.values());
    }

    private void populateReviseOptionArticles(int siteId, int channelId,
            MultiChannelReviseArticleEntity articleModel) {
        List<MultiChannelReviseOptionMybatisModel> optionArticles = articleChannelMapper
                .selectRevisedOptionData(articleModel.getArticleId());
        if (!optionArticles.isEmpty()) {
            for (MultiChannelReviseOptionMybatisModel mybatisModel : optionArticles) {
                // Each variant is built fresh from its revise row: id, channel product id, option
                // details, master link and a price using the same stock-tree delta rule as the
                // new-product feed.
                long optionArticleId = mybatisModel.getArticleId();
                MultiChannelReviseOptionArticleEntity optionArticleModel = new MultiChannelReviseOptionArticleEntity();
                optionArticleModel.setArticleId(optionArticleId);
                optionArticleModel.setChannelProductId(mybatisModel.getChannelProductId());
                optionArticleModel.setOptionDetails(articlePathMapper.selectProductOptionDetail(optionArticleId));
                optionArticleModel.setMasterProduct(articleModel);
                articleModel.getOptionArticleModels().add(optionArticleModel);
                if (articleModel.getMasterStockTreePrice() != null) {
                    BigDecimal delta = mybatisModel.getStockTreePrice().subtract(articleModel.getMasterStockTreePrice());
                    optionArticleModel.setPrice(articleModel.getPrice().add(delta));
                } else {
                    optionArticleModel.setPrice(articleModel.getPrice());
                }
                optionArticleModel.setOptionDetails(articlePathMapper.selectProductOptionDetail(optionArticleId));
                // Available quantity is computed only for variants with no channel product id;
                // variants that already carry one get no quantity in the revise feed.
                if (optionArticleModel.getChannelProductId() == null) {
                    BigDecimal reserveQty = getReserveQty2(channelId, optionArticleModel.getArticleId());
                    optionArticleModel.setAvailbleQty(getAvailableQty(optionArticleModel.getArticleId(), siteId,
                            reserveQty));
                }
            }
        }
    }

    @Override
    public List<MultiChannelDelistArticleEntity> getDelistFeedData(int channelId) throws JsonProcessingException {
        long rootArticleId = getChannelRootArticleId(channelId);
        // The delist query is bounded by the channel root, and its rows are returned as mapped.
        return articleChannelMapper.selectDelistFeed(channelId, rootArticleId);
    }

    private long getChannelRootArticleId(int channelId) {
        // Returns the root article of the channel's tree, which every feed query uses as its
        // scope.
        return channelMapper.selectByPrimaryKey(channelId).getRootArticleId();
    }

    @Override
    public MultiChannelCategoryTreeNode getCategoryToRemove(int channelId) throws Exception {
        // Walks the recycle-bin tree that stockTreeService associates with the channel's root and
        // mirrors its container nodes into a MultiChannelCategoryTreeNode tree keyed by article
        // path id. The root's children are loaded before the walk starts.
        final long articleIdOfTreetobeScaned = stockTreeService.getRecycleBinRoot(getChannelDetail(channelId)
                .getRootArticleId());
        TreeNodeModel rootNode = stockTreeService.getTreeRoot(articleIdOfTreetobeScaned, TreeId.BoStockTree);
        rootNode.setChildren(stockTreeService.getChildrenTreeNode(rootNode));
        final Map<Long, MultiChannelCategoryTreeNode> nodeById = new HashMap<>();
        MultiChannelCategoryTreeNode channelTreeRootNode = new MultiChannelCategoryTreeNode();
        nodeById.put(rootNode.getArticlePathId(), channelTreeRootNode);
        final ArticleChannelExample channelExample = new ArticleChannelExample();
        Visitor visitor = new Visitor() {
            @Override
            public void visit(VisitedElement element) {
                TreeNodeModel treeNode = (TreeNodeModel) element;

                // Only container articles become category nodes. Each container's children are
                // fetched from the stock tree and attached to it here; only the root's children
                // are loaded beforehand.
                if (treeNode.getArticleData().getArticleType().isContainer()) {
                    // in recycle bin under ground root is also same so
                    // we will always have top chaild. in other cases there may
                    // not be top
                    // child for recycle bin
                    ArrayList<TreeNodeModel> childNodes = stockTreeService.getChildrenTreeNode(treeNode);

                    if (!childNodes.isEmpty()) {
                        treeNode.setChildren(childNodes);
                    }
                    // find parent node
                    MultiChannelCategoryTreeNode parentNode = nodeById.get(treeNode.getParent().getArticlePathId());

                    // add this node in tree
                    MultiChannelCategoryTreeNode childNode = new MultiChannelCategoryTreeNode();
                    // The parent's mirror node comes from nodeById, so a parent must be visited
                    // before its children. The root's entry is placed before the walk begins.
                    nodeById.put(treeNode.getArticlePathId(), childNode);
                    childNode.setArticleId(treeNode.getArticleId());
                    childNode.setDescription(treeNode.getArticleData().getDescription());
                    parentNode.getChildren().add(childNode);
                    childNode.setParent(parentNode);

                    // mark if node is already pushed to channel. node having id
                    // means it has been pushed to channel
                    channelExample.clear();
                    channelExample.createCriteria().andArticleIdEqualTo(childNode.getArticleId())
                            .andChannelIdEqualTo(channelId);
                    // A category counts as pushed when ARTICLE_CHANNEL has a row for its article
                    // in this channel; the node then carries that row's id and SKU. The shared
                    // example is cleared for each node before new criteria are added.
                    List<ArticleChannel> articleChannelList = articleChannelMapper.selectByExample(channelExample);
                    if (!articleChannelList.isEmpty()) {
                        childNode.setArticleChannelId(articleChannelList.get(0).getArticleChannelId()
                                .longValue());
                        childNode.setChannelSku(articleChannelList.get(0).getChannelSku());
                    }
                }
            }
        };
        TreeWalker treeWalker = new TreeWalker(rootNode, false);
        treeWalker.visitThisAndAllChildren(visitor);
        return channelTreeRootNode;
    }

    @Override
    public MultiChannelCategoryTreeNode getCategoryTree(int channelId) throws Exception {
        // Mirrors the channel's live category tree in the same way as getCategoryToRemove, but
        // keys nodes by article id and walks whatever children getTreeRoot supplies.
        long articleIdOfTreetobeScaned = getChannelDetail(channelId).getRootArticleId();
        TreeNodeModel rootNode = stockTreeService.getTreeRoot(articleIdOfTreetobeScaned, TreeId.BoStockTree);
        final Map<Long, MultiChannelCategoryTreeNode> nodeById = new HashMap<>();
        MultiChannelCategoryTreeNode channelTreeRootNode = new MultiChannelCategoryTreeNode();
        nodeById.put(rootNode.getArticleId(), channelTreeRootNode);
        final ArticleChannelExample channelExample = new ArticleChannelExample();
        Visitor visitor = new Visitor() {
            @Override
            public void visit(VisitedElement element) {
                TreeNodeModel treeNode = (TreeNodeModel) element;
                if (treeNode.getArticleData().getArticleType().isContainer()) {
                    // find parent node
                    MultiChannelCategoryTreeNode parentNode = nodeById.get((treeNode.getParent().getArticleId()));

                    // add this node in tree
                    MultiChannelCategoryTreeNode childNode = new MultiChannelCategoryTreeNode();
                    nodeById.put(treeNode.getArticleId(), childNode);
                    childNode.setArticleId(treeNode.getArticleId());
                    childNode.setDescription(treeNode.getArticleData().getDescription());
                    parentNode.getChildren().add(childNode);
                    childNode.setParent(parentNode);

                    // mark if node is already pushed to channel. node having id
                    // means it has been pushed to channel
                    channelExample.clear();
                    channelExample.createCriteria().andArticleIdEqualTo(childNode.getArticleId())
                            .andChannelIdEqualTo(channelId);
                    // Pushed categories carry their ARTICLE_CHANNEL id. needUpdate and the SKU are
                    // set only when isCategoryUpdated returns Boolean false, because
                    // BooleanUtils.isFalse is false for both true and null.
                    List<ArticleChannel> articleChannelList = articleChannelMapper.selectByExample(channelExample);
                    if (!articleChannelList.isEmpty()) {
                        long articleChannelId = articleChannelList.get(0).getArticleChannelId();
                        childNode.setArticleChannelId(articleChannelId);
                        boolean isUpdated = BooleanUtils.isFalse(articleChannelMapper
                                .isCategoryUpdated(articleChannelId));
                        if (isUpdated) {
                            childNode.setNeedUpdate(true);
                            childNode.setChannelSku(articleChannelList.get(0).getChannelSku());
                        }
                    }
                }
            }
        };
        TreeWalker treeWalker = new TreeWalker(rootNode, false);
        treeWalker.visitThisAndAllChildren(visitor);
        return channelTreeRootNode;
    }

    @Transactional
    @Override
    public void saveFeedResponse(List<FeedResponse> feedResponses, ChannelFeedType channelFeedType, int channelId,
            Date submitTime) {
        // Each response goes straight to the single-response method on this object inside this
        // method's transaction, so all rows commit or roll back together.
        for (FeedResponse feedResponse : feedResponses) {
            saveFeedResponse(feedResponse, channelFeedType, channelId, submitTime);
        }
    }

    @Override
    public void saveFeedResponse(FeedResponse feedResponse, ChannelFeedType channelFeedType, int channelId,
            Date submitTime) {
        ArticleChannel e = new ArticleChannel();
        // The article path id is stored only when it is positive; zero or null leaves it unset.
        if (feedResponse.getArticlePathId() != null && feedResponse.getArticlePathId() > 0) {
            e.setArticlePathId(feedResponse.getArticlePathId());
        }
        e.setArticleId(feedResponse.getArticleId());
        e.setChannelSku(feedResponse.getChannelSku());
        e.setResponseStatusTypeId(feedResponse.getReponseType().id);
        // For AddProductToChannelCategory feeds the row carries only article, path, SKU, status
        // and feed type; channel id, message and submit time stay null.
        if (channelFeedType != ChannelFeedType.AddProductToChannelCategory) {
            // referane to article channel id only when its product. category
            // will never have that.
            e.setChannelId(channelId);
            e.setResponseStatusMessage(feedResponse.getResponseMessage());
            e.setSubmitTime(submitTime);
        }
        e.setFeedTypeId(channelFeedType.id);
        articleChannelMapper.insert(e);
    }

    /**
     * Subtracts the reserve from the stored procedure's site stock, treating a null reserve as
     * zero. Stock 5 with no reserve gives 5, and a reserve larger than the stock gives a negative
     * figure.
     */
    private BigDecimal getAvailableQty(long articleId, int siteId, BigDecimal reserveQty) {
        BigDecimal totalAvailableStockQuantity = storedProcedureService.getTotalAvailableStockQuantity(articleId,
                siteId);
        return totalAvailableStockQuantity.subtract(reserveQty == null ? BigDecimal.ZERO : reserveQty);
    }

    private void addImages(AbstractMultiChannelArticleEntity articleModel) {
        // The master image comes first, then every image linked as BlobStorageAdditionalImage.
        // Each entry carries its blob id and the large binary fetched separately by that id, and
        // the master image is skipped when the article has none.
        BlobStorageWithBLOBs blobStorage = blobStorageService.getArticleMasterImageBlob(articleModel.getArticleId());
        if (blobStorage != null) {
            articleModel.getImageEntities().add(
                    new ImageEntity(blobStorage.getBlobStorageId(), blobStorageService.getLargeBlob(
                            blobStorage.getBlobStorageId()).getBinaryBlob()));
        }

        List<BlobStorageWithBLOBs> listOfAdditionalImages = blobStorageService.getArticleBlob(
                articleModel.getArticleId(),
                EntityRelationService.EntityRelationType.BlobStorageAdditionalImage);

        for (BlobStorageWithBLOBs imageBlob : listOfAdditionalImages) {
            articleModel.getImageEntities().add(
                    new ImageEntity(imageBlob.getBlobStorageId(), blobStorageService.getLargeBlob(
                            imageBlob.getBlobStorageId()).getBinaryBlob()));
        }
    }

    @Override
    public List<MulticChannelProductMoveCategoryEntity> getProductMoveCategoryDetail(int channelId, boolean isRemoved) {
        long rootArticleId = getChannelRootArticleId(channelId);
        // Removed and added products come from two separate queries, both bounded by the channel
        // root.
        if (isRemoved) {
            return articleChannelMapper.selectProductRemovedFromCategory(channelId, rootArticleId);
        }
        return articleChannelMapper.selectProductAddedToCategory(channelId, rootArticleId);
    }

    @Override
    public List<MultiChannelInventoryEntity> getInventoryFeedData(int channelId) {
        long rootArticleId = getChannelRootArticleId(channelId);
        int siteId = getSiteId(channelId);
        List<MultiChannelInventoryEntity> feedData = articleChannelMapper.selectInventoryFeed(channelId, rootArticleId);
        for (MultiChannelInventoryEntity entity : feedData) {
            // Each row's quantity becomes site stock minus that row's own reserve quantity,
            // following getAvailableQty.
            entity.setQuantity(getAvailableQty(entity.getArticleId(), siteId, entity.getReserveQty()));
        }
        return feedData;
    }

    @Override
    public List<String> selectOptionProductCategoryChannelId(int channelId, int feedId) {
        long rootArticleId = getChannelRootArticleId(channelId);
        return articleChannelMapper.selectOptionProductCategoryChannelId(channelId, rootArticleId, feedId);
    }

    @Override
    public int getChannelId(long articleId) {
        // On a cache miss, the method looks up the channel whose root article is this id and
        // stores that channel's id, or 0 when there is none. Later lookups for articles that are
        // not channel roots therefore also skip the database.
        if (!channelIdCache.containsKey(articleId)) {
            ChannelExample channelExample = new ChannelExample();
            channelExample.createCriteria().andRootArticleIdEqualTo(articleId);
            List<Channel> channelList = channelMapper.selectByExample(channelExample);
            if (channelList.size() > 0) {
                channelIdCache.put(articleId, channelList.get(0).getChannelId());
            } else {
                channelIdCache.put(articleId, 0);
            }
        }
        return channelIdCache.get(articleId);
    }

    private BigDecimal getReserveQty2(int channelId, long articleId) {
        // Follows the same precedence as the reserve in getChannelArticleModel: the channel row
        // wins when its reserve is non-null, then the corporate row, otherwise null. A channel row
        // with a null reserve does not block the corporate value.
        ArticleAttribChannelExample example = new ArticleAttribChannelExample();
        example.createCriteria().andChannelIdEqualTo(channelId).andArticleIdEqualTo(articleId);
        List<ArticleAttribChannel> list = articleAttribChannelMapper.selectByExample(example);
        if (list.size() > 0 && list.get(0).getReserveQty() != null) {
            return list.get(0).getReserveQty();
        }

        example.clear();
        example.createCriteria().andChannelIdIsNull().andArticleIdEqualTo(articleId);
        list = articleAttribChannelMapper.selectByExample(example);
        if (list.size() > 0 && list.get(0).getReserveQty() != null) {
            return list.get(0).getReserveQty();
        }
        return null;
    }

    @Override
    @Transactional
    public void saveChannelProductAttributes(long articleId, int channelId, String attributesJson) {
        // The attribute JSON lives in a blob linked to the article by an entity relation of
        // classification ARTICLE_BLOB and type BLOB_STORAGE_PRODUCT_CHANNEL_ATTRIBUTES, with the
        // channel id in the relation's int value; getChannelProductAttributes uses the same key.
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria()
                .andEntityId1EqualTo(articleId)
                .andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.ARTICLE_BLOB.id)
                .andEntityRelationTypeIdEqualTo(
                        EntityRelationService.EntityRelationType.BLOB_STORAGE_PRODUCT_CHANNEL_ATTRIBUTES.id)
                .andEntityRelationIntValueEqualTo(channelId);
        BlobStorageWithBLOBs blob = new BlobStorageWithBLOBs();
        blob.setTextBlob(attributesJson);
        List<EntityRelation> list = entityRelationMapper.selectByExample(example);
        // The first save inserts the blob and then a relation pointing at the new blob id, both
        // within the transaction. Later saves overwrite the text of the first linked blob and keep
        // the relation.
        if (list.size() <= 0) {
            blobStorageMapper.insert(blob);
            EntityRelation relation = new EntityRelation();
            relation.setEntityId1(articleId);
            relation.setEntityRelationClsfnId(EntityRelationService.EntityRelationClassficiation.ARTICLE_BLOB.id);
            relation.setEntityRelationTypeId(
                    EntityRelationService.EntityRelationType.BLOB_STORAGE_PRODUCT_CHANNEL_ATTRIBUTES.id);
            relation.setEntityRelationIntValue(channelId);
            relation.setEntityId2(blob.getBlobStorageId());
            entityRelationMapper.insert(relation);
        } else {
            blob.setBlobStorageId(list.get(0).getEntityId2());
            blobStorageMapper.updateByPrimaryKeyWithBLOBs(blob);
        }
    }

    @Override
    public String getChannelProductAttributes(long articleId, int channelId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria()
                .andEntityId1EqualTo(articleId)
                .andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.ARTICLE_BLOB.id)
                .andEntityRelationTypeIdEqualTo(
                        EntityRelationService.EntityRelationType.BLOB_STORAGE_PRODUCT_CHANNEL_ATTRIBUTES.id)
                .andEntityRelationIntValueEqualTo(channelId);
        // Returns the text of the first blob linked under this article and channel key, or empty
        // text when no relation exists.
        List<BlobStorageWithBLOBs> list = entityRelationMapper.selectSmallBlobByExample(example);
        if (list.size() > 0) {
            return list.get(0).getTextBlob();
        }
        return "";
    }

    @Override
    public File getFormatFolder() {
        File folder;
        // The folder name ends with the default locale's country code, for example
        // formats/channel/GB. In dev mode it is resolved inside the neighbouring UI project's
        // directory, and both paths are relative to the working directory.
        if (DevUtil.isDevMode()) {
            folder = new File("../lorvelin-ui/formats/channel/" + Locale.getDefault().getCountry());
        } else {
            folder = new File("formats/channel/" + Locale.getDefault().getCountry());
        }
        return folder;
    }

    @Override
    public String getChannelSku(long articleId, int channelId) {
        ArticleChannelExample example = new ArticleChannelExample();
        example.createCriteria().andArticleIdEqualTo(articleId)
                .andChannelIdEqualTo(channelId);
        List<ArticleChannel> list = articleChannelMapper.selectByExample(example);
        // Returns the SKU from the first ARTICLE_CHANNEL row for this article and channel, or null
        // when no such row exists.
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0).getChannelSku();
        }
    }

    @Override
    public AbstractChannelConfigModel getChannelConfig(int channelId) throws InstantiationException,
    IllegalAccessException, IOException {
        // Builds the config the same way getChannelDetail does, so hospitality configs come back
        // with appliedToSites filled from the stored site ids.
        return buildChannelConfigModel(channelMapper.selectByPrimaryKey(channelId));
    }
}
