/*
 * Runnable base that carries a result, a success flag and an exception out of run(); the subclass
 * records its outcome through the setters and the caller reads the getters once it has run.
 * success is a Boolean, so it stays null until a return value is set.
 */
package co.lorvelin.pos.ui.service;

public abstract class UiHelperRunnable<T> implements Runnable {

    private T returnValue;
    private Boolean success;
    private Exception exception;

    /**
     * Sets the return value and marks it as successful.
     * @see #setReturnValue(Object, boolean)
     * @param returnValue
     */
    public void setReturnValue(T returnValue) {
        // The one-argument form marks the result as successful.
        setReturnValue(returnValue, true);
    }

    public void setReturnValue(T returnValue, boolean success) {
        this.returnValue = returnValue;
        this.success = success;
    }

    public T getReturnValue() {
        return returnValue;
    }

    public Boolean isSuccess() {
        return success;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Recording an exception does not change the success flag; callers read the two separately.
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

}
