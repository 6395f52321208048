package com.torrotra.app.services.http.client;

/**
 * Representation of HTTP caller response
 *
 */
public class HttpCallerResponse {

  /**
   * HTTP status code
   */
  public final int statusCode;

  /**
   * HTTP response body
   */
  public final String body;

  /**
   * Constructor
   *
   * @param statusCode Http response status code
   * @param body       Http response body
   */
  public HttpCallerResponse(int statusCode, String body) {
    // Stored as received; a non-2xx code is not treated as an error here.
    this.statusCode = statusCode;
    this.body = body;
  }


}
