/*
 * Starts a Jetty server on the port given as the first argument, with ProtobufHttpServlet at /rpc
 * serving GreeterService from a ServiceRegistry, and keeps main blocked until the server stops.
 */
package com.torrotra.app.services.http.example;

import com.torrotra.app.services.http.server.ProtobufHttpServlet;
import com.torrotra.app.services.http.server.ServiceRegistry;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Serves GreeterService through ProtobufHttpServlet at /rpc on the port given as the argument.
 */
public class ExampleServer {

  public static void main(String[] args) throws Exception {
    ServiceRegistry registry = new ServiceRegistry();
    registry.register(new GreeterService());

    ServletContextHandler context = new ServletContextHandler();
    // The servlet gets its services only through this context attribute, so the name must match
    // the one the servlet reads.
    context.setAttribute("PROTOBUF_HTTP_SERIVCE_REGISTRY", registry);
    context.addServlet(ProtobufHttpServlet.class, "/rpc").setAsyncSupported(true);

    Server server = new Server(Integer.parseInt(args[0]));
    server.setHandler(context);
    server.start();
    server.join();
  }
}
