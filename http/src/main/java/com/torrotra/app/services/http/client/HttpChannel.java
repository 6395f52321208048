/*
 * Performs one RPC as a single HTTP exchange. The request message is encoded by an
 * HttpRequestProcessor and sent through the HttpCaller together with the client version. The
 * status code is stored on the controller, and the body is decoded into a builder taken from the
 * response prototype. Both processors share one codec, created once from the content type. The
 * async and blocking wrappers call checkController first and then callBlockingMethod. That method
 * turns runtime failures from encoding, transport or decoding into ServiceException.
 */
package com.torrotra.app.services.http.client;

import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.codec.MessageCodec;
import com.torrotra.app.services.http.common.http.HttpRequestProcessor;
import com.torrotra.app.services.http.common.http.HttpResponseProcessor;
import com.torrotra.app.services.http.common.protobuf.HttpClientRpcController;
import com.torrotra.logging.SymphonyLoggerFactory;
import com.torrotra.proto3110.BlockingRpcChannel;
import com.torrotra.proto3110.Descriptors;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.RpcCallback;
import com.torrotra.proto3110.RpcChannel;
import com.torrotra.proto3110.RpcController;
import com.torrotra.proto3110.ServiceException;

import org.slf4j.Logger;

class HttpChannel implements RpcChannel, BlockingRpcChannel {

  private static final Logger LOGGER = SymphonyLoggerFactory.getLogger(HttpChannel.class);
  private final HttpCaller client;
  private final HttpResponseProcessor httpResponseProcessor;
  private final HttpRequestProcessor httpRequestProcessor;
  private final String clientApplicationVersion;

  HttpChannel(ContentType contentType, HttpCaller client, String clientApplicationVersion) {
    this.client = client;
    this.clientApplicationVersion = clientApplicationVersion;

    // One codec instance serves both directions, so requests and responses use the same wire
    // format.
    final MessageCodec codec = contentType.createCodec();
    httpRequestProcessor = new HttpRequestProcessor(codec);
    httpResponseProcessor = new HttpResponseProcessor(codec);
  }

  @Override
  public void callMethod(Descriptors.MethodDescriptor method, RpcController controller,
      Message request, Message responsePrototype, RpcCallback<Message> done) {
    // Runs on the caller's thread, and any exception from doCall propagates to the caller without
    // the callback being invoked.
    done.run(doCall(method, request, responsePrototype, controller));
  }

  @Override
  public Message callBlockingMethod(Descriptors.MethodDescriptor method, RpcController controller,
      Message request, Message responsePrototype) throws ServiceException {

    try {
      return doCall(method, request, responsePrototype, controller);
    } catch (final RuntimeException e) {
      throw new ServiceException(e.getMessage(), e);
    }

  }

  private Message doCall(Descriptors.MethodDescriptor method, Message request, Message responsePrototype,
      RpcController rpcController) {

    // doCall checks the controller type itself, because callMethod and callBlockingMethod can be
    // reached without going through checkController.
    if (rpcController instanceof HttpClientRpcController) {
      final HttpClientRpcController controller = (HttpClientRpcController) rpcController;

      String body = httpRequestProcessor.buildRequest(request, method);
      final HttpCallerRequest httpCallerRequest = new HttpCallerRequest(body, clientApplicationVersion);
      final HttpCallerResponse response = client.call(httpCallerRequest);

      // A fresh builder per call from the prototype keeps concurrent calls from sharing decoded
      // state.
      Message.Builder responseBuilder = responsePrototype.newBuilderForType();

      // Recorded before parsing, so the status code is available on the controller even when
      // decoding fails and an exception follows.
      controller.setHttpStatusCode(response.statusCode);

      // Success is decided only by whether the body parses as a response, not by the status code.
      // When it does not parse, the same body is read as an error response, and that result
      // becomes the exception message.
      if (httpResponseProcessor.parseResponse(response.body, responseBuilder)) {
        controller.setFinished();
        return responseBuilder.build();
      } else {
        throw new RuntimeException(httpResponseProcessor.parseErrorResponse(response.body));
      }
    } else {
      throw new IllegalArgumentException(
          "Rpc controller needs to be a " + HttpClientRpcController.class.getCanonicalName());
    }

  }

  /**
   * Used by the wrappers to get the typed controller up front, so they can record a failure
   * message on it later.
   */
  public HttpClientRpcController checkController(RpcController controller) {
    if (controller instanceof HttpClientRpcController) {
      return (HttpClientRpcController) controller;
    } else {
      throw new IllegalArgumentException("Controller needs to be a ClientRpcController");
    }
  }

}
