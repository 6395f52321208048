/*
 * Sends one Greeter.Hello request over HTTP and prints the HTTP status code with either the reply
 * text or the error text held by the client controller. The arguments pick the URL, the codec, the
 * transport mode, the name and an optional client version. In async mode the stub's callback
 * completes a future and the main thread waits on it. In the other modes a blocking stub returns
 * the reply or throws. Every path leaves the outcome in the same controller, which is read last.
 */
package com.torrotra.app.services.http.example;

import com.torrotra.app.services.http.client.HttpCaller;
import com.torrotra.app.services.http.client.HttpCallerFactory;
import com.torrotra.app.services.http.client.HttpRpcChannelFactory;
import com.torrotra.app.services.http.client.SymphonyClientHttpCallerAdapter;
import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.protobuf.HttpClientRpcController;
import com.torrotra.app.services.http.common.protobuf.HttpRpcControllerFactory;
import com.torrotra.app.services.http.example.GreeterProto.Greeter;
import com.torrotra.app.services.http.example.GreeterProto.HelloReply;
import com.torrotra.app.services.http.example.GreeterProto.HelloRequest;
import com.torrotra.proto3110.ServiceException;
import com.torrotra.security.clientsdk.client.AuthProvider;
import com.torrotra.security.clientsdk.client.SymphonyClient;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls Greeter.Hello once and prints the reply, or the error text, with the HTTP status code.
 */
public class ExampleClient {

  public static void main(String[] args) throws Exception {
    if (args.length < 4) {
      System.err.println("usage: ExampleClient URL JSON|BYTE_ARRAY blocking|async|adapter NAME [CLIENT_VERSION]");
      System.exit(2);
    }
    String url = args[0];
    ContentType contentType = ContentType.valueOf(args[1]);
    // With only four arguments the version stays null, and GreeterService then prints it as
    // "null".
    String clientVersion = args.length > 4 ? args[4] : null;
    HelloRequest request = HelloRequest.newBuilder().setName(args[3]).build();
    HttpClientRpcController controller = HttpRpcControllerFactory.client();
    HelloReply reply = null;

    if ("async".equals(args[2])) {
      ExecutorService executor = Executors.newSingleThreadExecutor();
      CompletableFuture<HelloReply> done = new CompletableFuture<>();
      Greeter.newStub(HttpRpcChannelFactory.newAsyncChannel(contentType, executor,
          HttpCallerFactory.simple(url, contentType.toString()), clientVersion))
          .hello(controller, request, done::complete);
      // Blocks until the callback completes the future. On a service failure the callback gets
      // null, so reply stays null and the controller reports the failure.
      reply = done.get();
      executor.shutdown();
    } else {
      // Any third argument other than "async" and "adapter", such as "blocking", takes the simple
      // caller.
      HttpCaller caller = "adapter".equals(args[2])
          ? new SymphonyClientHttpCallerAdapter(new SymphonyClient(), new AuthProvider(), url)
          : HttpCallerFactory.simple(url, contentType.toString());
      try {
        reply = Greeter.newBlockingStub(HttpRpcChannelFactory.newBlockingChannel(contentType, caller, clientVersion))
            .hello(controller, request);
      } catch (ServiceException e) {
        // The controller holds the error text.
      }
    }

    // The reply is read only when the call did not fail, because both failure paths leave it null.
    if (controller.failed()) {
      System.out.println("HTTP " + controller.getHttpStatusCode() + " error: " + controller.errorText());
    } else {
      System.out.println("HTTP " + controller.getHttpStatusCode() + " reply: " + reply.getText());
    }
  }
}
