/*
 * Runs each RPC on the supplied executor so the caller is not blocked. The actual HTTP exchange
 * happens through an HttpChannel. callMethod checks the controller type on the caller's thread,
 * then submits a task that makes the blocking call and hands the result to the callback. On
 * failure the task logs the error, records its message on the controller and invokes the callback
 * with null, so callers must look at the controller rather than expect an exception.
 */
package com.torrotra.app.services.http.client;

import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.protobuf.HttpClientRpcController;
import com.torrotra.proto3110.Descriptors;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.RpcCallback;
import com.torrotra.proto3110.RpcChannel;
import com.torrotra.proto3110.RpcController;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HttpAsyncChannel implements RpcChannel {

  private static final Logger LOGGER = LoggerFactory.getLogger(HttpAsyncChannel.class);

  private final ExecutorService executorService;
  private final HttpChannel httpChannel;

  HttpAsyncChannel(ContentType contentType, HttpCaller httpCaller, ExecutorService executorService,
      String clientApplicationVersion) {
    this.httpChannel = new HttpChannel(contentType, httpCaller, clientApplicationVersion);
    this.executorService = executorService;
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public void callMethod(final Descriptors.MethodDescriptor method, final RpcController controller,
      final Message request, final Message responsePrototype, final RpcCallback<Message> done) {

    // Checked before submitting, so a wrong controller type throws IllegalArgumentException to the
    // caller instead of failing silently inside the executor.
    final HttpClientRpcController clientRpcController = httpChannel.checkController(controller);

    executorService.submit(new Runnable() {
      @Override
      public void run() {
        final Message response;
        try {
          response = httpChannel.callBlockingMethod(method, controller, request, responsePrototype);
        } catch (final Exception e) {
          LOGGER.error("Error executing rpc call.", e);

          // Set before the callback runs, so a callback that inspects the controller already sees
          // the failure message alongside the null response.
          clientRpcController.setFinished(e.getMessage());
          done.run(null);
          return;
        }
        // Outside the try, so an exception from the callback does not fail a finished call.
        done.run(response);
      }
    });

  }

}
