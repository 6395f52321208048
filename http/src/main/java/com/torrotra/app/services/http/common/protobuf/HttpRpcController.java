package com.torrotra.app.services.http.common.protobuf;

import com.torrotra.proto3110.RpcController;

/**
 * Interface required for the HTTP Server side to unwrap Protoc code using to set/get services
 * headers.
 */
public interface HttpRpcController extends RpcController {

}
