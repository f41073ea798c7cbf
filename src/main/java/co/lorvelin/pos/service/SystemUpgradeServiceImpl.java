/*
 * Keeps the client software up to date through an hourly job and two later calls. downloadUpgrade
 * compares the local version from version.properties with the server's and asks the maintenance
 * service for a package name. It then empties the update folder except history, polls until the
 * package exists, downloads it, extracts it into update and moves it to update/history.
 * checkUpgrade reports whether an extracted directory is waiting, and applyUpgrade copies each
 * upd* directory's contents into the working directory and deletes it. Every path is relative to
 * the working directory, so all three calls must share it.
 */
package co.lorvelin.pos.service;

import co.lorvelin.service.upgrade.SoftwareVersion;
import co.lorvelin.utils.DownloadService;
import co.lorvelin.utils.DownloadServiceImpl;
import co.lorvelin.utils.SevenZUtil;
import co.lorvelin.utils.retryer.Retryer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
@Lazy
public class SystemUpgradeServiceImpl implements SystemUpgradeService {

	@Inject
	SystemMaintenanceService systemMaintenanceService;
	@Resource(name="pooledRestTemplate")
	RestTemplate template;
	
	DownloadService downloadService = new DownloadServiceImpl();
	
	private static final Logger logger = LogManager.getLogger(SystemUpgradeServiceImpl.class);
	
