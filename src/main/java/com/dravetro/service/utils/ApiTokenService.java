/*
 * Contract for building an Authorization header that carries a bearer token for a service.
 */
package com.dravetro.service.utils;

import org.springframework.http.HttpHeaders;

public interface ApiTokenService {
	HttpHeaders getAuthenticationHeader(String oauthTokenUrl, ServiceType serviceType) throws Exception;
}
