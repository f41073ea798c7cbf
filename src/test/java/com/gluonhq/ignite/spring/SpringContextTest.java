/*
 * Checks that SpringContext fills @Inject fields by type and @Resource fields by bean name. It
 * does so on the root object it was built with and on another object passed later. The beans come
 * from a configuration class registered before injection.
 */
package com.gluonhq.ignite.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

class SpringContextTest {

    @Configuration
    static class TinyConfig {
        @Bean
        StringBuilder log() {
            return new StringBuilder("log");
        }

        @Bean(name = "first")
        String first() {
            return "first";
        }

        @Bean(name = "second")
        String second() {
            return "second";
        }
    }

    static class Root {
        @Inject
        StringBuilder log;

        @Resource(name = "second")
        String named;
    }

    private SpringContext context;

    @AfterEach
    void close() {
        context.modelContext.close();
    }

    @Test
    void injectMembersFillsInjectAndNamedResourceFieldsOfTheRootAndOfOtherObjects() {
        Root root = new Root();
        context = new SpringContext(root);
        context.registerModelConfigClass(TinyConfig.class);

        context.injectMembers();
        Root other = new Root();
        context.injectMembers(other);

        assertSame(context.modelContext.getBean(StringBuilder.class), root.log);
        assertEquals("second", root.named);
        assertSame(root.log, other.log);
        assertEquals("second", other.named);
    }
}
