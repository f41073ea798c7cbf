/*
 * A JAXB-mapped record of a channel's code, name, license key and format folder, held in public
 * fields bound to the named XML elements.
 */
package co.lorvelin.pos.model.channel;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ChannelLisenseModel")
public class ChannelLisenseModel {
	
	@XmlElement(name = "Code")
	public String channelCode;
	
	@XmlElement(name = "Name")
	public String channelName;
	
	@XmlElement(name = "LicenseKey")
	public String licenseKey;
	
	@XmlElement(name = "FormatFolderName")
	public String formatFolderName;
	
}
