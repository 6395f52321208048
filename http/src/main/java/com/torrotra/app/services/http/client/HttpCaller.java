package com.torrotra.app.services.http.client;

/**
 * Low level protocol caller
 *
 */
public interface HttpCaller {

  /**
   * Makes an http call
   * 
   * @param request HTTP caller request
   * @return HTTP caller response
   */
  HttpCallerResponse call(HttpCallerRequest request);
}
