/*
 * Checked exception that carries only a message.
 */
package co.lorvelin.pos.service.dao;

public class ObjectInUseException extends Exception {

    public ObjectInUseException(String message) {
        super(message);
    }
}
