/*
 * Runs a real Jetty server on a free port, with one anonymous Greeter behind ProtobufHttpServlet.
 * It calls that Greeter through blocking and async channels, the simple caller and the
 * SymphonyClient adapter, over the JSON and byte-array codecs. The tests check reply texts, status
 * codes and the controller's failure state. They also check that unknown services, unknown methods
 * and undecodable bodies are refused with the expected statuses. All tests share one server,
 * started once before them and stopped once after.
 */
package com.torrotra.app.services.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrotra.app.services.http.client.HttpCaller;
import com.torrotra.app.services.http.client.HttpCallerFactory;
import com.torrotra.app.services.http.client.HttpCallerRequest;
import com.torrotra.app.services.http.client.HttpRpcChannelFactory;
import com.torrotra.app.services.http.client.SymphonyClientHttpCallerAdapter;
import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.codec.MessageCodec;
import com.torrotra.app.services.http.common.protobuf.HttpClientRpcController;
import com.torrotra.app.services.http.common.protobuf.HttpRpcControllerFactory;
import com.torrotra.app.services.http.common.protobuf.HttpServerRpcController;
import com.torrotra.app.services.http.server.ProtobufHttpServlet;
import com.torrotra.app.services.http.server.ServiceRegistry;
import com.torrotra.app.services.http.test.GreeterProto.Greeter;
import com.torrotra.app.services.http.test.GreeterProto.HelloReply;
import com.torrotra.app.services.http.test.GreeterProto.HelloRequest;
import com.torrotra.proto.app.services.http.HttpProto;
import com.torrotra.proto3110.RpcCallback;
import com.torrotra.proto3110.RpcController;
import com.torrotra.proto3110.ServiceException;
import com.torrotra.security.clientsdk.client.AuthProvider;
import com.torrotra.security.clientsdk.client.SymphonyClient;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Client channels and callers against ProtobufHttpServlet hosted in Jetty.
 */
public class HttpRpcTest {

  private static Server server;
  private static String url;

  @BeforeClass
  public static void startServer() throws Exception {
    ServiceRegistry registry = new ServiceRegistry();
    // Three behaviours are chosen by name. An empty name fails through the controller, and "!"
    // throws an exception with no message. Any other name gets "Hello", the name and the client
    // version, separated by spaces.
    registry.register(new Greeter() {
      @Override
      public void hello(RpcController controller, HelloRequest request, RpcCallback<HelloReply> done) {
        if (request.getName().isEmpty()) {
          controller.setFailed("name is empty");
          done.run(null);
          return;
        }
        if (request.getName().equals("!")) {
          throw new IllegalStateException();
        }
        String version = ((HttpServerRpcController) controller).getClientApplicationVersion();
        done.run(HelloReply.newBuilder().setText("Hello " + request.getName() + " " + version).build());
      }
    });
    // Port 0 lets the operating system pick a free port; the real one is read from the first
    // connector after start.
    server = new Server(0);
    ServletContextHandler context = new ServletContextHandler();
    // The registry reaches the servlet only through this context attribute.
    context.setAttribute("PROTOBUF_HTTP_SERIVCE_REGISTRY", registry);
    context.addServlet(ProtobufHttpServlet.class, "/rpc").setAsyncSupported(true);
    server.setHandler(context);
    server.start();
    url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/rpc";
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.stop();
  }

  private static HelloRequest request(String name) {
    return HelloRequest.newBuilder().setName(name).build();
  }

  private static HelloReply callBlocking(HttpCaller caller, String name, HttpClientRpcController controller)
      throws ServiceException {
    // Blocking calls always use JSON and send client version "1.2", which is why blocking replies
    // end in " 1.2".
    return Greeter.newBlockingStub(HttpRpcChannelFactory.newBlockingChannel(ContentType.JSON, caller, "1.2"))
        .hello(controller, request(name));
  }

