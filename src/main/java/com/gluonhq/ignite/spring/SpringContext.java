package com.gluonhq.ignite.spring;

import co.lorvelin.pos.ui.UiSpringConfig;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Two Spring contexts: the model context from the model configuration, and the UI context, a
 * child of it, built from a scanned package plus FXModule and UiSpringConfig.
 */
public class SpringContext {

    public ConfigurableApplicationContext modelContext;
    public ConfigurableApplicationContext appContext;

    private final Object root;

    public SpringContext(Object root) {
        this.root = root;
    }

    public void registerModelConfigClass(Class<?> configClass) {
        modelContext = new AnnotationConfigApplicationContext(configClass);
    }

    /**
     * appContext is set before refresh, because beans built during refresh call injectMembers.
     */
    public void registerUiConfigClass(String basePackage) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.setParent(modelContext);
        context.register(FXModule.class, UiSpringConfig.class);
        context.scan(basePackage);
        appContext = context;
        context.refresh();
    }

    public void injectMembers() {
        injectMembers(root);
    }

    /**
     * Fills the @Inject, @Autowired and @Resource fields of an object Spring did not create.
     * @PostConstruct methods are not called.
     */
    public void injectMembers(Object instance) {
        ConfigurableApplicationContext context = appContext != null ? appContext : modelContext;
        context.getAutowireCapableBeanFactory().autowireBean(instance);
    }
}
