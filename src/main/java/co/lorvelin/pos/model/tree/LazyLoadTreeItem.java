/*
 * Lazily builds a JavaFX tree of stock articles, where each item holds a TreeNodeModel and creates
 * its child items only when JavaFX first asks whether it is a leaf. Child models come from the
 * stock tree service for recycle-bin roots and from the parent model otherwise. They are filtered
 * by site type, grid-tree setting, tree id, sale price and visibility. Each remaining child
 * becomes a new prototype bean of this class, created through a statically stored Spring context.
 */
package co.lorvelin.pos.model.tree;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class LazyLoadTreeItem extends TreeItem<TreeNodeModel> implements ApplicationContextAware, TreeItemInterface
{

  /**
   * Static and shared by every item; it is set whenever Spring hands any instance its context, and
   * loadChildren uses it to create child items.
   */
  private static ApplicationContext applicationContext;

  @Inject
  StockTreeService stockTreeService;
  
  @Inject
  ArticleService articleService;

  @Inject
  LicenseService licenseService;
  @Inject
  PosConfigService posConfigService;

  @Inject
  LimitedEntryCardService limitedEntryCardService;
  
  /**
   * Not injected; each parent passes its own value down, and when it is null the site comes from
   * the license service instead.
   */
  PosPropertyService posPropertyService;

  private boolean hasLoadedChildren = false;
  private TreeId treeId;
  
  private static Logger LOGGER=LogManager.getLogger(LazyLoadTreeItem.class);

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
  {
    LazyLoadTreeItem.applicationContext = applicationContext;
  }

  public static ApplicationContext getApplicationContext()
  {
    return LazyLoadTreeItem.applicationContext;
  }

  /**
   * Spring passes these arguments through getBean(LazyLoadTreeItem.class, child, treeId); the
   * folder listener only swaps style classes on the graphic made by getIcon.
   */
  public LazyLoadTreeItem(TreeNodeModel treeNodeModel, TreeId treeId)
  {
    super(treeNodeModel);
    this.treeId = treeId;

    setGraphic(LazyLoadTreeItem.getIcon(treeNodeModel));

    if (treeNodeModel.getArticleType() == ArticleType.Folder)
    {
      this.expandedProperty().addListener(new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
        {
          // Clearing drops the previous folder class so the two states never stack, which is why
          // the shared icon class is re-added in both branches.
          getGraphic().getStyleClass().clear();
          if (BooleanUtils.isTrue(newValue))
          {
            getGraphic().getStyleClass().add("stock-tree-node-icon");
            getGraphic().getStyleClass().add("stock-tree-node-open-folder");
          }
          else
          {
            getGraphic().getStyleClass().add("stock-tree-node-icon");
            getGraphic().getStyleClass().add("stock-tree-node-folder");
          }

        }
      });
    }
  }

  public void setPosPropertyService(PosPropertyService posPropertyService)
  {
    this.posPropertyService = posPropertyService;
  }

  @Override
  public boolean isLeaf()
  {
    // JavaFX calls isLeaf to decide whether to draw an expand arrow, so this is where children
    // first load; in the till tree a model flagged for rebuilding is reloaded on later calls.
    if (!hasLoadedChildren)
    {
      loadChildren();

    }
    else if (treeId == TreeId.TillStockTree)
    {
      if (this.getValue().isRebuildChildForTillTree())
        loadChildren(true);
    }
    return super.getChildren().isEmpty();
  }
 

  public void loadChildren()
  {
    loadChildren(false);
  }

  public void loadChildren(boolean forceReload)
  {
    // Without an injected stock tree service nothing loads, the flag stays false, and isLeaf tries
    // again on each call.
    if (((!hasLoadedChildren) || forceReload) && stockTreeService != null)
    {
      if (treeId == TreeId.TillStockTree)
      {
        if (this.getValue().isRebuildChildForTillTree())
        {
          // Clearing the flag here stops isLeaf from reloading again on its next call.
          this.getValue().setRebuildChildForTillTree(false);

        }
      }
      hasLoadedChildren = true;

      if (getChildren() != null)
      {
        // Clearing keeps a forced reload from adding duplicate children.
        getChildren().clear();

      }

      ArrayList<TreeNodeModel> childNodes;

      TreeNodeModel parentNode = this.getValue();

      if (stockTreeService != null && (stockTreeService.isRecycleBinRoot(parentNode.getRootArticleId())))
      {
        childNodes = stockTreeService.getChildrenTreeNode(parentNode);
      }
      else
      {
        childNodes = parentNode.getChildren();
      }
      if (childNodes != null && childNodes.size() > 0)
      {
        // The property service's site wins, and the license service's site is used only when that
        // one is missing.
        boolean useGridTree = posConfigService.useGridProductTree();
        Site posSite =null;
        if(posPropertyService!=null) {
         posSite= posPropertyService.getPosSite();
        }
        if(posSite==null) {
          posSite=licenseService .getPosSite();
        }
        SiteType siteType = SiteType.getType(posSite.getSiteTypeDomainId());

        for (Iterator<TreeNodeModel> iterator = childNodes.iterator(); iterator.hasNext();)
        {
          TreeNodeModel child = iterator.next();

          // Sites that cannot access other sites drop limited entry cards not available for sale
          // at this site.
          if (!siteType.canAccessOtherSite()&&child.getArticleType() == ArticleType.LimtedEntryCard) {
            if(!limitedEntryCardService.isCardAvailbleToSale(child.getArticleId(), posSite.getSiteId())) {
              continue;
            }
          }
          
          // With the grid product tree on, every tree keeps only container types; any tree other
          // than the back-office one also drops archive folders and hot keys whose sale price is
          // null or zero.
          if (treeId == TreeId.BoStockTree)
          {

            if(useGridTree) {
              if (!child.getArticleType().isContainer()) {
                continue;
              }
            }

          }
          else
          {
            if(useGridTree) {
              if (!child.getArticleType().isContainer()) {
                continue;
              }
            }
            
            // if there is article of ArticleType.ArchiveFolder then we avoid here,
            // So the folder won't be seen
            if(child.getArticleData().getArticleType()==ArticleType.ArchiveFolder) {
              continue;
            }
                        
            //avalibity check for hot key
            if(child.getArticleData().getArticleType()==ArticleType.HotKey) {
              BigDecimal price= articleService.getSalePrice(child.getArticleId(), posSite.getSiteId());
              if(price==null ||NumberUtil.isZero(price)) {
                continue;
              }
            }
          }

          // The child model's own visibility rule for this tree decides the final cut; the
          // property service is handed down so deeper levels resolve the same site.
          if (child.isVisible(treeId)) {

            LazyLoadTreeItem lazyLoadTreeItem = applicationContext.getBean(LazyLoadTreeItem.class, child, treeId);
            lazyLoadTreeItem.setPosPropertyService(this.posPropertyService);
            super.getChildren().add(lazyLoadTreeItem);
          }
        }

      }
    }

  }

  public TreeId getTreeId()
  {
    return treeId;
  }

  /**
   * Returns null for unlisted article types, leaving such items without a graphic; limited entry
   * cards reuse the hot-key style and services reuse the product style.
   */
  public static Node getIcon(TreeNodeModel treeNodeModel)
  {
    ArticleType articleType = treeNodeModel.getArticleData().getArticleType();
    FontAwesomeIconView icon = null;
    switch (articleType)
    {
      case Folder:
        icon = new FontAwesomeIconView();
        icon.getStyleClass().add("stock-tree-node-folder");
        break;

      case ArchiveFolder:
        icon = new FontAwesomeIconView();
        icon.getStyleClass().add("stock-tree-node-archive-folder");
        break;

      case Article:
        icon = new FontAwesomeIconView();

        icon.getStyleClass().add("stock-tree-node-product");
        break;

      case HotKey:
        icon = new FontAwesomeIconView();
        icon.getStyleClass().add("stock-tree-node-hot-key");
        break;

      case LimtedEntryCard:
        icon = new FontAwesomeIconView();
        icon.getStyleClass().add("stock-tree-node-hot-key");
        break;
        
      case SERVICE:
        icon = new FontAwesomeIconView();
        icon.getStyleClass().add("stock-tree-node-product");
        break;

      default:
        break;
    }

    if (icon != null)
    {
      icon.getStyleClass().add("stock-tree-node-icon");
    }

    return icon;
  }

  /**
   * Reports load state without triggering a load, unlike isLeaf.
   */
  @Override
  public boolean isHasLoadedChildren()
  {
    return hasLoadedChildren;
  }

}
