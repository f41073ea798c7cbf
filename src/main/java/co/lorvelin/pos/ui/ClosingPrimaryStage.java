/*
 * An undecorated, always-on-top splash window is shown while the application shuts down.
 * initialize injects its services from AbstractApplication.context, builds the scene from
 * ClosingSplash.fxml and shows it. If the config asks for a sync on close, a background Task waits
 * for any running sync, routes sync messages to the controller's label, starts a new sync and
 * polls until it ends. The FX platform exits when that task succeeds or fails, or at once when no
 * sync is configured.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.FbSyncService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.inject.Inject;

public class ClosingPrimaryStage extends Stage {

    ClosingPrimaryStageController controller = new ClosingPrimaryStageController();

    @Inject
    PosConfigService posConfigService;
    
    @Inject
    I18NService i18NService;
    
    @Inject
    FbSyncService fbSyncService;


    public void initialize() throws IOException {

        // Must run first; the three injected services are read below and inside the task.
        AbstractApplication.context.injectMembers(this);

        this.getIcons().add(new Image("file:icons/logo_16x16.png"));
        this.getIcons().add(new Image("file:icons/logo_24x24.png"));
        this.getIcons().add(new Image("file:icons/logo_32x32.png"));
        this.getIcons().add(new Image("file:icons/logo_128x128.png"));
        this.getIcons().add(new Image("file:icons/logo_256x256.png"));

        this.initStyle(StageStyle.UNDECORATED);

        FXMLLoader loader = new FXMLLoader(
                getClass().getClassLoader().getResource("co/lorvelin/pos/ui/ClosingSplash.fxml"));


        loader.setController(controller);
        // Uses the JVM default locale, not the locale chosen by the preloader.
        ResourceBundle I18NResrouceBundle = ResourceBundle.getBundle(
                "co.lorvelin.pos.service.i18n.i18n", Locale.getDefault());
        loader.setResources(I18NResrouceBundle);
        Region root = (Region) loader.load();

        Scene scene = new Scene(root);


        // application base css
        File baseFile = new File("theme/application-base.css");
        if (baseFile.exists()) {
            scene.getStylesheets().add(baseFile.toURI().toURL().toExternalForm());
        }

        this.setScene(scene);

        this.setAlwaysOnTop(true);

        this.show();


        // Decides between syncing before exit and exiting at once.
        if (posConfigService.getPosConfig().dataSource.syncWhenClose.getValueAsBoolean()) {

            Task<Void> task = new Task<Void>() {

                @Override
                protected void succeeded() {
                    // succeeded() and failed() run on the FX thread, so the platform exits
                    // whichever way the sync task ends.
                    super.succeeded();
                    
                    Platform.exit();  
                }

                @Override
                protected void failed() {
                    super.failed();
                    Platform.exit();
                }




                @Override
                protected Void call() throws Exception {
                    
                 
                    Platform.runLater(()->{
                        // call() runs on a background thread, so the label update is posted to the
                        // FX thread.
                        controller.progressLbl.setText(i18NService.getMessageForPos("Close.Msg1"));
                    });
                    
                    //wait for active service end.
                    while(fbSyncService.isRunning()) {}
                    
                    // The controller then shows each sync message in its progress label.
                    fbSyncService.addMessageListner(controller);
                    fbSyncService.sync();
                    
                    //give a times to sync to start.
                    try {
                        // A short pause lets the new sync report itself as running; otherwise the
                        // polling loop below could end before the sync starts.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                       
                    }
                    
                    // Polls every 10 ms until the sync ends, then returns so succeeded() exits the
                    // platform.
                    while(fbSyncService.isRunning()) {
                        try {
                            Thread.sleep(10);
                          } catch (Exception e) {
                             
                          }
                    }
                  
                    return null;
                }



            };

            Thread t = new Thread(task);
            t.start();
        }else {
            // Without sync on close, the platform exits right after the splash is shown.
            Platform.exit();
        }


    }
}
