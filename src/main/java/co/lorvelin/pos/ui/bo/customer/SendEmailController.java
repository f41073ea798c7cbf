/*
 * A JavaFX controller that manages marketing email templates stored as folders on disk and sends
 * them to the customers ticked in a preview table. Each template folder holds an index.htm page, a
 * title.txt subject line and an optional images folder. Template buttons unzip, rename, retitle,
 * delete, back up and import these folders and keep the combo box in step with them. The send
 * button renders the selected template off the UI thread and rewrites image paths to inline
 * content IDs. The task's state and message properties then drive the progress row and the result
 * dialogs.
 */
package co.lorvelin.pos.ui.bo.customer;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtilV2;
import co.lorvelin.utils.retryer.Retryer;

import com.dravetro.com.email.EmailConfig;
import com.dravetro.com.email.EmailHelper;
import com.dravetro.com.email.EmailServerAndEmailConfig;
import com.dravetro.com.email.EmailServerConfig;
import com.dravetro.com.freemaker.Customer;
import com.dravetro.com.freemaker.FreeMakerTemplateService;
import com.dravetro.com.freemaker.FreeMakerTemplateServiceImpl;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.concurrent.Worker.State;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.mail.MailAuthenticationException;

/**
 * Builds on the parent's shared customer table, send button, i18n service and mainCustomerList,
 * adding template management on top of them.
 */
public class SendEmailController extends AbstractSendCustomerMsgController {

	@FXML ProgressBar progressBar;
	@FXML ComboBox<String> emailComboBox;
	@FXML Button addZipTempateBtn;
	@FXML Button editTemplateNameBtn;
	@FXML Button editTitleBtn;
	@FXML Button deleteTemplateBtn;
	@FXML Button backupTemplateBtn;
	@FXML Button importTemplateBtn;
	@FXML HBox progressHBox;
	@FXML Label sendingLbl;
	
	@Inject PosConfigService posConfigService;

    private static final Pattern REGEX_PATTERN_FIND_PARAMETER = Pattern.compile("^(.+)@(.+)$");

    /**
     * Renders a template file against a parameter map; it is used both per customer and once for a
     * shared body.
     */
    FreeMakerTemplateService freeMakerTemplateServiceImpl = new FreeMakerTemplateServiceImpl();
    
    /**
     * A relative path, so template folders are resolved against the process working directory.
     */
    private static final String TEMPLATE_FOLDER = "template/email/marketing";
    private final static int TITLE_DIALOG_WIDTH = 400;
    
	@FXML
	private void initialize() {
		
		fxmlInit();
		
		UiUtils.setComponentVisible(progressHBox, false);
		// Only email addresses matter here, so the mobile column is hidden.
		customerPrevTable.setColumnVisible(mobileCol, false);
		
		populateComboBox();
				
		// Adds a template from a zip: it unpacks into a temp folder, asks for a name and a
		// subject, then moves the folder into place.
		addZipTempateBtn.setOnAction(event -> {
			FileChooser fileChooser = new FileChooser();
			//Set extension filter for zip files
			FileChooser.ExtensionFilter extFilter = 
                new FileChooser.ExtensionFilter("Zip files (*.zip)", "*.zip");
			fileChooser.getExtensionFilters().add(extFilter);
			File file = fileChooser.showOpenDialog(getWindow());
			if(file==null) return;
			
			try{
				// The temp folder is wiped first so files left from an earlier import cannot mix
				// into this one.
				File destDir = new File(TEMPLATE_FOLDER+"/temp");
				if (destDir.exists()) FileUtils.deleteDirectory(destDir);
				destDir.mkdirs();
				 
				unzip(file, destDir);
				 
				//get template name
				String templateName = DialogHelper.displayTextInputDialog(i18NService.getMessageForPos("SendEmail.AddTemplateName"), "", getWindow());
				// A blank name falls back to the current date-time, so the folder always gets a
				// non-empty name.
				if(StringUtils.isBlank(templateName)) templateName = DateUtilV2.format(LocalDateTime.now(), DateUtilV2.DateTimeFormatters.DATETIME_FORMATTER);
				
				//get title
				String title = DialogHelper.displayTextInputDialog(null, i18NService.getMessageForPos("SendEmail.AskTitle"), "", getWindow(), TITLE_DIALOG_WIDTH);
				// Keeps asking until a non-blank subject is given, because sending reads title.txt
				// as the email subject.
				while(StringUtils.isBlank(title)) {
					title = DialogHelper.displayTextInputDialog(null, i18NService.getMessageForPos("SendEmail.AskTitle"), "", getWindow(), TITLE_DIALOG_WIDTH);
				}
				FileUtils.writeStringToFile(new File(TEMPLATE_FOLDER+"/temp/title.txt"), title, "UTF8");
				
				// A template with the same name is replaced outright rather than merged.
				File tempDir = new File(TEMPLATE_FOLDER+"/"+templateName);
				if (tempDir.exists()) FileUtils.deleteDirectory(tempDir);
				FileUtils.moveDirectory(destDir, tempDir);
				
				// Guards against a duplicate combo entry when an existing name was overwritten.
				if(!emailComboBox.getItems().contains(templateName)) emailComboBox.getItems().add(templateName);
				emailComboBox.getSelectionModel().select(templateName);
			}catch(Exception e){
				LOGGER.error(e.getMessage(), e);
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("SendEmail.UnzipError"), getWindow());
			}
			
			
		});
		
