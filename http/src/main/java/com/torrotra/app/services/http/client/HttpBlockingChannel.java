/*
 * Makes RPC calls synchronously by delegating to an HttpChannel and turning every failure into a
 * ServiceException. Before the ServiceException is thrown, the failure is logged and its message
 * is recorded on the HttpClientRpcController, so both the exception and the controller carry the
 * error. The controller type is checked before any request is sent.
 */
package com.torrotra.app.services.http.client;

import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.protobuf.HttpClientRpcController;
import com.torrotra.logging.SymphonyLoggerFactory;
import com.torrotra.proto3110.BlockingRpcChannel;
import com.torrotra.proto3110.Descriptors;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.RpcController;
import com.torrotra.proto3110.ServiceException;

import org.slf4j.Logger;

class HttpBlockingChannel implements BlockingRpcChannel {

  private static final Logger LOGGER = SymphonyLoggerFactory.getLogger(HttpBlockingChannel.class);
  private final HttpChannel httpChannel;

  HttpBlockingChannel(ContentType contentType, HttpCaller httpCaller, String clientApplicationVersion) {
    httpChannel = new HttpChannel(contentType, httpCaller, clientApplicationVersion);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public Message callBlockingMethod(final Descriptors.MethodDescriptor method, final RpcController controller,
      final Message request, final Message responsePrototype) throws ServiceException {

    final HttpClientRpcController clientRpcController = httpChannel.checkController(controller);

    try {
      return httpChannel.callBlockingMethod(method, controller, request, responsePrototype);
    } catch (final ServiceException e) {
      // ServiceExceptions raised by the channel, including wrapped runtime failures from decoding
      // or transport, go to handleError unchanged.
      handleError(clientRpcController, e);
    } catch (final Exception e) {
      // Any other exception is wrapped so handleError always receives a ServiceException and keeps
      // the original as its cause.
      handleError(clientRpcController, new ServiceException(e.getMessage(), e));
    }

    return null;
  }

  /**
   * Always ends by throwing, so callBlockingMethod never returns normally on an error path.
   */
  private void handleError(final HttpClientRpcController clientRpcController, final ServiceException e)
      throws ServiceException {
    LOGGER.error("Error executing rpc call.", e);

    clientRpcController.setFinished(e.getMessage());
    // The thrown exception wraps the logged one, so the caller sees the original failure as its
    // cause.
    throw new ServiceException(e);
  }

}
