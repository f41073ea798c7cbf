/*
 * Takes both its code and its message from the OBJECT_NOT_FOUND entry.
 */
package com.dravetro.service.exception;

public class ObjectNotFoundException extends AbstractException {
    public ObjectNotFoundException() {
        super(ExceptionCodeEnum.OBJECT_NOT_FOUND);
    }
}
