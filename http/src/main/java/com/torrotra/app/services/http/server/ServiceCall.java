/*
 * Binds a service to one of its methods by name and runs that method for a decoded request. The
 * outcome goes either to the reply callback or to the error writer. A fresh
 * HttpServerRpcController built from the HTTP request carries any failure reason from the service
 * to the wrapping callback.
 */
package com.torrotra.app.services.http.server;

import com.torrotra.app.services.http.common.protobuf.HttpRpcControllerFactory;
import com.torrotra.app.services.http.common.protobuf.HttpServerRpcController;
import com.torrotra.proto3110.Descriptors;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.RpcCallback;
import com.torrotra.proto3110.Service;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One method of one service, called with an HttpServerRpcController over the HTTP request.
 */
class ServiceCall {

  private final Service service;
  private final Descriptors.MethodDescriptor method;

  ServiceCall(Service service, String methodName) {
    this.service = service;
    this.method = service.getDescriptorForType().findMethodByName(methodName);
    // An unknown method name fails at construction, before any call, and the servlet answers that
    // exception with 404.
    if (method == null) {
      throw new ResourceNotFoundException("Method not found: " + methodName);
    }
  }

  /**
   * Replies through done, or through errorCallback with 500 when the service called setFailed.
   */
  void call(Message request, final RpcCallback<Message> done,
      final ResponseWriterCallback<Message> errorCallback, HttpServletRequest httpRequest) {
    final HttpServerRpcController controller = HttpRpcControllerFactory.server(httpRequest);

    service.callMethod(method, controller, request, new RpcCallback<Message>() {
      @Override
      public void run(Message reply) {
        // A null reason means the service did not fail, so its reply, even a null one, goes to
        // done. Otherwise the reply is dropped and the reason is written with 500.
        if (controller.getReason() == null) {
          done.run(reply);
          return;
        }
        try {
          errorCallback.onError(controller.getReason(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    });
  }
}
