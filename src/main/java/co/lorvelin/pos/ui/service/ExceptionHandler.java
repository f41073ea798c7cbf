package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.ui.BeanCreateExceptionHandler;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.aop.ThrowsAdvice;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.ApplicationContext;

/**
 * Throws advice that hands a bean creation failure to BeanCreateExceptionHandler, which logs it
 * and shows the generic error dialog.
 */
public class ExceptionHandler implements ThrowsAdvice {

    private final BeanCreateExceptionHandler beanCreateExceptionHandler = new BeanCreateExceptionHandler();

    @Inject
    private ApplicationContext applicationContext;

    @PostConstruct
    private void injectHandler() {
        applicationContext.getAutowireCapableBeanFactory().autowireBean(beanCreateExceptionHandler);
    }

    public void afterThrowing(BeanCreationException e) {
        beanCreateExceptionHandler.handleConflict(e);
    }
}
