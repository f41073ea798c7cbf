/*
 * Spring configuration that hands out FXMLLoader instances. Their controllers are obtained through
 * SpringUtils from the application context that Spring injects via setApplicationContext.
 */
package com.gluonhq.ignite.spring;

import javafx.fxml.FXMLLoader;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
class FXModule implements ApplicationContextAware {

    private ApplicationContext appContext;

    @Override 
    public void setApplicationContext(ApplicationContext ac) throws BeansException {
        appContext = ac;
    }

    /**
     * Each injection point in the context receives its own loader.
     */
    @Bean @Scope("prototype")
    public FXMLLoader provideFxmlLoader() {
        FXMLLoader loader = new FXMLLoader();
        // The factory reads appContext only when FXML asks for a controller, so the context must
        // already be set by then.
        loader.setControllerFactory(type -> SpringUtils.getInstance(appContext, type));
        return loader;
    }    
}