		editTemplateNameBtn.setOnAction(event -> {
			if(StringUtils.isNotBlank(emailComboBox.getValue())){
				//ask user for new name
				try{
					String templateName = DialogHelper.displayTextInputDialog(i18NService.getMessageForPos("SendEmail.AddTemplateName"), emailComboBox.getValue(), getWindow());
					if(StringUtils.isNotBlank(templateName)){
						File templateFolder = new File(TEMPLATE_FOLDER+"/"+emailComboBox.getValue());
						File destFolder = new File(TEMPLATE_FOLDER+"/"+templateName);
						// FileUtils.moveDirectory throws if the destination already exists, so
						// renaming onto an existing template reaches the catch and only shows the
						// error text.
						FileUtils.moveDirectory(templateFolder, destFolder);
						emailComboBox.getItems().remove(emailComboBox.getValue());
						emailComboBox.getItems().add(templateName);
						emailComboBox.getSelectionModel().select(templateName);
					}
				}catch(Exception e){
					DialogHelper.displayInfoDialog(e.getMessage(), getWindow());
				}
			}
		});
		
		// Reads the current title.txt as the dialog's default; a blank answer leaves the file
		// unchanged.
		editTitleBtn.setOnAction(event -> {
			if(StringUtils.isNotBlank(emailComboBox.getValue())){
				//ask user for new title
				try{
					File titleFile = new File(TEMPLATE_FOLDER+"/"+emailComboBox.getValue()+"/title.txt");
					String title = FileUtils.readFileToString(titleFile, "UTF8");
					String newTitle = DialogHelper.displayTextInputDialog(null, i18NService.getMessageForPos("SendEmail.AskTitle"), title, getWindow(), TITLE_DIALOG_WIDTH);
					if(StringUtils.isNotBlank(newTitle)){
						FileUtils.writeStringToFile(titleFile, newTitle, "UTF8");
					}
				}catch(Exception e){
					DialogHelper.displayInfoDialog(e.getMessage(), getWindow());
				}
			}
		});
		
