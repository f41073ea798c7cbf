/*
 * Declares stock import from a file and the setting of the tree node used as the active stock
 * root. Header names the import columns. Only VendorName, Us_ArticleCode and Us_ProductName supply
 * a column name for looking up existing products.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.pos.model.tree.TreeNodeModel;

import java.io.File;

public interface StockImportService {
	public void importStock(File stockFile) throws StockImportService.NonSupportedFileFormatException;
	public void setActiveStockTreeRootNode(TreeNodeModel truncatedTree); 
	enum Header {
		VendorName {
			@Override
			public final String getExistingProductLookupWhereClauseName() {
				return "v.name";
			}
		}, CategoryName, Us_ArticleCode {
			@Override
			public final String getExistingProductLookupWhereClauseName() {
				return "a.ARTICLE_CODE";
			}
		}, Us_ProductName {
			@Override
			public final String getExistingProductLookupWhereClauseName() {
				return "a.DESCRIPTION";
			}
		}, Us_Price, Us_Barcode, Vendor_ProductName, Vendor_Price, VariationSet, VariationId, StockTakeQty;
		/**
		 * Returns null for all other headers, which leaves them out of the existing-product
		 * lookup.
		 */
		public String getExistingProductLookupWhereClauseName() {
			return null;
		};
	}

	/**
	 * Checked, so callers of importStock must handle an unsupported file.
	 */
	class NonSupportedFileFormatException extends Exception {

	}

}
