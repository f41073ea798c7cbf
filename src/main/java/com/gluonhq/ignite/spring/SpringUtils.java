package com.gluonhq.ignite.spring;

import org.springframework.context.ApplicationContext;

final class SpringUtils {

    private SpringUtils() {
    }

    /**
     * Creates an instance of type with its members injected from the context.
     */
    static Object getInstance(ApplicationContext context, Class<?> type) {
        return context.getAutowireCapableBeanFactory().createBean(type);
    }
}
