/*
 * Client-side RPC controller that records whether a call finished and whether it failed, plus the
 * error text and the HTTP status. Callers mark the outcome with setFinished before querying failed
 * or errorText, which throw HttpRpcCallNotFinishedException until then. Cancellation and
 * server-side operations throw UnsupportedOperationException.
 */
package com.torrotra.app.services.http.common.protobuf;

import com.google.common.annotations.VisibleForTesting;
import com.torrotra.proto3110.RpcCallback;

/**
 * Tracks errors and outcome on the client side.
 * @deprecated use {@link com.torrotra.app.services.http.common.protobuf.HttpClientRpcController} instead.
 */
@Deprecated
public class ClientRpcController implements HttpRpcController {

  @VisibleForTesting
  static final String OPERATION_NOT_AVAILABLE_MSG = "Operation not available";

  @VisibleForTesting
  static String
      SERVER_OPERATION_ERROR_MSG =
      "This operation is not supported on client side.";
  /**
   * Held only for the caller; it starts at 0 and neither reset nor setFinished changes it.
   */
  private int httpStatusCode;

  @VisibleForTesting
  boolean isFinished;

  @VisibleForTesting
  boolean isFailed;

  @VisibleForTesting
  String errorText;


  @Override
  public void reset() {
    // errorText is not cleared here, but both setFinished overloads overwrite it before
    // errorText() can return it again.
    isFinished = false;
    isFailed = false;
  }

  @Override
  public boolean failed() {
    checkIsFinished();
    return isFailed;
  }

  @Override
  public String errorText() {
    checkIsFinished();
    return errorText;
  }

  private void checkIsFinished() {
    if (!isFinished) {
      throw new HttpRpcCallNotFinishedException();
    }
  }

  @Override
  public final void startCancel() {
    // not required.
    throw new UnsupportedOperationException(OPERATION_NOT_AVAILABLE_MSG);
  }

  @Override
  public final void setFailed(String reason) {
    throw new UnsupportedOperationException(SERVER_OPERATION_ERROR_MSG);
  }

  @Override
  public final boolean isCanceled() {
    throw new UnsupportedOperationException(SERVER_OPERATION_ERROR_MSG);
  }

  @Override
  public void notifyOnCancel(RpcCallback<Object> callback) {
    throw new UnsupportedOperationException(SERVER_OPERATION_ERROR_MSG);
  }

  public void setFinished() {
    isFinished = true;
    isFailed = false;
    errorText = null;
  }

  /**
   * Any text, null included, marks the call failed; failure depends on which overload is called,
   * not on the text.
   */
  public void setFinished(String errorText) {
    isFinished = true;
    isFailed = true;
    this.errorText = errorText;
  }

  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  public void setHttpStatusCode(int httpStatusCode) {
    this.httpStatusCode = httpStatusCode;
  }
}
