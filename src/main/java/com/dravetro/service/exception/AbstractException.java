/*
 * Unchecked exception tied to an ExceptionCodeEnum entry; the one-argument constructor takes its
 * message from that entry, and getCode returns the entry's number.
 */
package com.dravetro.service.exception;

public class AbstractException extends RuntimeException{
    ExceptionCodeEnum code;

    protected AbstractException(ExceptionCodeEnum code) {
        this(code, code.getMessage());
    }

    protected AbstractException(ExceptionCodeEnum code, String msg) {
        super(msg);
        this.code = code;
    }

    public Integer getCode() {
        return this.code.getCode();
    }
}
