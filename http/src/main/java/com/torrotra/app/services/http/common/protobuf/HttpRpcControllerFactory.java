package com.torrotra.app.services.http.common.protobuf;

import javax.servlet.http.HttpServletRequest;

/**
 * Prepares rpc controller for server/client side. Proto3110 dependent, can be changed in the future
 * upgrading.
 */
public class HttpRpcControllerFactory {

  /**
   * Static factory only; it cannot be instantiated.
   */
  private HttpRpcControllerFactory() {
  }

  public static HttpClientRpcController client() {
    return new HttpClientRpcController();
  }

  /**
   * Each call wraps the given request, and attribute values are read from it when the getters are
   * called.
   */
  public static HttpServerRpcController server(HttpServletRequest request) {
    return new HttpServerRpcController(request);
  }
}
