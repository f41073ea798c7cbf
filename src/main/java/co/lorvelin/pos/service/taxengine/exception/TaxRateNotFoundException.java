/*
 * Engine exception the calculator throws when no tax rate is found; it carries no message or
 * cause.
 */
package co.lorvelin.pos.service.taxengine.exception;

public class TaxRateNotFoundException extends TaxEngineException {

}
