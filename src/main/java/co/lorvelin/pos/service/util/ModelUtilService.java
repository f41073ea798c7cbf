/*
 * Spring configuration that registers shared infrastructure beans: the processor for common
 * annotations such as injection and lifecycle callbacks, two resource-bundle message sources and
 * the JSON serializer.
 */
package co.lorvelin.pos.service.util;

import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.service.utils.JacksonJsonSerializerImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.CommonAnnotationBeanPostProcessor;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;

@Configuration
public class ModelUtilService {
    @Bean
    public CommonAnnotationBeanPostProcessor commonAnnotationBeanPostProcessor() {

        return new CommonAnnotationBeanPostProcessor();
    }

    @Bean
    public ResourceBundleMessageSource i18NMessageSource() {
        ResourceBundleMessageSource i18N = new ResourceBundleMessageSource();
        // A classpath basename without locale suffix or extension; a bundle for each requested
        // locale is looked up beside it.
        i18N.setBasenames("co/lorvelin/pos/service/i18n/i18n");
        return i18N;
    }
    
    @Bean
    public ResourceBundleMessageSource i18NImportHeaderMessageSource() {
        ResourceBundleMessageSource i18N = new ResourceBundleMessageSource();
        // Import header labels come from this separate bundle, not the general message bundle.
        i18N.setBasenames("co/smartretail/pos/service/i18n/i18nImportHeader");
        return i18N;
    }

	/**
	 * Registered under an explicit name so injection points can select this bean by name.
	 */
	@Bean(name = "jacksonJsonSerializer")
	JacksonJsonSerializer jsonSerializer() {
		return new JacksonJsonSerializerImpl();
	}
}
