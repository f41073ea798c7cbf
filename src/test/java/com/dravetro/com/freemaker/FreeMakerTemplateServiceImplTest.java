/*
 * Checks FreeMakerTemplateServiceImpl on a template file written to a temporary directory. A file
 * with a ${...} expression is detected as containing a token and is rendered from the model. A
 * file whose dollar sign and braces do not form such an expression is reported as having no token
 * and comes back unchanged.
 */
package com.dravetro.com.freemaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreeMakerTemplateServiceImplTest {

    @Test
    void marketingTemplateGreetsTheCustomerByName(@TempDir Path dir) throws Exception {
        File template = dir.resolve("index.htm").toFile();
        // The image path is plain text and must pass through rendering untouched.
        Files.write(template.toPath(), "<p>Dear ${customer.name},</p><img src=\"images/logo.png\">".getBytes(StandardCharsets.UTF_8));
        FreeMakerTemplateServiceImpl service = new FreeMakerTemplateServiceImpl();
        Customer customer = new Customer();
        customer.setName("Ann");
        Map<String, Object> model = new HashMap<>();
        // The template reads customer.name, so the object is stored under the key "customer".
        model.put("customer", customer);

        assertTrue(service.isContainsToken(template));
        assertEquals("<p>Dear Ann,</p><img src=\"images/logo.png\">", service.process(model, template));
    }

    @Test
    void templateWithoutTokensIsSentAsItIs(@TempDir Path dir) throws Exception {
        File template = dir.resolve("index.htm").toFile();
        // "$5" and "{today}" look like markup but are not a ${...} expression.
        Files.write(template.toPath(), "<p>Sale $5 {today}</p>".getBytes(StandardCharsets.UTF_8));
        FreeMakerTemplateServiceImpl service = new FreeMakerTemplateServiceImpl();

        assertFalse(service.isContainsToken(template));
        assertEquals("<p>Sale $5 {today}</p>", service.process(new HashMap<>(), template));
    }
}
