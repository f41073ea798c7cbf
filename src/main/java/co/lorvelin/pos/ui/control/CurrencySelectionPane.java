/*
 * Shows a currency's note and coin picture in a fixed 331 by 635 pane and turns clicks on it into
 * amounts added to the till input box. buildCurrencyPanel reads an XML file named after the
 * currency abbreviation, sets the picture as the background and fills currencyMap with a Rectangle
 * for each note and an Ellipse for each coin, keyed by amount. A mouse press finds the shape that
 * contains the point and adds its amount to the box's number. currencyShortcutInDisplay records
 * the currency now shown, so repeated builds for it are skipped until rebuildCurrencyPanel clears
 * it.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.CurrencyService;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

@Component
public class CurrencySelectionPane extends Pane {

	/**
	 * Keyed by amount, so a second entry with the same amount replaces the first; HashMap
	 * iteration order is unspecified, so where shapes overlap, which one matches a click is not
	 * fixed.
	 */
	private HashMap<BigDecimal, Shape> currencyMap = new HashMap<>();
	
	private CurrencyService currencyService;
	
	private TillBarcodeInputBox tillBarcodeInputBox;
	
	private PosConfigService posConfigService;
	
	/**
	 * Set only after a full successful build; a failed build for another currency leaves the
	 * previous value here.
	 */
	Short currencyShortcutInDisplay = null;
	
	public CurrencySelectionPane() {
		 // event.getX and getY are in this pane's local coordinates, the same space the hot-key
		 // shapes were built in.
		 this.setOnMousePressed((MouseEvent event)->{
			 processCurrencyHotKeyPress(event.getX(), event.getY());
		 });
		 
		 this.setMinSize(331, 635);
		 this.setPrefSize(331, 635);
		 this.setMaxSize(331, 635);
	}
	
	private void rebuildCurrencyPanel() {
		if(currencyShortcutInDisplay != null) {
			short currency = currencyShortcutInDisplay;
			// Clearing it first defeats the same-currency early return in buildCurrencyPanel,
			// forcing the file to be read again.
			currencyShortcutInDisplay = null;
			buildCurrencyPanel(currency);
		}
	}

	/**
	 * Creates a reader that does not resolve external entities or DTDs.
	 */
	private static SAXReader createSecureReader() {
		SAXReader reader = new SAXReader();
		try {
			// Turns off external general and parameter entities and external DTD loading; if a
			// feature cannot be set, the error is printed and the reader is still returned.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * The XML config file for a currency is named after the currency abbreviation.
	 * Works out the config file from the currencyId and builds the panel from it.
	 */
	public boolean buildCurrencyPanel(short currencyId) {
		// The same currency is already shown, so nothing is reloaded and the call reports success.
		if(currencyShortcutInDisplay != null
				&& currencyShortcutInDisplay.shortValue() == currencyId) {
			return true;
		}
		
		String currencyAbbr = getCurrencyService().getCurrency(currencyId).getAbbreviation();
		// A relative path, resolved against the working directory; a currency with abbreviation
		// EUR would use formats/currency selection/EUR.xml.
		File xmlFile = new File("formats/currency selection/" + currencyAbbr + ".xml");
		if(!xmlFile.exists()) {
			return false;
		}
		
		SAXReader reader = createSecureReader();
        Document document;
		
		try {
			document = reader.read(xmlFile);

            Node rootNode = document.selectSingleNode("//icons");

            // The image path is read from the icon-file-path child of the icons element; a missing
            // element makes selectSingleNode return null and the call fail with a
            // NullPointerException.
            String imagePath = rootNode.selectSingleNode("icon-file-path").getStringValue();
            
            File imageFile = new File(imagePath);
            if(!imageFile.exists()) {
            	return false;
            }
            try {
            	// The picture is drawn as a CSS background scaled to cover the pane, so the
            	// hot-key coordinates in the file must match that scaled picture.
            	this.setStyle("-fx-background-size:cover;-fx-background-repeat:no-repeat;-fx-background-image: url(" + imageFile.toURI().toURL() + ");");
    			// Parses the same file a second time to read the hot-key areas.
    			initialiseCurrencyHotKeyPoints(xmlFile);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return false;
			}
            
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		} 
      
		currencyShortcutInDisplay = currencyId;
		return true;
	}
	
	/**
	 * Reads the note and coin hot-key areas from the currency config file.
	 */
	private boolean initialiseCurrencyHotKeyPoints(File configFile) throws MalformedURLException {
		// Cleared before parsing, so a parse failure leaves no hot keys at all rather than the
		// previous currency's.
		this.currencyMap.clear();

		SAXReader reader = createSecureReader();
        Document document;
		try {
			document = reader.read(configFile);

            Node rootNode = document.selectSingleNode("//icons");

            // An expression starting with // searches from the document root, so currency elements
            // anywhere in the file match, not only those under icons.
            List<Node> currencies = rootNode.selectNodes("//currency");
            // While this is false the shapes are not added as children, so they stay invisible and
            // serve only for hit-testing clicks.
            boolean isDebugUi = false;
            
            for (Node currency : currencies) {
            	String currencyType = currency.selectSingleNode("type").getStringValue();
            	
            	BigDecimal amount = new BigDecimal(currency.selectSingleNode("amount").getStringValue());
            	
            	// Types other than note or coin are read for an amount but otherwise ignored.
            	if(currencyType.equals("note")) {
            		int pX = Integer.parseInt(currency.selectSingleNode("position-x").getStringValue());
                	int pY = Integer.parseInt(currency.selectSingleNode("position-y").getStringValue());
              	
                	int width = Integer.parseInt(currency.selectSingleNode("width").getStringValue());
                	int height = Integer.parseInt(currency.selectSingleNode("height").getStringValue());
                	
                	// Notes are rectangles given by top-left corner, width and height; coins below
                	// are ellipses given by centre and x and y radii.
                	Rectangle note = new Rectangle(pX, pY, width, height);
                	if(isDebugUi) {
                		this.getChildren().add(note);
                	}
                	currencyMap.put(amount, note);
            	} else if(currencyType.equals("coin")) {
                	double pX = Double.parseDouble(currency.selectSingleNode("center-x").getStringValue());
                	double pY = Double.parseDouble(currency.selectSingleNode("center-y").getStringValue());
                	
                	double width = Double.parseDouble(currency.selectSingleNode("radius-x").getStringValue());
                	double height = Double.parseDouble(currency.selectSingleNode("radius-y").getStringValue());
                	
                	Ellipse coin = new Ellipse(pX, pY, width, height);
                	if(isDebugUi) {
                		this.getChildren().add(coin);
                	}
                	currencyMap.put(amount, coin);
            	}
            }
		} catch (DocumentException e) {
			e.printStackTrace();
		} 
      
		// The result is always true; a parse error is printed and leaves currencyMap empty.
		return true;
		
	}
	
	private void processCurrencyHotKeyPress(double x, double y) {
		System.out.println("Trans currency divider panel " + getWidth() + " and " + getHeight());
		// Clicks are ignored while the box holds non-blank text that is not a number; blank or
		// numeric text lets them through.
		if (StringUtils.isNotBlank(tillBarcodeInputBox.getText()) && !NumberUtils.isNumber(tillBarcodeInputBox.getText())) {
			return;
		}
			
		// The first shape found containing the point wins and stops the loop.
		for(Map.Entry<BigDecimal, Shape> entry : currencyMap.entrySet()) {
			if(entry.getValue().contains(x, y)) {
				BigDecimal priceClicked = entry.getKey();
				// Adds to the number already typed: with 5 in the box, a click on the 10 note
				// gives 15, shown as 15.00.
				if(StringUtils.isNotBlank(tillBarcodeInputBox.getText())) {
					BigDecimal existingValue = new BigDecimal(tillBarcodeInputBox.getText());
					priceClicked = priceClicked.add(existingValue);
				}
				
				// Rounds to two decimals with banker's rounding, so 2.345 becomes 2.34 and 2.355
				// becomes 2.36.
				priceClicked = priceClicked.setScale(2, RoundingMode.HALF_EVEN);
				tillBarcodeInputBox.setText(priceClicked.toString());
				return;
			}
		}
	}
	
	public CurrencyService getCurrencyService() {
		return currencyService;
	}

	/**
	 * Setter injection supplies the services the pane needs; they are still null inside the
	 * constructor.
	 */
	@Inject
	public void setCurrencyService(CurrencyService currencyService) {
		this.currencyService = currencyService;
	}

	public TillBarcodeInputBox getTillBarcodeInputBox() {
		return tillBarcodeInputBox;
	}

	@Inject
	public void setTillBarcodeInputBox(TillBarcodeInputBox tillBarcodeInputBox) {
		this.tillBarcodeInputBox = tillBarcodeInputBox;
	}

	public PosConfigService getPosConfigService() {
		return posConfigService;
	}

	@Inject
	public void setPosConfigService(PosConfigService posConfigService) {
		this.posConfigService = posConfigService;
	}

}
