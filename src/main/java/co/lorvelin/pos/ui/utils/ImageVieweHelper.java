/*
 * Shows image-server thumbnails in JavaFX ImageViews through a disk cache under cache/images.
 * getThumbnailImage is the one fetch path: it downloads into a temporary file, renames it to the
 * cache name and decodes the cached file. The other methods turn its result into bytes or an FX
 * image. setThumbnailImage decodes on the calling thread when the file is cached. Otherwise it
 * fetches on a new thread and passes the image to the FX thread with Platform.runLater.
 */
package co.lorvelin.pos.ui.utils;

import co.lorvelin.pos.service.ServiceUrlLocator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

public class ImageVieweHelper {
	/**
	 * The decoded image is re-encoded as JPEG, rather than the cached file's bytes being returned
	 * as they are.
	 */
	public static byte[] getThumbnailByteArray(String hostDbName, long blobStorageId) throws IOException{
		BufferedImage thumbnail = ImageVieweHelper.getThumbnailImage(hostDbName, blobStorageId);
		try(ByteArrayOutputStream baos=new ByteArrayOutputStream()){
		    ImageIO.write(thumbnail, "jpg", baos);
		    return baos.toByteArray();
		} 
	}
	
	
	public static void setImage(BufferedImage bufferedImage, ImageView imageView){
    	Image image = SwingFXUtils.toFXImage(bufferedImage, null);
    	imageView.setImage(image);
	}
	
	public static void setImage(byte[] bytes, ImageView imageView) throws IOException{
		try(ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes)){
			ImageVieweHelper.setImage(ImageIO.read(inputStream), imageView);
		}
	}

    public static void setThumbnailImage(String hostDbName, long blobStorageId, ImageView imageView) throws IOException{
    	// A cached file is read on the calling thread; only a download is moved to another thread.
    	if(isThumbnailExist(blobStorageId)){
    		setImage(getThumbnailImage(hostDbName, blobStorageId), imageView);
        }else{
        	// download in the background, then update the view on the FX thread
        	new Thread(() -> {
        		try {
					final BufferedImage image = getThumbnailImage(hostDbName, blobStorageId);
					Platform.runLater(() ->{
						setImage(image, imageView);
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}).start();
        }
    }
    
    
    public static BufferedImage getThumbnailImage(String hostDbName, long blobStorageId) throws IOException{
    	final String EXTENSION = "jpg";
    	// The cache name uses only the storage id, not hostDbName, so each id maps to one file
    	// whatever the host.
    	File file = new File("cache/images/"+blobStorageId +"_thumbnail."+ EXTENSION);
        if(!file.exists()){
        	String url = ServiceUrlLocator.BASE_IMAGE_SERVER_DOMAIN + hostDbName + '/'+blobStorageId+"_thumbnail."+ EXTENSION;
        	FileUtils.forceMkdir(file.getParentFile());
        	// The download goes into a temporary file in the same folder, so the cache name only
        	// appears after a complete copy. If the rename fails, the finally block deletes the
        	// temporary file and the method returns null.
        	File tmp = File.createTempFile(blobStorageId + "_thumbnail", ".tmp", file.getParentFile());
        	try{
        		FileUtils.copyURLToFile(
        				new URL(url), 
        				tmp);	
        		tmp.renameTo(file);
        	}finally{
        		FileUtils.deleteQuietly(tmp);
        	}
        }
       
        if(file.exists()){
        	return ImageIO.read(file);
        }else{
        	return null;
        }
    }
    
    private static boolean isThumbnailExist(long blobStorageId){
    	final String EXTENSION = "jpg";
    	File file = new File("cache/images/"+blobStorageId +"_thumbnail."+ EXTENSION);
        return file.exists();
    }

    
}
