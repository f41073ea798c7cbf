/*
 * Spring configuration that registers the peripheral beans: the primary and hospitality receipt
 * printer proxies, label printing and its spreadsheet generator, the port manager and the camera
 * service. The objects are built with plain constructors. Spring still fills their injected fields
 * and runs their PostConstruct methods because they are returned from Bean methods.
 */
package co.lorvelin.pos.peripheral;

import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterImpl;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterInterface;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterPrintImpl;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterPrintInterface;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterSpreadSheetGeneratImpl;
import co.lorvelin.pos.peripheral.labelprinter.LabelPrinterSpreadSheetGenerateInterface;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.LicenseService;

import com.lorvelin.pos.peripheral.cam.CamService;
import com.lorvelin.pos.peripheral.cam.CamServiceImpl;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration
public class PeripheralService {

	@Inject
	LicenseService licenseService;
	
	@Inject
	PosConfigService configManagerService;

	@Bean
	public ReceiptPrinterProxyInterface primaryReceiptPrinter()
			throws ReceiptPrinterProxyInterface.PrinterUnfoundException {
		return new ReceiptPrinterProxy(); // NOSONAR
	}

	@Bean
	public HospitalityReceiptPrinterProxy hospitalityReceiptPrinter()
			throws ReceiptPrinterProxyInterface.PrinterUnfoundException {
		return new HospitalityReceiptPrinterProxyImpl(); // NOSONAR
	}

	@Bean
	public LabelPrinterPrintInterface labelPrinterPrintInterface() {
		return new LabelPrinterPrintImpl(); // NOSONAR
	}

	@Bean
	public PortManagerService portManagerService() {
		return new PortManagerServiceImpl(); // NOSONAR
	}

	/**
	 * Lazy, so the site id is read from the license service when the bean is first needed rather
	 * than at context startup; the label printer and camera service are deferred the same way.
	 */
	@Bean
	@Lazy
	public LabelPrinterSpreadSheetGenerateInterface labelPrinterSpreadSheetGenerateInterface() {
		return new LabelPrinterSpreadSheetGeneratImpl(licenseService.getPosSiteId()); // NOSONAR
	}

	@Bean
	@Lazy
	public LabelPrinterInterface labelPrinter() {
		return new LabelPrinterImpl(licenseService.getPosSiteId()); // NOSONAR
	}

	@Bean
	@Lazy
	public CamService camService() {
		return new CamServiceImpl(); // NOSONAR
	}
}
