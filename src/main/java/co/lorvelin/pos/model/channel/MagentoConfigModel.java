package co.lorvelin.pos.model.channel;

/**
 * A Magento channel has only the inherited url and license allocation settings.
 */
public class MagentoConfigModel extends AbstractChannelConfigModel {

}
