/*
 * Contract for rendering a FreeMarker template file against a data model, and for detecting
 * placeholder tokens in a file.
 */
package com.dravetro.com.freemaker;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public interface FreeMakerTemplateService {

    public String process(Map<String, Object> dataModel, File templateFile) throws IOException, TemplateException;

    public boolean isContainsToken(File templateFile) throws IOException;

}
