package com.torrotra.app.services.http.common.protobuf;

import com.torrotra.proto3110.RpcController;

import javax.servlet.http.HttpServletRequest;

/**
 * Prepares rpc controller for server/client side. Proto3110 dependent, can be changed in the future
 * upgrading.
 * @deprecated use {@link com.torrotra.app.services.http.common.protobuf.HttpRpcControllerFactory} instead.
 */
@Deprecated
public class RpcControllerFactory {

  /**
   * Returns the current controllers typed as plain RpcController. Callers must cast to reach
   * setFinished or the attribute getters.
   */
  public static RpcController client() {
    return new HttpClientRpcController();
  }

  public static RpcController server(HttpServletRequest request) {
    return new HttpServerRpcController(request);
  }
}
