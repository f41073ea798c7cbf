/*
 * Posts payment and refund requests to the gateway through a Spring RestTemplate that
 * postConstruct builds once over a pooled Apache HttpClient. submitTransaction picks the pay or
 * refund path from the entity's class, expands {dbName}, optionally adds the test flag, and calls
 * postForEntity inside a Retryer. Non-2xx responses go to the inner error handler, which uses the
 * injected serializer to turn the body into a PaymentProcessException. submitTransaction rethrows
 * that exception, or wraps any other failure's message in a new one.
 */
package com.lorvelin.pos.paymentgateway.online;

import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.service.paymentgateway.entity.AbstractPaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.PaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.PaymentResponseEntity;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.retryer.Retryer;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.dravetro.service.paymentgateway.exception.PaymentProcessException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class OnlinePaymentServiceImpl implements OnlinePaymentService {

	boolean isTest = false;

	JacksonJsonProvider jacksonJsonProvider = new JacksonJsonProvider();
	private static final Logger LOGGER = LogManager
			.getLogger(OnlinePaymentServiceImpl.class);

	/**
	 * Null until postConstruct runs, so submitTransaction needs container initialisation first.
	 */
	RestTemplate template;

	/**
	 * Used by the inner error handler to rebuild PaymentProcessException from an error body.
	 */
	@Autowired
	JacksonJsonSerializer jacksonJsonSerializer;

	/**
	 * Installing the custom handler makes 4xx and 5xx responses throw PaymentProcessException out
	 * of postForEntity.
	 */
	@PostConstruct
	private void postConstruct() {
		template = new RestTemplate(httpComponentsClientHttpRequestFactory());
		PaymentGatewayRestErrorHandler handler = new PaymentGatewayRestErrorHandler();
		template.setErrorHandler(handler);
	}

	@Override
	public PaymentResponseEntity submitTransaction(
			final String dbName, final AbstractPaymentRequestEntity requestEntity)
			throws PaymentProcessException {
		
		// Timing is collected only when debug logging is on; otherwise startTime stays null and
		// both log blocks are skipped.
		Date startTime = null;
		if (LOGGER.isDebugEnabled()) {
			startTime = new Date();
		}
		if (startTime != null) {
			LOGGER.debug((new Date().getTime() - startTime.getTime())
					+ " mili sec to get client");
			startTime = new Date();
		}
		String path = "/paymentgateway/";
		// Any entity that is not a PaymentRequestEntity is sent to /paymentgateway/refund.
		if (requestEntity instanceof PaymentRequestEntity) {
			path += "pay";
		} else {
			path += "refund";
		}
		// The {dbName} placeholder survives into the builder and is expanded later by
		// build(uriParams).
		String serviceBaseUrl = ServiceUrlLocator.atServiceHost(OnlinePaymentService.ONLINE_PAYMENT_LIVE_SERVICE_URL);

		final Map<String, String> uriParams = new HashMap<>();
		uriParams.put("dbName", dbName);
		UriComponentsBuilder builder = UriComponentsBuilder
				.fromUriString(serviceBaseUrl).path(path);
		if (isTest) {
			builder = builder.queryParam("test", isTest);
		}
		// The anonymous Callable can only capture an effectively final variable.
		final UriComponentsBuilder builderFinal = builder;

		try {
			// The Retryer is set with a value of 10, a millisecond interval unit and 10 retries,
			// and retries only on ResourceAccessException and the SocketTimeoutException class
			// name. These retries stack on the HttpClient's own retries of up to 3.
			Retryer<ResponseEntity<PaymentResponseEntity>> retryer = new Retryer<ResponseEntity<PaymentResponseEntity>>(
					10).setIntervalUnit(Retryer.INTERVAL.MILISECOND)
					.setNumberOfRetry(10)
					.retryIfExceptionOfType(ResourceAccessException.class, SocketTimeoutException.class.getName());
			ResponseEntity<PaymentResponseEntity> paymentResponseEntity = retryer
					.call(new Callable<ResponseEntity<PaymentResponseEntity>>() {
						@Override
						public ResponseEntity<PaymentResponseEntity> call()
								throws Exception {
							// The URI is rebuilt on every attempt, and requestEntity is serialised
							// as the POST body.
							return template.postForEntity(
									builderFinal.build(uriParams),
									requestEntity, PaymentResponseEntity.class);
						}
					});
			if (startTime != null) {
				LOGGER.debug((new Date().getTime() - startTime.getTime())
						+ " mili sec to get response");
				startTime = new Date();
			}

			// The result can be null when the response carries no body.
			return paymentResponseEntity.getBody();

		} catch (Exception e) {
			// A PaymentProcessException raised by the error handler passes through unchanged.
			if (e instanceof PaymentProcessException) {
				throw (PaymentProcessException) e;
			}
			// For other exceptions only the message survives; the cause and its type are dropped.
			throw new PaymentProcessException(e.getMessage());
		}
	}

	/**
	 * The pool keeps connections for at most 10 seconds, with 100 in total and 20 per host.
	 */
	private HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory() {
		final PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
				10, TimeUnit.SECONDS);
		connectionManager.setMaxTotal(100);
		connectionManager.setDefaultMaxPerRoute(20);

		// With requestSentRetryEnabled set to true, a request that was already sent, including
		// this POST, can be resent up to 3 times on an IOException.
		final HttpClient httpClient = HttpClientBuilder.create()
				.setConnectionManager(connectionManager)
				.setRetryHandler(new DefaultHttpRequestRetryHandler(3, true))
				.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy())
				.build();

		final HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(
				httpClient);
		// Each attempt waits 5 s to connect, 30 s for data and 1 s to lease a pooled connection.
		requestFactory.setConnectTimeout(5000);
		requestFactory.setReadTimeout(30000);
		requestFactory.setConnectionRequestTimeout(1000);
		return requestFactory;
	}

	/**
	 * This is an inner class rather than a static one, so it can reach the outer
	 * jacksonJsonSerializer.
	 */
	public class PaymentGatewayRestErrorHandler extends
			DefaultResponseErrorHandler {
		private Logger LOGGER = LogManager
				.getLogger(PaymentGatewayRestErrorHandler.class);

		@Override
		public void handleError(ClientHttpResponse response) throws IOException {

			// A 2xx status is handed back to the default handling.
			boolean statusCode = response.getStatusCode().is2xxSuccessful();
			if (statusCode) {
				super.handleError(response);
				return;
			}

			String json = null;
			try {
				// Without a charset argument, IOUtils decodes the body with the platform default
				// charset.
				json = IOUtils.toString(response.getBody());
				PaymentProcessException ex = null;
				if (StringUtils.isNotBlank(json)) {
					json = json.replace("[SOUNDWAVE_PARSER_FAIL]", "");
					// Only bodies naming the exception class are deserialised; for example, the
					// body "Card declined" becomes new PaymentProcessException("Card declined")
					// with the record flag set to false.
					if (json.contains("PaymentProcessException")) {
						ex = (PaymentProcessException) jacksonJsonSerializer
								.deserialize(PaymentProcessException.class,
										json);
					}
					if (ex == null) {
						ex = new PaymentProcessException(json);
					}
					// When the body does not set it, generating a failed-transaction record
					// defaults to false.
					if (ex.getGenerateFailedTransactionPaymentRecord() == null) {
						ex.setGenerateFailedTransactionPaymentRecord(false);
					}
				}
				// a blank body leaves ex unset: the status text becomes the message
				throw ex != null ? ex : new PaymentProcessException(response.getStatusText());
			} catch (IOException | SecurityException
					| IllegalArgumentException e) {
				// A failure to read or deserialise the body is logged with the raw JSON and still
				// reaches the caller as a PaymentProcessException.
				LOGGER.error("Failed to parse exceptioin due to {}\njson {}",
						e.getMessage(), json);
				throw new PaymentProcessException(e.getMessage());
			}

		}

	}

	/**
	 * The flag is read on every submitTransaction call, so a change affects later requests.
	 */
	@Override
	public void setTestMode(boolean isTest) {
		this.isTest = isTest;
	}

}
