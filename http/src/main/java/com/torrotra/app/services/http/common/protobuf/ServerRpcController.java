/*
 * Server-side RPC controller that stores the failure reason passed to setFailed and reads the
 * caller's user id and support-portal flag from servlet request attributes through RpcAttributes.
 * Every other controller operation throws UnsupportedOperationException. The stored reason sits in
 * the package-visible reason field.
 */
package com.torrotra.app.services.http.common.protobuf;

import com.google.common.annotations.VisibleForTesting;
import com.torrotra.proto3110.RpcCallback;

import javax.servlet.ServletRequest;

/**
 * Text attributes on Server side.
 * transfer with the RPC context.
 * @deprecated use {@link com.torrotra.app.services.http.common.protobuf.HttpServerRpcController} instead.
 */
@Deprecated
public class ServerRpcController implements
    HttpRpcController {

  @VisibleForTesting
  static final String OPERATION_NOT_AVAILABLE_MSG = "Operation not available";

  @VisibleForTesting
  static String CLIENT_OPERATION_ERROR_MSG = "This operation is not supported on server side.";

  private final RpcAttributes rpcWrapper;

  @VisibleForTesting
  String reason;

  public ServerRpcController(ServletRequest request) {
    this.rpcWrapper = new RpcAttributes(request);
  }

  @Override
  public void reset() {
    throw new UnsupportedOperationException(CLIENT_OPERATION_ERROR_MSG);
  }

  @Override
  public boolean failed() {
    throw new UnsupportedOperationException(CLIENT_OPERATION_ERROR_MSG);
  }

  @Override
  public String errorText() {
    throw new UnsupportedOperationException(CLIENT_OPERATION_ERROR_MSG);
  }

  @Override
  public void startCancel() {
    throw new UnsupportedOperationException(CLIENT_OPERATION_ERROR_MSG);
  }

  @Override
  public void setFailed(String reason) {
    // A later call overwrites any earlier reason.
    this.reason = reason;
  }

  @Override
  public boolean isCanceled() {
    throw new UnsupportedOperationException(OPERATION_NOT_AVAILABLE_MSG);
  }

  @Override
  public void notifyOnCancel(RpcCallback<Object> callback) {
    throw new UnsupportedOperationException(OPERATION_NOT_AVAILABLE_MSG);
  }

  public String getUserId() {
    // Returns null when no user id attribute has been set on the request.
    return rpcWrapper.getUserId();
  }

  public boolean isSupportPortalCall() {
    // False when the attribute is unset; a non-Boolean value fails the cast inside RpcAttributes.
    return rpcWrapper.isSupportPortalCall();
  }
}