		// Deletes the selected template folder after a yes/no confirmation.
		deleteTemplateBtn.setOnAction(event -> {
			if(DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("SendEmail.DelConfirm"), getWindow())){
				try {
					FileUtils.deleteDirectory(new File(TEMPLATE_FOLDER+"/"+emailComboBox.getValue()));
					emailComboBox.getItems().remove(emailComboBox.getValue());
					// Selects the first remaining template; when none remain the combo is left
					// empty.
					if(emailComboBox.getItems().size()>0) emailComboBox.getSelectionModel().select(0);
				} catch (IOException e) {
					DialogHelper.displayInfoDialog(e.getMessage(), getWindow());
				}
			}
		});
		// Copies every template folder into the chosen directory as a backup.
		backupTemplateBtn.setOnAction(event -> {
			DirectoryChooser chooser = new DirectoryChooser();		
			File file = chooser.showDialog(getWindow());
			if(file==null || !file.exists()) return;
			
			try {
				FileUtils.copyDirectory(new File(TEMPLATE_FOLDER), file);
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("SendEmail.BackupDone"), getWindow());
			} catch (IOException e) {
				DialogHelper.displayInfoDialog(e.getMessage(), getWindow());
			}
		});
		importTemplateBtn.setOnAction(event -> {
			DirectoryChooser chooser = new DirectoryChooser();		
			File file = chooser.showDialog(getWindow());
			if(file==null || !file.exists()) return;
			
			try {
				// Copies the chosen folder's contents into the template folder, overwriting
				// same-named files, and then rebuilds the combo from disk.
				FileUtils.copyDirectory(file, new File(TEMPLATE_FOLDER));
				populateComboBox();
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("SendEmail.ImportDone"), getWindow());
			} catch (IOException e) {
				DialogHelper.displayInfoDialog(e.getMessage(), getWindow());
			}
		});
		
		// Nothing happens unless a template is selected; the button stays disabled until the task
		// ends in SUCCEEDED or FAILED.
		sendMsgButton.setOnAction(event -> {

			if(StringUtils.isNotBlank(emailComboBox.getValue())){
				sendMsgButton.setDisable(true);
				UiUtils.setComponentVisible(progressBar,true);
				// The task returns the number of recipients reached, which the success dialog
				// shows.
				Task<Integer> task = new Task<Integer>(){
					String exception = null;
					List<String> failedCustomerList = new ArrayList<String>();
					// succeeded and failed run on the FX thread after the task finishes; failed
					// turns the captured error text into a message change, which the message
					// listener below shows as an error dialog.
					@Override protected void succeeded(){
						super.succeeded();
						updateProgress(100,100);
					}
					
					@Override protected void failed(){
						super.failed();
						updateMessage(exception); 
					}
					
					@Override
					protected Integer call() throws Exception {
						int counter = 0;
						
						try {
							updateProgress(0.01, 1.0);
							//prepare file
							File templateFile = new File(TEMPLATE_FOLDER+"/"+emailComboBox.getValue()+"/index.htm");
			                // Counts the ticked rows for progress and for the total in the
			                // shared-body branch.
			                int total = 0;
			                for(PromoCustomerDetail c :customerPrevTable.getItems()){
		                		if(c.isSelectProperty().get()) total++;
		                	}
							//get title and server settings
							String title = FileUtils.readFileToString(new File(TEMPLATE_FOLDER+"/"+emailComboBox.getValue()+"/title.txt"), "UTF8");
							String server = posConfigService.getPosConfig().email.server.value;
							// A non-numeric port in the config throws NumberFormatException here,
							// which fails the task with that message.
							Integer port = Integer.parseInt(posConfigService.getPosConfig().email.port.value);
							String user = posConfigService.getPosConfig().email.user.value;
							String pw = posConfigService.getPosConfig().email.password.value;
							// When isContainsToken reports true, each selected customer gets a
							// body rendered with their own name; otherwise one body is rendered
							// with an empty model and sent once.
							if(freeMakerTemplateServiceImpl.isContainsToken(templateFile)){
								boolean useBatchSender = true;
								
								if(useBatchSender){
									//initialize email 
									EmailServerConfig emailSvr = new EmailServerConfig(server, port, user, pw);
										
									List<EmailConfig> emails = new ArrayList<>();
									
									// The images folder is the same for every customer, so it is listed once.
									File[] imageFiles = listImageFiles(templateFile);
									//prepare emails
									for(PromoCustomerDetail c :customerPrevTable.getItems()){
				                		// Each email gets its own inline image map, because the
				                		// body is rewritten once per customer.
				                		if(c.isSelectProperty().get()){
				                			String body = parseEmail(templateFile,c.getName());

											HashMap<String, File> inlineImages = new HashMap<>();
											body = replaceImageSrcWithCid(body, imageFiles, inlineImages);

											EmailConfig email = new EmailConfig(new String[]{c.getEmail()}, title, body);
											email.setInLineImageMap(inlineImages);
				                			emails.add(email);
				                		}
				                	}
									
									//send emails 
									EmailHelper.send(emailSvr, emails, null);
									// send throws on the first failure, so all of them went out
									counter = emails.size();
									
								}else{
									//retryer
									Retryer<Void> retryer = new Retryer<Void>(1)
											.setIntervalUnit(Retryer.INTERVAL.SECOND)
											.setNumberOfRetry(3)
											.retryIfExceptionOfType(MailAuthenticationException.class);
											
									// One job object is reused for every customer; its name and
									// address setters must run before each retryer call.
									SendEmailJob job = new SendEmailJob(templateFile, server, port, user, pw, title);
			                		for(PromoCustomerDetail c :customerPrevTable.getItems()){
				                		if(c.isSelectProperty().get()){
				                				job.setCustomerName(c.getName());
				                				job.setEmailAddr(c.getEmail());
												retryer.call(job);
											counter++;
											// For example, the 3rd of 12 customers gives progress
											// 0.25.
											updateProgress((double)counter/total, 1.0);
				                		}
				                	}
								}
								
							}else{
								//retrieve email address
								List<String> emailAddress = new ArrayList<>();
			                	// In this branch all selected addresses go into BCC of a single
			                	// email, so recipients do not see each other.
			                	for(PromoCustomerDetail c :customerPrevTable.getItems()){
			                		if(c.isSelectProperty().get()){
			                			 emailAddress.add(c.getEmail());
			                		}
			                	}
								String body = freeMakerTemplateServiceImpl.process(new HashMap<>(), templateFile);
								//send to all

								HashMap<String, File> inlineImages = new HashMap<>();
								body = replaceImageSrcWithCid(body, listImageFiles(templateFile), inlineImages);
								
								//send
								//create email configs
								EmailServerAndEmailConfig email = new EmailServerAndEmailConfig(server, port, user, pw,null, title, body);
								email.setBccAddr(emailAddress.toArray(new String[emailAddress.size()]));
								email.setInLineImageMap(inlineImages);
								EmailHelper.sendMail(email);
								// The count is the number of ticked rows, since one message
								// carries every address.
								counter = total;
								updateProgress(1, 1);
							}
						} catch (Exception e) {
							// getMessage can be null, so toString is the fallback; it keeps the
							// message non-blank, which the error dialog needs in order to appear.
							exception = e.getMessage() != null ? e.getMessage() : e.toString();
							throw e;
						}
						return counter;
					}
				};
				
				// Runs on the FX thread; it shows an indeterminate bar while sending and restores
				// the button and hides the row once the task ends.
				task.stateProperty().addListener(new ChangeListener<State>() {
					@Override public void changed(
							ObservableValue<? extends State> observable, State oldValue, State newValue) {
						
						if(newValue!=null){
							
							if(newValue==State.RUNNING){
								UiUtils.setComponentVisible(progressHBox,true);
								// A progress of -1 puts the bar into indeterminate mode.
								progressBar.setProgress(-1);
								sendingLbl.setText(i18NService.getMessageForPos("SendEmail.Sending"));
							}else if(newValue==State.SUCCEEDED || newValue==State.FAILED){
								sendMsgButton.setDisable(false);
								sendingLbl.setText(i18NService.getMessageForPos("SendEmail.Sent"));
								progressBar.setProgress(0);
								UiUtils.setComponentVisible(progressHBox,false);
							}
							
							if(newValue==State.SUCCEEDED){
								try {
									// The returned count replaces the %n% placeholder, for example
									// 12 sent gives "12" in the message.
									DialogHelper.displayInfoDialog(i18NService.getMessageForPos("SendEmail.SentComplete").replace("%n%", task.get()+""), getWindow());
								} catch (InterruptedException | ExecutionException e) {
									e.printStackTrace();
								}
							}
							
						}
					}
				});

				
				// Fires only when failed() sets the message, and blank text is ignored.
				task.messageProperty().addListener(new ChangeListener<String>() {
					@Override public void changed(
							ObservableValue<? extends String> observable, String oldValue, String newValue) {
						if(StringUtils.isNotBlank(newValue))DialogHelper.displayErrorDialog(newValue, getWindow());
						
					}
				});
				// Start the Task.
				new Thread(task).start();
			}
		});
	}
	
	/**
	 * Rebuilds the list from the subfolder names under the template folder and selects the first
	 * one; loose files there are skipped.
	 */
	private void populateComboBox(){
		emailComboBox.getItems().clear();
		
		File templateDir = new File(TEMPLATE_FOLDER);
		if(templateDir.exists()){
			for(File folder : templateDir.listFiles()){
				if(folder.isDirectory()) emailComboBox.getItems().add(folder.getName());
			}
		}
		
		if(emailComboBox.getItems().size()>0) emailComboBox.getSelectionModel().select(0);
	}
	
	/**
	 * The data model has one key, "customer", holding a Customer with only the name set, so the
	 * template can use the customer name.
	 */
	private String parseEmail(File templateFile, String customerName) throws IOException, TemplateException{
		Map<String, Object> params = new HashMap<String, Object>();
		Customer customer = new Customer();
		customer.setName(customerName);
		params.put("customer", customer);
		
		return freeMakerTemplateServiceImpl.process(params, templateFile);
		
	}
	
	/**
	 * Looks for images beside index.htm; a missing folder gives an empty array, so the rewrite
	 * loop below does nothing.
	 */
	private static File[] listImageFiles(File templateFile){
		File[] files = new File(templateFile.getParent()+"/images").listFiles();
		return files == null ? new File[0] : files;
	}
	
	/**
	 * Points each src="images/<file>" in the body at cid:<file name without extension> and puts
	 * every image file in inlineImages under that name. Returns the rewritten body.
	 */
	private static String replaceImageSrcWithCid(String body, File[] imageFiles, Map<String, File> inlineImages){
		// For example, logo.png turns src="images/logo.png into src="cid:logo, and the closing
		// quote in the body is kept.
		for(File f : imageFiles){
			String imageName = FilenameUtils.removeExtension(f.getName());
			
			//replace image /src
			if(body.contains("src=\"images/"+f.getName())){
				body = body.replace("src=\"images/"+f.getName(), "src=\"cid:"+imageName);
			}
			
			// Every image is attached even when the body never references it, and two files whose
			// names differ only in extension share one key, so the later one wins.
			inlineImages.put(imageName, f);
		}
		return body;
	}
	
	/**
	 * Replaces both the shared customer list and the table rows with the customers whose email is
	 * non-blank and matches the pattern.
	 */
	public void load(List<ObservableCustomerBean> customers) {

        mainCustomerList.clear();
        customerPrevTable.getItems().clear();
        
        for (ObservableCustomerBean customer : customers) {
            
        	if(StringUtils.isNotBlank(customer.getEmail())){
        		//check email valid
        		Matcher matcher = REGEX_PATTERN_FIND_PARAMETER.matcher(customer.getEmail());
        		if(matcher.matches()){
        			mainCustomerList.add(customer);
        		}
        	}
        }

        // Rows are built from the filtered list, so the table mirrors mainCustomerList one-to-one.
        for (ObservableCustomerBean customer : mainCustomerList) {
            PromoCustomerDetail detail = PromoCustomerDetailMapper.INSTANCE.customerToDetail(customer);
            customerPrevTable.getItems().add(detail);
        }
        
    }
	
	/**
	 * Streams each entry into destDir in 1 KB chunks; newFile resolves and checks each entry's
	 * path before anything is written.
	 */
	public static void unzip(File zipFile, File destDir) throws IOException {
	    byte[] buffer = new byte[1024];
	     
	    try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
	        ZipEntry zipEntry = zis.getNextEntry();
	         
	        while (zipEntry != null) {
	            File newFile = newFile(destDir, zipEntry);
	            if (zipEntry.isDirectory()) {
	                newFile.mkdirs();
	            } else {
	                try (FileOutputStream fos = new FileOutputStream(newFile)) {
	                    int len;
	                    // read returns -1 at the end of the current entry, which ends the copy for
	                    // that file.
	                    while ((len = zis.read(buffer)) > 0) {
	                        fos.write(buffer, 0, len);
	                    }
	                }
	            }
	             
	            zipEntry = zis.getNextEntry();
	        }
	         
	        zis.closeEntry();
	    }
	}
	/**
	 * Resolves an entry under destinationDir and rejects it when its canonical path does not start
	 * with the directory path plus a separator. For example, "../x.htm" fails, while
	 * "images/a.png" passes and gets its parent folders created.
	 */
	public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
	    File destFile = new File(destinationDir, zipEntry.getName());
	     
	    String destDirPath = destinationDir.getCanonicalPath();
	    String destFilePath = destFile.getCanonicalPath();
	     
	    // The separator suffix stops a sibling such as "temp2" from passing as a prefix of "temp".
	    if (!destFilePath.startsWith(destDirPath + File.separator)) {
	        throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
	    }
	     
	    // Creates parent folders for entries whose directory entry came later or was missing from
	    // the zip.
	    if(!destFile.getParentFile().exists()) destFile.getParentFile().mkdirs();
	     
	    return destFile;
	}
	
	/**
	 * Renders and sends one personalised email per call; it is an inner class because it uses the
	 * controller's parseEmail.
	 */
	public class SendEmailJob implements Callable<Void>{
		File templateFile;
		String customerName;
		String server;
		Integer port;
		String user;
		String pw;
		String emailAddr;
		String title;
		
		public SendEmailJob(File templateFile, String server, Integer port, String user, String pw, String title){
			this.templateFile = templateFile;
			this.server = server;
			this.port = port;
			this.user = user;
			this.pw = pw;
			this.title = title;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public void setEmailAddr(String emailAddr) {
			this.emailAddr = emailAddr;
		}

		@Override
		public Void call() throws Exception {

			// Rendering and image lookup happen on every call, so each retry by the retryer
			// rebuilds the message from the template.
			String body = parseEmail(templateFile,customerName);
			HashMap<String, File> inlineImages = new HashMap<>();
			body = replaceImageSrcWithCid(body, listImageFiles(templateFile), inlineImages);
			EmailServerAndEmailConfig email = new EmailServerAndEmailConfig(server, port, user, pw
					,new String[]{emailAddr}, title, body);
			email.setInLineImageMap(inlineImages);
			EmailHelper.sendMail(email);
			
			return null;
		}
		
	}

}
