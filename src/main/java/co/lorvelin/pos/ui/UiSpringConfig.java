/*
 * Registers the UI layer's services, controllers and attribute editors as Spring beans and turns
 * on scheduled-task processing for the context. Lazy beans are built on first request rather than
 * at startup.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.ui.bo.stocktree.stockedit.AdditionalStockInfoController;
import co.lorvelin.pos.ui.control.TransactionLineAttributeController;
import co.lorvelin.pos.ui.control.TransactionLineAttributeEditor;
import co.lorvelin.pos.ui.service.LicenseValidationService;
import co.lorvelin.pos.ui.service.LicenseValidationServiceImpl;
import co.lorvelin.pos.ui.service.ProductExpMonitorService;
import co.lorvelin.pos.ui.service.ProductExpMonitorServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration("UiSpringConfig")
@EnableScheduling
public class UiSpringConfig {
	/**
	 * With no name given, the bean takes the method name, LicenseValidationService, capital first
	 * letter included.
	 */
	@Bean
	public LicenseValidationService LicenseValidationService() {
		LicenseValidationService LicenseValidationService = new LicenseValidationServiceImpl();
		return LicenseValidationService;
	}
	
	@Bean
	public AdditionalStockInfoController additionalStockInfoController() {
		return new AdditionalStockInfoController();
	}
	
	/**
	 * The bean name comes from the method name, ExpMonitorService.
	 */
	@Bean
	public ProductExpMonitorService ExpMonitorService() {
		return new ProductExpMonitorServiceImpl();
	}
	
	/**
	 * Two beans share this type, so an injection point asking for the type alone finds two
	 * candidates and must select one by name.
	 */
	@Bean(name = "TillTransactionLineAttributeEditor")
	@Lazy
	public TransactionLineAttributeEditor transactionLineAttributeEditor() {
		return new TransactionLineAttributeEditor();
	}
	
	/**
	 * A separate singleton from the Till editor, though built the same way.
	 */
	@Bean(name = "BoTransactionLineAttributeEditor")
	@Lazy
	public TransactionLineAttributeEditor boTransactionLineAttributeEditor() {
		return new TransactionLineAttributeEditor();
	}

	/**
	 * Prototype scope gives every lookup a new controller, created only when requested.
	 */
	@Bean
	@Lazy
	@Scope("prototype")
	public TransactionLineAttributeController transactionLineAttributeController() {
		return new TransactionLineAttributeController();
	}
}
