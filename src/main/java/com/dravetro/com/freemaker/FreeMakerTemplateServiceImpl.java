/*
 * Renders FreeMarker templates to strings and scans template text for ${...} placeholders. process
 * creates one Configuration per parent directory on first use and caches it, then loads the
 * template by file name relative to that directory. isContainsToken reads the whole file as UTF-8
 * and runs a regex search.
 */
package com.dravetro.com.freemaker;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class FreeMakerTemplateServiceImpl implements FreeMakerTemplateService {
    // One FreeMarker configuration per template directory
    private HashMap<File, Configuration> configurationCache = new HashMap<>();
    /**
     * [\w\W] matches any character, so the pattern runs greedily from a ${ to any later }, even
     * across lines: "${a}" and "${}}" match, but "${}" does not.
     */
    private final static Pattern REGEX_PATTERN_FIND_PARAMETER = Pattern.compile("\\$\\{[\\w\\W.]+\\}");

    @Override
    public String process(Map<String, Object> map, File templateName) throws IOException, TemplateException {

        if (!configurationCache.containsKey(templateName.getParentFile())) {
            Configuration configuration = new Configuration(Configuration.VERSION_2_3_29);
            configuration.setDirectoryForTemplateLoading(templateName.getParentFile());
            configurationCache.put(templateName.getParentFile(), configuration);
        }

        // Lookup by bare name works only because the cached configuration loads from this file's
        // parent directory.
        Template template = configurationCache.get(templateName.getParentFile()).getTemplate(templateName.getName());
        try (final StringWriter out = new StringWriter()) {
            template.process(map, out);
            return out.getBuffer().toString();
        }
    }

    @Override
    public boolean isContainsToken(File templateFile) throws IOException {
        String text = FileUtils.readFileToString(templateFile, "UTF8");
        Matcher matcher = REGEX_PATTERN_FIND_PARAMETER.matcher(text);
        return matcher.find();
    }
}
