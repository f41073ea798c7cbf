/*
 * Builds a JavaFX component on the FX application thread and returns it to the calling thread,
 * which blocks until the component is ready. Subclasses supply buildComponent. getComponent queues
 * that call through Platform.runLater inside a UiHelperRunnable, polls the runnable every 10 ms,
 * and rethrows any build failure as ThreadUiComponentCreateException.
 */
package co.lorvelin.pos.ui.utils;

import co.lorvelin.pos.ui.service.UiHelperRunnable;

import javafx.application.Platform;

public abstract class ThreadUiComponentCreater<T> {

    public abstract T buildComponent() throws Exception;

    public T getComponent() throws ThreadUiComponentCreateException{

        UiHelperRunnable<T> runnable = new UiHelperRunnable<T>() {
            @Override
            public void run() {
                try {
                    T component = ThreadUiComponentCreater.this.buildComponent();
                    setReturnValue(component);
                } catch (Exception e) {
                    setException(e);
                    setReturnValue(null, false);
                }
            }
        };

        // runLater only queues the task, so the FX thread must be free while this thread polls; if
        // called from the FX thread itself, the loop below would block the very thread the task
        // needs.
        Platform.runLater(runnable);

        // Wait until the FX thread has finished building the component
        while (runnable.isSuccess() == null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before throwing, so the caller can still see the
                // interruption.
                Thread.currentThread().interrupt();
                throw new ThreadUiComponentCreateException("Interrupted while waiting for component", e);
            }
        }

        if (runnable.getException() == null){
            return runnable.getReturnValue();
        }else{
            throw new ThreadUiComponentCreateException(runnable.getException().getMessage(), runnable.getException());
        }

    }

    public static class ThreadUiComponentCreateException extends RuntimeException{
        public ThreadUiComponentCreateException(String msg, Throwable e) {
            super(msg, e);
        }
    }

}
