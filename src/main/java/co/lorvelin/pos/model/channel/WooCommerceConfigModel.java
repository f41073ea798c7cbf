package co.lorvelin.pos.model.channel;

/**
 * A WooCommerce channel has only the inherited url and license allocation settings.
 */
public class WooCommerceConfigModel extends AbstractChannelConfigModel {

}