	/**
	 * Spring runs this 10 ms after startup and then with 3,600,000 ms (one hour) between runs; any
	 * failure is only logged, so the next run simply tries again.
	 */
	@Override
	@Scheduled(initialDelay=10, fixedDelay=3600000)
	@Async
	public void downloadUpgrade() {
				
		try {
			
			SoftwareVersion serverSoftwareVersion = systemMaintenanceService.checkUpgrade();
			SoftwareVersion clientSoftwareVersion = getSoftwareVersion();
			
			// Stops unless the server version is strictly newer; an equal version also returns.
			if(serverSoftwareVersion.compareTo(clientSoftwareVersion) <= 0)
				return;
			
			/*part1: call maintyenance service to check for upgrade*/
			//get server host base url
			String maintainnenceServiceUrl = ServiceUrlLocator.getMaintainnenceServiceUrl();
			//construct url to get file name
			UriComponentsBuilder urlBuilder = UriComponentsBuilder.fromUriString(maintainnenceServiceUrl).path("/upgrade")
					.queryParam("clientBuildNum", clientSoftwareVersion)
					.queryParam("upgradeToBuildNum", serverSoftwareVersion);
			
			//call maintainnence service to get file name
			String fileName = template.getForObject(urlBuilder.build().toUri(), String.class);
			//if file name is empty, no file to download
			if(!StringUtils.isNotBlank(fileName))
				return;
			
			/*part2: delete unwanted files in update folder*/
			//specify update folder
			File updateFolder = new File("update");
			//delete unwanted files
			if(updateFolder.exists()) {
				// Everything except history is removed, so a package left by an earlier run is
				// discarded before the new one arrives.
				for (final File fileEntry : updateFolder.listFiles()) {
					if(!fileEntry.getName().equalsIgnoreCase("history"))
						fileEntry.delete();
		        }
			}else {
				updateFolder.mkdirs();
			}
			
			File historyFolder = new File(updateFolder + "/history");
			if(!historyFolder.exists()) {
				//create history folder
				historyFolder.mkdirs();
			}
			
			// The name comes from the server, so it is checked to resolve directly inside update;
			// a name such as ../x.7z or sub/x.7z has a different canonical parent and ends the
			// run.
			File temp = new File(updateFolder + "/" + fileName);
			//the package must be stored directly inside the update folder
			if(!updateFolder.getCanonicalFile().equals(temp.getCanonicalFile().getParentFile()))
				return;
			
			//waiting for update zip file is available
			Retryer	retryer = new Retryer(15)
     			    .setIntervalUnit(Retryer.INTERVAL.SECOND)
     			    .setNumberOfRetry(20)
     			    .retryIfResultNull();
					
                    // Polls the download server for the package; the callable returns null rather
                    // than false because the retryer is set to retry only on null results.
                    retryer.call(new Callable<Boolean>() {
                    	@Override
                    	public Boolean call() throws Exception {
                			if(downloadService.exist(ServiceUrlLocator.getUpgradeFileUrl() + fileName))
                				return true;
                			else
                				return null;	
                        }});
            
			/*Part3: download file*/
            DownloadService downloader = new DownloadServiceImpl();
            downloader.download(ServiceUrlLocator.getUpgradeFileUrl() + fileName, temp, 1);
            
            // The upgrade entry is deleted only when the file name has at most three dots, e.g.
            // a.b.c.7z qualifies and a.b.c.d.7z does not; this happens before the download is
            // checked.
            if(StringUtils.countMatches(fileName, ".") <= 3) {
				//construct url to delete the upgrade entry
				urlBuilder = UriComponentsBuilder.fromUriString(maintainnenceServiceUrl).path("/upgrade")
						.queryParam("zipFileName", clientSoftwareVersion);
            	template.delete(urlBuilder.build().toUri()); 
            }
            
            //stop here if can't access file
			if(!temp.exists())
				return;
			
	        /*Part4: decompress package*/
			//extract upgrade package into update folder
			if(temp.length() > 1) { //deal with 0 byte file
				// Only files longer than one byte are extracted; a 0- or 1-byte file goes to the
				// else branch and is deleted.
				SevenZUtil.decompress(temp, updateFolder);
				//move to history folder
				File historyFile = new File(historyFolder.getAbsolutePath() + "/" + temp.getName());
				// A copy of the same name already in history is removed first, because
				// FileUtils.moveFile refuses an existing destination.
				if(historyFile.exists())
					historyFile.delete();
				FileUtils.moveFile(temp, historyFile);
			}else { //delete 0 byte file
				temp.delete();				
			}
			
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns true at the first non-history subdirectory of update, deleting directories ending in
	 * _DEL on the way; loose files are ignored, and _DEL directories listed after the first
	 * pending one stay. The folder is created if absent, so a fresh one gives false.
	 */
	@Override
	public boolean checkUpgrade() throws IOException {
		//specify update folder
		File updateFolder = new File("update");
		if(!updateFolder.exists())
				updateFolder.mkdirs();
		
		for (final File fileEntry : updateFolder.listFiles()) {
			if(!fileEntry.getName().equalsIgnoreCase("history") &&  fileEntry.isDirectory()) {
				if(fileEntry.getName().endsWith("_DEL"))
					FileUtils.deleteDirectory(fileEntry);
				else
					return true;
			}
        }
		
		return false;
	}

	@Override
	public void applyUpgrade() throws IOException {
		
		// Closing the URL class loader releases the JAR files it holds open so the copy below can
		// overwrite them; classes not yet loaded can no longer come through it afterwards.
		ClassLoader cl = getClass().getClassLoader();
		if (cl instanceof URLClassLoader)
			((URLClassLoader) cl).close();
    	
		File temp = new File("update");
		
		try {
			for (final File fileEntry : temp.listFiles()) {
				// Each child is copied by name into the working directory, e.g.
				// update/upd1/lib/a.jar becomes lib/a.jar; the upd directory is deleted only after
				// all its children are copied, and any failure ends the loop and is rethrown as
				// IOException.
				if (fileEntry.isDirectory() && fileEntry.getName().startsWith("upd")) {
					for(File f: fileEntry.listFiles())
						copyRecursively(f, new File(f.getName()));
					
					deleteRecursively(fileEntry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}
	
	/**
	 * Mirrors source onto destination, creating directories one level at a time as the recursion
	 * descends and replacing existing files.
	 */
	private void copyRecursively(File source, File destination) throws IOException {
	    if (source.isDirectory()) {
	       if (!destination.exists())
	          destination.mkdir();
	       
	       for (String child : source.list())
	          copyRecursively(new File(source, child), new File(destination, child));
	    } else {
	    	try {
	    		Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
	    	} catch (IOException e) {	    		
	    		// A failed copy of a file named controlsfx-* is ignored and the old file stays;
	    		// any other failure propagates and stops applyUpgrade.
	    		if(source.getName().startsWith("controlsfx-")) {
	    			//this is file in used
	    		} else
	    			throw e;
	    	}
	    }
	}

	/**
	 * Deletes depth-first: children first, then the directory only if it ended up empty; each
	 * removal is printed to standard output.
	 */
	private void deleteRecursively(File path) throws IOException {
		if (path.isDirectory()) {
			if (path.list().length == 0) {
				path.delete();
				System.out.println("Directory is deleted : " + path.getAbsolutePath());
		    }else {
				for (File f : path.listFiles())
					deleteRecursively(f);
						    
				if (path.list().length == 0) {
					path.delete();
					System.out.println("Directory is deleted : " + path.getAbsolutePath());
				}
			}
		} else {
			path.delete();
			System.out.println("File is deleted : " + path.getAbsolutePath());
		}
	}
	
	@Override
	public SoftwareVersion getSoftwareVersion() {
		// Falls back to 0.0.0 when version.properties is missing or unreadable, so downloadUpgrade
		// then treats any server version above it as an upgrade.
		SoftwareVersion version = new SoftwareVersion("0.0.0");
		
		try {
	
			Properties properties = new Properties();
	
		    try (FileInputStream fis = new FileInputStream("version.properties")) {
		        // Read the properties file
		        properties.load(fis);
		        
		        version = new SoftwareVersion(properties.getProperty("version"));
		    }
	    
	    } catch (IOException e) {
	    }
		
		return version;
	}
}
