package co.lorvelin.pos.service;

/**
 * Takes text through setText and registers or removes BarcodeAnalyseComleteEvent listeners.
 */
public interface BarcodeProcessorService {

	public void setText(String text) ;

	public void addAnaylseCompleteListner(BarcodeAnalyseComleteEvent l) ;
	public void removeAnaylseCompleteListner(BarcodeAnalyseComleteEvent l) ; 
}
