/*
 * Tracks the outcome of one client-side RPC: the caller records completion through setFinished,
 * optionally with error text, and then reads failed and errorText, which throw
 * HttpRpcCallNotFinishedException before completion or after reset. The HTTP status is kept apart
 * from that state. Cancellation and server-side calls throw UnsupportedOperationException.
 */
package com.torrotra.app.services.http.common.protobuf;

import com.google.common.annotations.VisibleForTesting;
import com.torrotra.proto3110.RpcCallback;

public class HttpClientRpcController implements HttpRpcController {

  @VisibleForTesting
  static final String OPERATION_NOT_AVAILABLE_MSG = "Operation not available";

  @VisibleForTesting
  static final String
      SERVER_OPERATION_ERROR_MSG =
      "This operation is not supported on client side.";
  /**
   * A plain holder set by the caller; it starts at 0 and survives reset.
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
    isFinished = false;
    // Leaves errorText as it is; the text stays unreadable until the next setFinished replaces it.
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
    // Cleared so that a reused controller reports no text from an earlier failure.
    errorText = null;
  }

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
