package com.dravetro.service.exception;

/**
 * Error codes the services report; the code travels in the error message.
 */
public enum ExceptionCodeEnum {

    OBJECT_NOT_FOUND(404, "Object not found"),
    NO_ALLOWANCE(402, "No allowance left");

    private final Integer code;
    private final String message;

    ExceptionCodeEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
