package com.torrotra.app.services.http.client;

/**
 * Representation of http caller request
 *
 */
public class HttpCallerRequest {
  /**
   * Body content
   */
  public final String body;

  /**
   * Identification string of application using this client
   */
  public final String clientVersion;

  /**
   * Constructor
   * @param body Body content
   * @param clientVersion Client application version. Can be used to identify different clients.
   */
  public HttpCallerRequest(String body, String clientVersion) {
    this.body = body;
    // May be null; OkHttpCaller then sends no RPC_CLIENT_APP_VERSION header.
    this.clientVersion = clientVersion;
  }

}
