/*
 * Parses the program's MyBatis configuration and finds every file ending in Mapper.xml under the
 * mapper package in every classpath root. It registers the interface of the same name for each,
 * then lists each non-default interface method with no statement of the matching id. A pass needs
 * that list empty and exactly 59 mappers, so adding or removing a mapper, or a scan that finds
 * nothing, fails the test.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

import org.apache.ibatis.builder.xml.XMLConfigBuilder;
import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.Test;

/** Loads every mapper interface with its XML the way SqlSessionFactoryBean does, without a database. */
class MapperXmlBindingTest {

    private static final String PACKAGE = "co/lorvelin/pos/persistence/mybatis/mapper";

    @Test
    void everyMapperMethodHasAMappedStatement() throws Exception {
        Configuration configuration;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("mybatis-configuration.xml")) {
            configuration = new XMLConfigBuilder(in).parse();
        }
        TreeSet<String> mapperNames = new TreeSet<>();
        Enumeration<URL> dirs = getClass().getClassLoader().getResources(PACKAGE);
        for (URL dir : Collections.list(dirs)) {
            // File(dir.toURI()) needs a directory URL on the file system; list returns null for a
            // path that is not a directory, and the empty array below covers that case.
            String[] xmls = new File(dir.toURI()).list((d, name) -> name.endsWith("Mapper.xml"));
            for (String xml : xmls == null ? new String[0] : xmls) {
                // Strips ".xml", so StaffMapper.xml gives StaffMapper; the TreeSet keeps one entry
                // when a name appears in more than one classpath root.
                mapperNames.add(xml.substring(0, xml.length() - ".xml".length()));
            }
        }
        List<Class<?>> mappers = new ArrayList<>();
        for (String name : mapperNames) {
            Class<?> mapper = Class.forName(PACKAGE.replace('/', '.') + "." + name);
            configuration.addMapper(mapper);
            mappers.add(mapper);
        }
        configuration.getMappedStatementNames(); // resolves the statements and result maps left incomplete

        List<String> unbound = new ArrayList<>();
        for (Class<?> mapper : mappers) {
            for (Method method : mapper.getDeclaredMethods()) {
                // Default methods are skipped because they run as plain code. Ids use only the
                // method name, so overloads share one statement.
                if (!method.isDefault() && !configuration.hasStatement(mapper.getName() + "." + method.getName())) {
                    unbound.add(mapper.getSimpleName() + "." + method.getName());
                }
            }
        }
        assertEquals(59, mappers.size());
        assertEquals(Collections.emptyList(), unbound);
    }
}
