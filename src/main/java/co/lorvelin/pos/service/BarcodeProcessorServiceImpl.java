/*
 * Classifies a scanned or typed string and tells every registered listener what it found, trying
 * in order a transaction id, a till stock-tree article, a single customer, and finally a plain
 * search text. setText runs the whole sequence and returns after the first reading that succeeds,
 * so each call fires one kind of callback. Transaction ids come from four prefix patterns built
 * from the transaction types' barcode prefixes, or else from the serial encoder service. The
 * article pass walks the stock tree with a visitor.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.TransactionHdrService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class BarcodeProcessorServiceImpl implements BarcodeProcessorService {
	@Autowired
	ArticleService articleService;
	@Inject
	LicenseMapper licenseMapper;
	@Inject
	TransactionSerialEncoderService transactionSerialEncoderService;
	@Inject
	TransactionHdrService transactionHdrService;
	@Inject
	CustomerService customerService;
	/**
	 * The look-behind makes the prefix start the string, and the digits must run to its end, so
	 * group(0) holds only the digits. Unlike the three patterns below, this one allows no optional
	 * '/' after the prefix.
	 */
	private static Pattern salesBarcodePattern = Pattern.compile("(?<=^"+ TransactionType.SALES.getBarcodePrefix()+ ")" + "\\d+$");
	private static Pattern purchaseBarcodePattern = Pattern.compile("(?<=^"+ TransactionType.PURCHASE.getBarcodePrefix() + "/?)" + "\\d+$");
	private static Pattern stockTransferBarcodePattern = Pattern.compile("(?<=^"+ TransactionType.STOCK_TRANSFER.getBarcodePrefix() + "/?)" + "\\d+$");
	private static Pattern stockTransferRequestBarcodePattern = Pattern.compile("(?<=^"+ TransactionType.STOCK_TRANSFER_REQUEST.getBarcodePrefix() + "/?)" + "\\d+$");

	@Inject
	StockTreeService stockTreeService;

	/**
	 * Copy-on-write: each notification loop iterates over a snapshot, so a listener may add or
	 * remove listeners inside a callback without a ConcurrentModificationException.
	 */
	private List<BarcodeAnalyseComleteEvent> listeners = new CopyOnWriteArrayList<>();

	static {
		Pattern.compile("[A-Z]+");
	}

	@Override
	public void setText(final String barcode) {
		// Only the transaction-id readings use this uppercased, trimmed form. The article and
		// customer passes compare the raw barcode, so case and surrounding spaces matter there.
		String barcodeNew = barcode.toUpperCase().trim();
		Long results = null;
		// The first reading that gives an id wins, and later readings are not tried. If that id
		// has no transaction type, the method does not go back to the other readings; it falls
		// through to the article search.
		if ((results = extractId(salesBarcodePattern, barcodeNew)) != null
				|| (results = extractId(purchaseBarcodePattern, barcodeNew)) != null
				|| (results = extractId(stockTransferBarcodePattern, barcodeNew)) != null
				|| (results = extractId(stockTransferRequestBarcodePattern, barcodeNew)) != null
				|| (results = transactionSerialEncoderService.decode(barcodeNew)) != null) {
			// Historical Sales/Purchase/Stock Transfer
			if (results != null) {
				TransactionType txnType = transactionHdrService.getTransactionType(results);
				if (txnType != null) {
					for (BarcodeAnalyseComleteEvent e : listeners) {
						e.loadTransaction(results, txnType);
					}
					return;
				}
			}
		}
		if(barcode.length() <= 50){
			// check for article barcode, code , mc code
			final String barcode1 = barcode;
			final List<TreeNodeModel> matches = new ArrayList<>();
			TreeNodeModel root = stockTreeService.getTreeRoot(1L, TreeId.TillStockTree);

			Visitor v = new Visitor() {
				@Override
				public void visit(VisitedElement e) {
					TreeNodeModel node = (TreeNodeModel) e;
					// Only leaves are collected, and a matching node with children is not
					// descended into (see visitChildren), so such a node contributes no match at
					// all.
					if (barcode1.equals(node.getArticleData().getArticleBarcode()) ||
							barcode1.equals(node.getArticleData().getArticleCode()) ||
							barcode1.equals(node.getArticleData().getManufacturerCode())
							) {
						if (CollectionUtils.isEmpty(node.getChildren())) {
							matches.add(node);
						}
					}
				}

				@Override
				public boolean visitChildren(VisitedElement element) {
					TreeNodeModel node = (TreeNodeModel) element;
					// Returning false prunes the subtree: archive folders are never searched, and
					// nothing below a node that itself matches is visited.
					if (node.getArticleType() == ArticleType.ArchiveFolder ||
						barcode1.equals(node.getArticleData().getArticleBarcode()) ||
						barcode1.equals(node.getArticleData().getArticleCode()) ||
						barcode1.equals(node.getArticleData().getManufacturerCode())
							) {
						return false;
					}
					return true;
				}
			};
			
			// Exceptions from the walk are logged and swallowed; matches gathered before the
			// failure are still reported below.
			TreeWalker w = new TreeWalker(root, false);
			try {
				w.visitThisAndAllChildren(v);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			if (CollectionUtils.isNotEmpty(matches)) {
				for (BarcodeAnalyseComleteEvent e : listeners) {
					// One match loads a single article by id; several matches, such as the same
					// code on multiple leaves, go to the list callback.
					if(matches.size() == 1 && CollectionUtils.isEmpty(matches.get(0).getChildren())) {
						e.loadArticle(matches.get(0).getArticleId());
					} else {
						e.loadArticles(matches);
					}
				}
				return;
			}
			
		}
		// Barcodes over 20 characters skip this pass. Only a unique customer is used; zero or
		// several fall through to the plain search.
		if(barcode.length() <= 20) {
			List<Customer> customers = customerService.getCustomer(barcode);
			if(customers.size() == 1) {
				for (BarcodeAnalyseComleteEvent e : listeners) {
					e.assignTransactionObject(customers.get(0).getCustomerId());
				}
				return;
			}
		}

		for (BarcodeAnalyseComleteEvent e : listeners) {
			e.aluSearchText(barcode);
		}

	}

	@Override
	public void addAnaylseCompleteListner(BarcodeAnalyseComleteEvent e) {
		// The contains check keeps a listener from being registered twice, so each callback
		// reaches it once.
		if (!listeners.contains(e)) {
			listeners.add(e);
		}
	}

	private static Long extractId(Pattern idPattern, final String str) {
		Matcher matcher = idPattern.matcher(str);
		// Because the pattern anchors both ends, find() suffices. For example, with prefix P on
		// the purchase pattern, "P/00123" yields "00123" and returns 123, while "P/12A" finds
		// nothing and returns null.
		if (matcher.find()) {
			// A digit run too large for a long is not treated as an id, so the other readings
			// are tried.
			try {
				return Long.parseLong(matcher.group(0) + "");
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	private final static Logger logger = LogManager.getLogger(BarcodeProcessorServiceImpl.class);

	@Override
	public void removeAnaylseCompleteListner(BarcodeAnalyseComleteEvent e) {
		if (listeners.contains(e)) {
			listeners.remove(e);
		}
	}

}
