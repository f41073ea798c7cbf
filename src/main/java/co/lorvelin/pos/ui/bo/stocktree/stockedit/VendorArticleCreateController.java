package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;

public class VendorArticleCreateController extends AbstractVendorArticleEditController {
	private boolean isManualPriceEntered=false;

	@Override
	protected void postInitial() {
		purchasePriceTextField.setOnKeyTyped(ke -> {isManualPriceEntered=true;});  // treat any keypressed as manual input
	}

	public boolean isManualPriceEntered() {
		return isManualPriceEntered;
	}
	
	public void setArticle() {
		isManualPriceEntered=false;  // reset manual price entered again
		Article article = new Article();
		
		if(supplierCombobox.getValue()==null)
		{
			// need to find the unspecified
			for(Vendor v: supplierCombobox.getItems())
				if(v.getVendorId().equals(1)) // assume 1 is unspecified
				{
					supplierCombobox.setValue(v);
					article.setVendorId(v.getVendorId());
					break;
				}
		}
		else
		{
			// valid supplier
			article.setVendorId(supplierCombobox.getValue().getVendorId());
		}

		setArticle1(article);
		
	}
}
