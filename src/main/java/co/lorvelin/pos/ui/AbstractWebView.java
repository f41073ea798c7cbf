/*
 * A JavaFX pane holds a WebView that fills it. Scripts sent by callers are queued and only run in
 * the page after it has loaded. A listener on the load worker's state puts a Java bridge in place
 * of the page's console object and sets the loaded flag when loading succeeds, and reload() clears
 * that flag. A daemon thread takes scripts one by one, polls every 5 ms until the flag is set,
 * then posts each script to the FX thread with Platform.runLater, so scripts run in the order they
 * were queued. JavaScript alert() calls open a modal dialog.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AbstractWebView extends AnchorPane {

    protected Logger LOGGER = LogManager.getLogger(AbstractWebView.class);

    /**
     * the embedded WebView browser
     */
    public WebView webView = new WebView();

    /**
     * Written on the FX thread by the load listener and by reload(), and read by the script
     * thread, so it is atomic for visibility across both.
     */
    private AtomicBoolean isPageLoaded = new AtomicBoolean(false);
    
    /**
     * Unbounded, so put() never waits for space; the script thread is its only consumer.
     */
    LinkedBlockingQueue<String> scriptQueue = new LinkedBlockingQueue<>();

    private JsConsoleBridge javaBridge = new JsConsoleBridge();

    public AbstractWebView() {
        super();

        UiUtils.anchorNodeToAnchorPaneSide(webView);

        webView.getEngine().setOnAlert(event -> showAlert(event.getData()));
        webView.setPrefWidth(300);
        
        getChildren().add(webView);

        // here we wait for page load finishing
        webView.getEngine().getLoadWorker().stateProperty()
                .addListener(new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(final ObservableValue<? extends Worker.State> observable,
                            final Worker.State oldValue, final Worker.State newValue) {
                        if (newValue == Worker.State.SUCCEEDED) {
                            // Runs on every successful load, including after reload(), so each new
                            // page gets the bridge again as window.console.
                            final JSObject win =
                                    (JSObject) webView.getEngine().executeScript("window");
                            win.setMember("console", javaBridge);

                            isPageLoaded.set(true);

                        } else if (newValue == Worker.State.FAILED) {
                            if (newValue != Worker.State.SUCCEEDED) {
                                Throwable ex = webView.getEngine().getLoadWorker().getException();
                                if (ex != null) {
                                    System.out.println(ex);
                                }
                            }
                        } else {
                            System.out.println(newValue);
                        }
                    }
                });

        // scripts are queued and only run once the page has finished loading
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean work = true;
                do {
                    try {
                        // Blocks until a script is queued; an interrupt here ends the outer loop.
                        final String script = scriptQueue.take();
                        do {
                            // A script taken before the page has loaded waits here, and every
                            // script queued after it waits behind it.
                            if (isPageLoaded.get()) {
                                if (work) {
                                    do {
                                        Platform.runLater(() -> {
                                            try {
                                                webView.getEngine().executeScript(script);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        });
                                        break;
                                    } while (true);
                                }
                                break;
                            } else {
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    // After an interrupt during the wait, the loop still waits for
                                    // the page, then skips this script and the thread ends.
                                    work = false;
                                }
                            }
                        } while (true);
                    } catch (InterruptedException e) {
                        work = false;
                    }
                } while (work);
            }
        });
        
        // Daemon, so this endless loop does not keep the JVM alive at exit.
        t.setDaemon(true);
        t.start();
    }


    private void showAlert(String message) {
        final Dialog<Void> alert = new Dialog<>();
        alert.getDialogPane().setContentText(message);
        alert.getDialogPane().getButtonTypes().add(ButtonType.OK);
        alert.showAndWait();
    }

    public void reload() {
        // Cleared before reloading so scripts queued now wait for the new page's SUCCEEDED state,
        // not the old page.
        isPageLoaded.set(false);
        webView.getEngine().reload();
    }

    public void executeScript(final String script) {
        try {
            // Returns at once; the script runs later on the FX thread and its result is discarded.
            scriptQueue.put(script);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Installed as window.console; only log and error exist, sending text to standard output and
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
}
