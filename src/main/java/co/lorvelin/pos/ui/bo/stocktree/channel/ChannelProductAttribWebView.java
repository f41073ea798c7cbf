/*
 * Hosts an HTML product attribute form in a WebView and drives it through JavaScript calls.
 * setChannelType loads a template page chosen by locale country and channel code; each successful
 * load hands the page two Java bridge objects, one reporting form input and image-manager clicks,
 * one taking over console logging. Calls from Java go into a queue drained by a daemon thread that
 * waits for the page-loaded flag and then runs each script on the FX thread. Callers can therefore
 * queue populate and image scripts before the page finishes loading. The input bridge compares the
 * form's current JSON with the last populated data to set changeDetected.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.ui.bo.ImageViewerController;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractStockEditController;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.annotation.Resource;
import javax.inject.Inject;

import netscape.javascript.JSObject;

import org.apache.commons.codec.binary.Base64;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection a new instance, each with its own WebView and script
 * thread.
 */
@Component
@Scope("prototype")
public class ChannelProductAttribWebView extends Region {

    @Inject
    ChannelService channelService;

    @Resource(name = "imageManagerInternalWindow")
    InternalWindow imageManagerInternalWindow;

    @Inject
    ImageViewerController imageViewerController;

    private WebView webView;

    /**
     * Baseline JSON for the basic form; onInput compares against it, and populateForm turns null
     * into an empty string.
     */
    String basicInfoData;

    String channelInfoData;

    /**
     * Written by the FX thread on load and by setChannelType and reload, and read by the script
     * thread, so an atomic flag is used.
     */
    private AtomicBoolean isPageLoaded = new AtomicBoolean(false);

    private ChannelService.ChannelDetail channelDetail;

    /**
     * Each constant maps to the product type string sent to populate in populateForm.
     */
    public enum ProductType {
        MASTER_OR_SIMPLE, MIDDEL_LAYER_OPTION, LEAF_OPTION
    }

    public static final String BASIC_INFO_FORM_ID = "basic-info-form";

    public static final String CHANNEL_INFO_FORM_ID = "channel-info-form";

    private SimpleBooleanProperty changeDetected = new SimpleBooleanProperty(false);

    private AbstractStockEditController stockEditController;

    private LazyLoadTreeItem nodeInDisplay;

    /**
     * Unbounded, so put in executeScript never waits for space.
     */
    LinkedBlockingQueue<String> scriptQueue = new LinkedBlockingQueue<String>();

    private JsFunctionBridge jsFunctionBridge = new JsFunctionBridge();

    private JsConsoleBridge javaBridge = new JsConsoleBridge();

