/*
 * Implements Greeter.Hello: replies with the name and the client application version, or fails the
 * call when the name is empty.
 */
package com.torrotra.app.services.http.example;

import com.torrotra.app.services.http.common.protobuf.HttpServerRpcController;
import com.torrotra.app.services.http.example.GreeterProto.Greeter;
import com.torrotra.app.services.http.example.GreeterProto.HelloReply;
import com.torrotra.app.services.http.example.GreeterProto.HelloRequest;
import com.torrotra.proto3110.RpcCallback;
import com.torrotra.proto3110.RpcController;

/**
 * Greets the name with the client's version; an empty name fails through the controller.
 */
public class GreeterService extends Greeter {

  @Override
  public void hello(RpcController controller, HelloRequest request, RpcCallback<HelloReply> done) {
    if (request.getName().isEmpty()) {
      controller.setFailed("The name must not be empty");
      // done must still run, with null, because ServiceCall writes the answer only from this
      // callback; it then sees the reason and answers 500.
      done.run(null);
      return;
    }
    // ServiceCall passes an HttpServerRpcController, so the cast holds there. With no version
    // sent, the text reads "client version null".
    String version = ((HttpServerRpcController) controller).getClientApplicationVersion();
    done.run(HelloReply.newBuilder()
        .setText("Hello, " + request.getName() + " (client version " + version + ")")
        .build());
  }
}
