package co.lorvelin.pos.ui.service;

/**
 * Warns about products whose expiry warning period has been reached.
 */
public interface ProductExpMonitorService {

    void checkProductExpire();
}
