/*
 * Server-side RPC controller handed to a service implementation: it records a failure reason
 * through setFailed and exposes caller data read from the servlet request through
 * HttpRpcAttributes. The client-side queries failed, errorText, reset and startCancel, and the
 * cancellation calls, all throw UnsupportedOperationException. getReason returns the recorded
 * reason, or null if setFailed was never called.
 */
package com.torrotra.app.services.http.common.protobuf;

import com.google.common.annotations.VisibleForTesting;
import com.torrotra.proto3110.RpcCallback;

import javax.servlet.ServletRequest;

/**
 * Text attributes on Server side.
 * transfer with the RPC context.
 */
public class HttpServerRpcController implements
    HttpRpcController {

  @VisibleForTesting
  static final String OPERATION_NOT_AVAILABLE_MSG = "Operation not available";

  @VisibleForTesting
  static final String
      CLIENT_OPERATION_ERROR_MSG =
      "This operation is not supported on server side.";

  /**
   * Attributes are read from the request at call time, so values set on the request after this
   * controller was built are still seen.
   */
  private final HttpRpcAttributes rpcWrapper;

  @VisibleForTesting
  String reason;

  public HttpServerRpcController(ServletRequest request) {
    this.rpcWrapper = new HttpRpcAttributes(request);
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
    // Each call replaces the previous reason; passing null makes getReason report no failure
    // again.
    this.reason = reason;
  }

  /**
   * The reason of the last setFailed call, or null when the service has not failed.
   */
  public String getReason() {
    return reason;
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
    return rpcWrapper.getUserId();
  }

  public String getSupportPortalUserEntitlements() {
    return rpcWrapper.getSupportPortalUserEntitlements();
  }

  public boolean isSupportPortalCall() {
    return rpcWrapper.isSupportPortalCall();
  }

  /**
   * Get the client application version... The version of symphony as reported by the client
   */
  public String getClientApplicationVersion() {
    // Null when the request has no version header; the request must be an HttpServletRequest.
    return rpcWrapper.getClientApplicationVersion();
  }

  public String getSessionToken(){
    return rpcWrapper.getSessionToken();
  }
  public String getCSRFToken(){
    return rpcWrapper.getCSRFToken();
  }
}
