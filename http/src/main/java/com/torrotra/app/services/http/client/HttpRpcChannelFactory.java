package com.torrotra.app.services.http.client;

import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.proto3110.BlockingRpcChannel;
import com.torrotra.proto3110.RpcChannel;

import java.util.concurrent.ExecutorService;

/**
 * Factory to create Rpc Client Channels
 *
 */
public class HttpRpcChannelFactory {

  /**
   * Create new async http channel without clientApplicationVersion. parameter.
   *
   * @param contentType     Content type
   * @param executorService Your Executor Service
   * @param httpCaller      Low level http caller implementation
   * @return RpcChannel async channel instance
   */
  public static RpcChannel newAsyncChannel(
      ContentType contentType,
      ExecutorService executorService,
      HttpCaller httpCaller) {
    // A null version means OkHttpCaller sends no RPC_CLIENT_APP_VERSION header.
    return newAsyncChannel(contentType, executorService, httpCaller, null);
  }

  /**
   * Create new async http channel
   *
   * @param contentType              Content type
   * @param executorService          Your Executor Service
   * @param httpCaller               Low level http caller implementation
   * @param clientApplicationVersion Application version identification. If specified header RPC_CLIENT_APP_VERSION is set
   *                                 to value. Useful to validate supported application clients. Can be null.
   * @return RpcChannel async channel instance
   */
  public static RpcChannel newAsyncChannel(ContentType contentType, ExecutorService executorService, HttpCaller httpCaller, String clientApplicationVersion) {
    // Content type, executor and caller are required; only clientApplicationVersion may be null.
    // Checking here makes bad arguments fail at creation instead of on the first call.
    if (contentType != null && executorService != null && httpCaller != null) {
      return new HttpAsyncChannel(contentType, httpCaller, executorService, clientApplicationVersion);
    } else {
      throw new IllegalArgumentException("The parameters ContentType, ExecutorService and HttpCaller should be provided");
    }
  }

  /**
   * Create new blocking http channel without clientApplication version parameter
   *
   * @param contentType Content type
   * @param httpCaller  Low level http caller implementation
   * @return BlockingRpcChannel Blocking channel instance
   */
  public static BlockingRpcChannel newBlockingChannel(ContentType contentType, HttpCaller httpCaller) {
    // A null version means OkHttpCaller sends no RPC_CLIENT_APP_VERSION header.
    return newBlockingChannel(contentType, httpCaller, null);
  }

  /**
   * Create new blocking http channel
   *
   * @param contentType              Content type
   * @param httpCaller               Low level http caller implementation
   * @param clientApplicationVersion Client application version. Send in RPC_CLIENT_APP_VERSION header. Optional parameter.
   * @return BlockingRpcChannel Blocking channel instance
   */
  public static BlockingRpcChannel newBlockingChannel(ContentType contentType, HttpCaller httpCaller, String clientApplicationVersion) {
    // No executor is needed because calls run on the caller's thread; content type and caller are
    // still required.
    if (contentType != null && httpCaller != null) {
      return new HttpBlockingChannel(contentType, httpCaller, clientApplicationVersion);
    } else {
      throw new IllegalArgumentException("The parameters ContentType and HttpCaller should be provided");
    }
  }
}
