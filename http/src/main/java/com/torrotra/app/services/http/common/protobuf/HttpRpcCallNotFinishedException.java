package com.torrotra.app.services.http.common.protobuf;

/**
 * Thrown when verify the status of the rpc controller, but the rpc has not finished.
 */
public class HttpRpcCallNotFinishedException extends RuntimeException {

}
