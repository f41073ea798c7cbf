/*
 * Obtains OAuth2 bearer tokens, caches one per token-server base URL, and wraps the access token
 * in an Authorization header. getToken requests a password grant on first use. After that, it
 * exchanges the refresh token once the cached token nears expiry. createHeaders supplies the
 * client's Basic credentials for both requests. Errors come back through the shared
 * RestErrorHandler rather than as thrown exceptions, so each request clears the handler first and
 * checks it afterwards.
 */
package com.dravetro.service.utils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.impl.client.HttpClientBuilder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class ApiTokenServiceImpl implements ApiTokenService {
	RestTemplate template;
	RestErrorHandler handler;
	
	/**
	 * Keyed by the caller's oauthTokenUrl and holds the last token received from that server;
	 * entries here and in refreshTimeMap are added and removed together.
	 */
	private HashMap<String, Token> tokenMap = new HashMap<String, Token>();
	/**
	 * Time each cached token was stored; the expiry check counts seconds from it.
	 */
	private HashMap<String, Date> refreshTimeMap = new HashMap<String, Date>();

	/**
	 * Builds the template on Apache HttpClient and installs the error handler; getToken uses both,
	 * so it works only after this hook has run.
	 */
	@PostConstruct
	public void postConstruct(){
		HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory(
				HttpClientBuilder.create().build()); 
		
		template = new RestTemplate(clientHttpRequestFactory);
		
		handler = new RestErrorHandler(); 
		template.setErrorHandler(handler);
	}

	@Override
	public HttpHeaders getAuthenticationHeader(String oauthTokenUrl, ServiceType serviceType) throws Exception {
		HttpHeaders headers = new HttpHeaders();
		
		// getToken may make a network request or throw, and the header is built only once a token
		// string comes back.
		headers.set("Authorization", "Bearer " + getToken(oauthTokenUrl, serviceType));
		
		return headers;
	}
	
	/**
	 * Returns the cached access token, fetching or refreshing it first when needed. For example,
	 * with expiresIn 3600 a token is reused for 3540 seconds after it was stored and then
	 * refreshed. With expiresIn below 60 the threshold is negative, so every call refreshes.
	 */
	private String getToken(String oauthTokenUrl, ServiceType serviceType) throws Exception {
		
		if (!tokenMap.containsKey(oauthTokenUrl)){
			// The token endpoint is the path /oauth/token appended to the given base URL.
			UriComponentsBuilder builder1 = UriComponentsBuilder.fromUriString(oauthTokenUrl).path("/oauth/token");
			
			System.out.println(builder1.build().toUriString());
			
			HttpHeaders headers = createHeaders(serviceType);
			// The grant parameters go in the body as URL-encoded form fields.
			headers.add("Content-Type", "application/x-www-form-urlencoded");
			
			MultiValueMap<String, String> params= new LinkedMultiValueMap<String, String>();
			params.add("username", serviceType.user);
			params.add("password", serviceType.pw);
			// Password grant: the service user's own credentials go in the form, while the client
			// credentials travel in the Basic header.
			params.add("grant_type", "password");
			HttpEntity<MultiValueMap<String,String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, headers); 
			
			// Clears any error left over from an earlier request, so only this call's failure is
			// seen.
			handler.clearException();
			ResponseEntity<Token> userEntity = template.postForEntity(builder1.build().toUriString(), requestEntity, Token.class);
			
			// A recorded error is thrown here before anything is cached, so the next call tries
			// again.
			if (handler.getException() != null){ throw handler.getException(); }
			if (userEntity.getBody() == null){ throw new Exception("No token in the answer of " + builder1.build().toUriString()); }
			
			tokenMap.put(oauthTokenUrl, userEntity.getBody());
			refreshTimeMap.put(oauthTokenUrl, new Date());
		}

		// Seconds are counted from refreshTimeMap, which is written alongside every cache write.
		Token token = tokenMap.get(oauthTokenUrl);
		if (token != null){
			//refresh as needed
			int secSinceRefresh = (int)((new Date().getTime() - refreshTimeMap.get(oauthTokenUrl).getTime()) / 1000);
			
			//refresh when the token expires within the next 60 seconds
			if (secSinceRefresh > (token.expiresIn - 60) ) {
				//refresh the token
				
				UriComponentsBuilder builder1 = UriComponentsBuilder.fromUriString(oauthTokenUrl).path("/oauth/token");
				
				HttpHeaders headers = createHeaders(serviceType);
				headers.add("Content-Type", "application/x-www-form-urlencoded");
				
				MultiValueMap<String, String> params= new LinkedMultiValueMap<String, String>();
				// Only the refresh token and grant type are sent; the Basic header still
				// identifies the client.
				params.add("refresh_token", token.refreshToken);

				params.add("grant_type", "refresh_token");
				HttpEntity<MultiValueMap<String,String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, headers); 
				
				handler.clearException();
				ResponseEntity<Token> userEntity = template.postForEntity(builder1.build().toUriString(), requestEntity, Token.class);
				
				// A failed refresh drops both entries, so the next call falls back to a fresh
				// password grant instead of retrying the same refresh token.
				if (handler.getException() != null || userEntity.getBody() == null){
					tokenMap.remove(oauthTokenUrl);
					refreshTimeMap.remove(oauthTokenUrl);
					throw handler.getException() != null ? handler.getException() : new Exception("No token in the answer of " + builder1.build().toUriString());
				}
				token = userEntity.getBody();
				
				// Resetting the time restarts the expiry window for the new token's expiresIn.
				refreshTimeMap.put(oauthTokenUrl, new Date());
				tokenMap.put(oauthTokenUrl, userEntity.getBody());
				token = tokenMap.get(oauthTokenUrl);
			}
		}
		
		return token.accessToken;
	}
	
	/**
	 * Builds HTTP Basic auth from the client id and secret joined by a colon, encoded as US-ASCII
	 * and then Base64; for example, a and b give Basic YTpi.
	 */
	private HttpHeaders createHeaders(ServiceType serviceType) {
		HttpHeaders headers = new HttpHeaders();
		
		StringBuilder sb = new StringBuilder();
		sb.append(serviceType.oauthUser).append(":").append(serviceType.oauthPw);
		byte[] encodedAuth = Base64.encodeBase64(sb.toString().getBytes( Charset.forName("US-ASCII")) );
		
		String authHeader = "Basic " + new String( encodedAuth );
		headers.set("Authorization", authHeader);
		return headers;
	}
	
	
	/**
	 * Jackson fills these fields from the token endpoint's JSON by the snake_case names in the
	 * annotations.
	 */
	public static class Token {
		@JsonProperty("access_token")
		protected String accessToken;
		
		@JsonProperty("refresh_token")
		protected String refreshToken;
	
		/**
		 * Lifetime in seconds as reported by the server, compared with the seconds elapsed since
		 * the token was stored.
		 */
		@JsonProperty("expires_in")
		protected int expiresIn;
	}
}