    /**
     * When os.name is "Windows XP", no WebView or script thread is created, and queued scripts are
     * never run.
     */
    public ChannelProductAttribWebView() {

        if (!"Windows XP".equals(System.getProperty("os.name"))) {

            webView = new WebView();
            // JavaScript alert() calls are shown as a modal dialog with an OK button.
            webView.getEngine().setOnAlert((WebEvent<String> event) -> {
                showAlert(event.getData());
            });
            getChildren().add(webView);

            // Exposes the Java bridges to the page once it has loaded
            webView.getEngine().getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
                @Override
                public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldValue, Worker.State newValue) {
                    // Each new page has a fresh window object, so the bridges are set on every
                    // successful load; the flag is set last so queued scripts only run once the
                    // bridges exist.
                    if (newValue == Worker.State.SUCCEEDED) {
                        JSObject win = (JSObject) webView.getEngine().executeScript("window");
                        win.setMember("javafx", jsFunctionBridge);
                        win.setMember("console", javaBridge);
                        isPageLoaded.set(true);
                    } else if (newValue == Worker.State.FAILED) {
                        if (newValue != Worker.State.SUCCEEDED) {
                            if (webView.getEngine().getLoadWorker().getException() != null) {
                                System.out.println(webView.getEngine().getLoadWorker().getException());
                            }
                        }
                    } else {
                        System.out.println(newValue);
                    }
                }
            });

            // Runs queued scripts on the FX thread as soon as the page is loaded
            Thread scriptThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Cleared only by an interrupt; the thread then ends after its current script.
                    boolean work = true;
                    do {
                        try {
                            // take blocks until a script is queued.
                            final String script = scriptQueue.take();
                            while (true) {
                                // Polls every 5 ms until the page has loaded; one script waits
                                // here while later ones wait in the queue, so scripts run in the
                                // order they were queued.
                                if (isPageLoaded.get()) {
                                    if (work) {
                                        // WebEngine must be used on the FX thread; if the thread
                                        // was interrupted while sleeping, work is false and the
                                        // held script is dropped.
                                        Platform.runLater(() -> {
                                            try {
                                                System.out.println(url);
                                                System.out.println(script);
                                                webView.getEngine().executeScript(script);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        });
                                    }
                                    break;
                                } else {
                                    try {
                                        Thread.sleep(5);
                                    } catch (InterruptedException e) {
                                        work = false;
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            work = false;
                        }
                    } while (work);
                }
            });
            // As a daemon the thread does not keep the JVM alive.
            scriptThread.setDaemon(true);
            scriptThread.start();
        }
    }

    private void showAlert(String message) {
        Dialog<Void> alert = new Dialog<>();
        alert.getDialogPane().setContentText(message);
        alert.getDialogPane().getButtonTypes().add(ButtonType.OK);
        alert.showAndWait();
    }

    public class JsFunctionBridge {
        /**
         * Called by the page's JavaScript on the FX thread, so it can run getAttributes directly;
         * the form counts as changed when its JSON string differs from its baseline.
         */
        public void onInput(String formId) {
            if (BASIC_INFO_FORM_ID.equals(formId)) {
                setChangeDetected(!getAttributes(BASIC_INFO_FORM_ID).equals(basicInfoData));
            } else if (CHANNEL_INFO_FORM_ID.equals(formId)) {
                setChangeDetected(!getAttributes(CHANNEL_INFO_FORM_ID).equals(channelInfoData));
            }
        }

        /**
         * Needs nodeInDisplay to be set; the stock edit controller is passed on only when one was
         * set.
         */
        public void imgManagerOnClick() {

            if (stockEditController != null) {
                imageViewerController.setStockEditController(stockEditController);
            }

            imageViewerController.setObjectId(nodeInDisplay.getValue().getArticleData().getArticleId());

            Platform.runLater(() -> {
                imageManagerInternalWindow.show();
            });
        }
    }

    /**
     * Set as the page's console object, so page log and error calls go to standard out and
     * standard error.
     */
    public class JsConsoleBridge {
        public void log(String text) {
            System.out.println(text);
        }

        public void error(String text) {
            System.err.println(text);
        }
    }

    String url;

    /**
     * Reloads only when given a different ChannelDetail instance (reference compare); e.g. code
     * "h-cafe" under country "GB" loads ".../gb/HOSPITALITY/index.html" under the service base
     * URL.
     */
    public void setChannelType(ChannelService.ChannelDetail channelDetail) {

        if (this.channelDetail != channelDetail) {
            isPageLoaded.set(false);
            String format = channelDetail.getCode();

            if (channelDetail.getCode().startsWith("h-")) {
                format = "HOSPITALITY";
            }

            url = new String(new StringBuilder(ServiceUrlLocator.atServiceHost("https://templates.pos-vendor.example:2234/channel-template/")).append(Locale.getDefault()
                    .getCountry().toLowerCase()).append("/").append(format).append("/index.html"));

            WebEngine engine = webView.getEngine();
            try {
                engine.load(url);
            } catch (Exception e) {
                // If load throws, the engine loads an empty URL instead.
                engine.load("");
            }
        }

        // Stored after the comparison, so repeat calls with the same instance keep the current
        // page.
        this.channelDetail = channelDetail;
    }

    public void populateForm(ProductType productType, String basicInfoData, String channelInfoData) {

        this.basicInfoData = basicInfoData == null ? "" : basicInfoData;
        this.channelInfoData = channelInfoData == null ? "" : channelInfoData;

        // Drops scripts for a previously shown node that are still queued; one already taken by
        // the script thread can still run.
        scriptQueue.clear();

        setChangeDetected(false);

        // LEAF_OPTION falls through to this default.
        String productTypeString = "leaf_option";

        switch (productType) {
            case MASTER_OR_SIMPLE:
                productTypeString = "master_or_simple_product";
                break;

            case MIDDEL_LAYER_OPTION:
                productTypeString = "middle_layer_option";
                break;

            default:
                break;
        }

        // E.g. MASTER_OR_SIMPLE with basic data a'b queues
        // populate('master_or_simple_product','basic-info-form','a\'b').
        String script = new StringBuilder("populate('")
                .append(productTypeString).append("','").append(BASIC_INFO_FORM_ID).append("','").append(escapeForJsString(this.basicInfoData))
                .append("')").toString();

        executeScript(script);

        executeScript(new StringBuilder("populate('")
                .append(productTypeString).append("','").append(CHANNEL_INFO_FORM_ID).append("','").append(escapeForJsString(this.channelInfoData))
                .append("')").toString());
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeForJsString(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void reload() {
        // Clearing the flag makes queued scripts wait for the reloaded page.
        isPageLoaded.set(false);
        webView.getEngine().reload();
    }

    public void setImage(byte[] mainImage) {

        // A null image sends a fixed built-in base64 image; other bytes are base64 encoded and
        // always labelled as a GIF data URI.
        String script = new StringBuilder("setImage('data:image/gif;base64,")
                .append(
                        mainImage == null ? "R0lGODlhAQABAIAAAAAAAP///ywAAAAAAQABA\u200c\u200bAACAUwAOw=="
                                :
                                Base64.encodeBase64String(mainImage)
                ).append("')").toString();

        executeScript(script);
    }

    /**
     * Runs at once rather than through the queue, so it must be called on the FX thread after the
     * page has loaded; the result is cast to String.
     */
    public String getAttributes(String formId) {
        return (String) webView.getEngine().executeScript(
                new StringBuilder("getJson('")
                        .append(formId).append("')").toString()
        );
    }

    public final SimpleBooleanProperty changeDetectedProperty() {
        return changeDetected;
    }

    public final boolean isChangeDetected() {
        return changeDetectedProperty().get();
    }

    public final void setChangeDetected(final boolean changeDetected) {
        changeDetectedProperty().set(changeDetected);
    }

    /**
     * Only queues the script; it runs later on the FX thread. If the put is interrupted, the
     * script is silently dropped.
     */
    public void executeScript(String script) {

        try {
            scriptQueue.put(script);
        } catch (InterruptedException e) {
        }
    }

    public AbstractStockEditController getStockEditController() {
        return stockEditController;
    }

    public void setStockEditController(AbstractStockEditController stockEditController) {
        this.stockEditController = stockEditController;
    }

    public LazyLoadTreeItem getNodeInDisplay() {
        return nodeInDisplay;
    }

    public void setNodeInDisplay(LazyLoadTreeItem nodeInDisplay) {
        this.nodeInDisplay = nodeInDisplay;
    }

    /**
     * Unlike populateForm this keeps null, and then onInput reports a change, because a non-null
     * string never equals null.
     */
    public void setBasicInfoData(String basicInfoData) {
        this.basicInfoData = basicInfoData;
    }

    public void setChannelInfoData(String channelInfoData) {
        this.channelInfoData = channelInfoData;
    }

    public WebView getWebView() {
        return webView;
    }
}
