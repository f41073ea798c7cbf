/*
 * Starts a test company's Spring context, fetches every mapper registered with MyBatis as a bean,
 * and lists each declared non-default mapper method that has no mapped statement under the
 * mapper's full name plus the method name. The test expects 59 mappers and an empty list.
 */
package co.lorvelin.pos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.lorvelin.pos.persistence.dao.utils.TestCompany;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/** The model context the program builds at start, on a company database the program made. */
class SpringConfigTest {

    @Test
    void modelContextStartsWithEveryMapperMethodBound() throws Exception {
        try (TestCompany company = new TestCompany("context")) {
            ApplicationContext context = company.context();
            Configuration configuration = context.getBean(SqlSessionFactory.class).getConfiguration();
            List<String> unbound = new ArrayList<>();
            int mappers = 0;
            for (Class<?> mapper : configuration.getMapperRegistry().getMappers()) {
                // The bean itself is unused; asking for it makes the test fail if any registered
                // mapper cannot be created by the context.
                context.getBean(mapper);
                mappers++;
                for (Method method : mapper.getDeclaredMethods()) {
                    // Default methods have bodies in the interface, so they are not expected to
                    // have statements of their own.
                    if (!method.isDefault() && !configuration.hasStatement(mapper.getName() + "." + method.getName())) {
                        unbound.add(mapper.getSimpleName() + "." + method.getName());
                    }
                }
            }
            assertEquals(59, mappers);
            // Comparing whole lists makes a failure message name every unbound method at once, not
            // only the first one found.
            assertEquals(Collections.emptyList(), unbound);
        }
    }
}
