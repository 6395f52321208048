/*
 * Implements HttpCaller by posting the request body to a fixed server URL through a
 * SymphonyClient. Authentication comes from the AuthProvider on every call. The response status
 * and entity text are returned without checking the status.
 */
package com.torrotra.app.services.http.client;

import com.torrotra.security.clientsdk.client.AuthProvider;
import com.torrotra.security.clientsdk.client.SymphonyClient;

import java.util.Collections;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

public class SymphonyClientHttpCallerAdapter implements HttpCaller {

  private final SymphonyClient symphonyClient;
  private final AuthProvider authProvider;
  private final String serverUrl;

  public SymphonyClientHttpCallerAdapter(SymphonyClient symphonyClient, AuthProvider authProvider, String serverUrl) {
    this.symphonyClient = symphonyClient;
    this.authProvider = authProvider;
    this.serverUrl = serverUrl;
  }

  @Override
  public HttpCallerResponse call(HttpCallerRequest request) {
    MultivaluedMap<String, Object> headers = new MultivaluedHashMap<>();
    // The version header is always set as a single-value list, using whatever clientVersion the
    // request carries.
    headers.put("RPC_CLIENT_APP_VERSION", Collections.singletonList(request.clientVersion));

    // Authentication is obtained from the provider on each call rather than cached, so every
    // request uses the provider's current value.
    Response response = symphonyClient.doPost(authProvider.getSymphonyAuth(), serverUrl, request.body, null, headers);

    // The entity is read fully as a String, and the status is passed through unchanged for
    // HttpChannel to interpret.
    return new HttpCallerResponse(response.getStatus(), response.readEntity(String.class));
  }
}
