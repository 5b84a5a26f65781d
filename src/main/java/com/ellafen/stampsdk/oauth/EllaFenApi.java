/*
 * Scribe OAuth 1.0a provider used here only to sign requests; the token-flow endpoints return
 * empty strings because no token exchange takes place.
 */
package com.ellafen.stampsdk.oauth;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

public class EllaFenApi extends DefaultApi10a {

	@Override
	public String getAccessTokenEndpoint() {
		return "";
	}

	@Override
	public String getAuthorizationUrl(Token token) {
		return "";
	}

	@Override
	public String getRequestTokenEndpoint() {
		return "";
	}
}
