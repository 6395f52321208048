package com.torrotra.app.services.http.common.protobuf;

/**
 * Thrown when verify the status of the rpc controller, but the rpc has not finished.
 * @deprecated use {@link com.torrotra.app.services.http.common.protobuf.HttpRpcCallNotFinishedException} instead.
 */
@Deprecated
public class RpcCallNotFinishedException extends RuntimeException {

}