  private static HelloReply callAsync(String name, HttpClientRpcController controller) throws Exception {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try {
      CompletableFuture<HelloReply> reply = new CompletableFuture<>();
      // The async channel is given no client version, so the server sees null and the reply to
      // "Bob" is "Hello Bob null".
      Greeter.newStub(HttpRpcChannelFactory.newAsyncChannel(ContentType.BYTE_ARRAY, executor,
          HttpCallerFactory.simple(url, "application/octet-stream"))).hello(controller, request(name), reply::complete);
      // The timeout keeps a call whose callback never runs from hanging the test, and the finally
      // block shuts the executor down either way.
      return reply.get(10, TimeUnit.SECONDS);
    } finally {
      executor.shutdown();
    }
  }

  @Test
  public void blockingCallOverJson() throws Exception {
    HttpClientRpcController controller = HttpRpcControllerFactory.client();
    assertEquals("Hello Ann 1.2", callBlocking(HttpCallerFactory.simple(url), "Ann", controller).getText());
    assertEquals(200, controller.getHttpStatusCode());
    assertFalse(controller.failed());
  }

  @Test
  public void asyncCallOverByteArray() throws Exception {
    HttpClientRpcController controller = HttpRpcControllerFactory.client();
    assertEquals("Hello Bob null", callAsync("Bob", controller).getText());
    assertFalse(controller.failed());
  }

  @Test
  public void adapterCallsThroughSymphonyClient() throws Exception {
    // The adapter posts through SymphonyClient with the SymphonyAuth of a new AuthProvider.
    // Through the same blocking JSON channel it must get the same kind of reply as the simple
    // caller.
    HttpCaller adapter = new SymphonyClientHttpCallerAdapter(new SymphonyClient(), new AuthProvider(), url);
    HttpClientRpcController controller = HttpRpcControllerFactory.client();
    assertEquals("Hello Cy 1.2", callBlocking(adapter, "Cy", controller).getText());
    assertFalse(controller.failed());
  }

  @Test
  public void serviceFailureReachesTheClient() throws Exception {
    HttpClientRpcController blocking = HttpRpcControllerFactory.client();
    // A failed blocking call throws ServiceException, yet the controller still holds the server's
    // reason and the 500 status that ServiceCall wrote.
    assertThrows(ServiceException.class, () -> callBlocking(HttpCallerFactory.simple(url), "", blocking));
    assertTrue(blocking.failed());
    assertEquals("name is empty", blocking.errorText());
    assertEquals(500, blocking.getHttpStatusCode());

    HttpClientRpcController async = HttpRpcControllerFactory.client();
    // The async path does not throw: the callback receives null, and the failure is read from the
    // controller.
    assertNull(callAsync("", async));
    assertTrue(async.failed());
    assertEquals("name is empty", async.errorText());

    // An exception with no message still fails the call, not an empty reply.
    HttpClientRpcController thrown = HttpRpcControllerFactory.client();
    assertNull(callAsync("!", thrown));
    // With no message, the error text is the exception's class name.
    assertEquals("java.lang.IllegalStateException", thrown.errorText());
  }

  @Test
  public void unknownServiceOrMethodAndUndecodableBodyAreRejected() {
    HttpCaller caller = HttpCallerFactory.simple(url);
    MessageCodec json = ContentType.JSON.createCodec();
    // Requests built by hand set only the service and the method, and are sent to the caller as
    // encoded JSON text.
    String unknownService = json.encode(HttpProto.HttpRequest.newBuilder()
        .setService("test.greeter.Nobody").setMethod("Hello").build());
    // The Greeter above is registered under test.greeter.Greeter, so here only the method Bye is
    // unknown.
    String unknownMethod = json.encode(HttpProto.HttpRequest.newBuilder()
        .setService("test.greeter.Greeter").setMethod("Bye").build());

    assertEquals(404, caller.call(new HttpCallerRequest(unknownService, null)).statusCode);
    assertEquals(404, caller.call(new HttpCallerRequest(unknownMethod, null)).statusCode);
    // A body that is not JSON cannot be decoded into a request, which the servlet answers with
    // 400.
    assertEquals(400, caller.call(new HttpCallerRequest("not json", null)).statusCode);
  }
}
