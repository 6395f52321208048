/*
 * Serves RPC calls over HTTP POST. Each request is put into async mode and handed to a worker
 * pool. A worker picks a codec from the Content-Type, parses a wrapper message that names a
 * service and method, and looks the service up in a registry taken from the servlet context. It
 * then calls the service with a callback that writes the response. Failures map to 400, 404 or 500
 * status codes, and destroy stops the pool.
 */
package com.torrotra.app.services.http.server;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.io.CharStreams;
import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.codec.InvalidMessageException;
import com.torrotra.app.services.http.common.codec.MessageCodec;
import com.torrotra.app.services.http.common.http.HttpRequestProcessor;
import com.torrotra.logging.SymphonyLoggerFactory;
import com.torrotra.proto.app.services.http.HttpProto;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.Service;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.AsyncContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;

public class ProtobufHttpServlet extends HttpServlet {

  private static final Logger LOGGER = SymphonyLoggerFactory.getLogger(ProtobufHttpServlet.class);

  /**
   * Creates threads as needed and reuses idle ones; each POST submits one task.
   */
  private final ExecutorService workerThreadPool = Executors.newCachedThreadPool();

  private ServiceRegistry serviceRegistry;

  @Override
  public void init() throws ServletException {
    // Whoever deploys the servlet must store the registry under this exact key, spelled as it is
    // here, before init runs.
    this.serviceRegistry = (ServiceRegistry) getServletConfig().getServletContext()
        .getAttribute("PROTOBUF_HTTP_SERIVCE_REGISTRY");

    if (serviceRegistry != null) {
      LOGGER.info("Servlet initialized. Services available: " + serviceRegistry.toString());
    } else {
      LOGGER.error("Unable to load service registry."
          + "It needs to be a servlet context attribute with name {}", "PROTOBUF_HTTP_SERIVCE_REGISTRY");
    }
  }

  @Override
  protected void doPost(final HttpServletRequest httpRequest, final HttpServletResponse httpResponse)
      throws ServletException, IOException {
    // Lets doPost return at once while the worker writes the response; the container keeps the
    // response open until complete is called.
    final AsyncContext asyncContext = httpRequest.startAsync();

    workerThreadPool.submit(new Runnable() {
      @Override
      public void run() {
        MessageCodec codec = getMessageCodec(httpRequest);
        ResponseWriterCallback<Message> callback = new ResponseWriterCallback<>(codec, httpResponse);

        String requestPayload = "";

        try {
          HttpRequestProcessor httpRequestProcessor = new HttpRequestProcessor(codec);


          // readLines drops line terminators, so a body of three lines such as {, "a":1 and } is
          // joined into {"a":1}.
          requestPayload = Joiner.on("").join(CharStreams.readLines(httpRequest.getReader()));

          LOGGER.debug("The request payload body is - " + requestPayload);

          HttpProto.HttpRequest httpMessage = httpRequestProcessor.parseHttpRequest(requestPayload);
          Service service = serviceRegistry.get(httpMessage.getService());

          // An unknown service name becomes a 404 through the ResourceNotFoundException catch
          // below.
          if (service == null) {
            throw new ResourceNotFoundException("Service not found: " + httpMessage.getService());
          }

          ServiceCall serviceCall = new ServiceCall(service, httpMessage.getMethod());

          Message payload = httpRequestProcessor.parseRequest(httpMessage, service);
          serviceCall.call(payload, callback, callback, httpRequest);

        } catch (InvalidMessageException ex) {
          handleException(callback, ex, HttpServletResponse.SC_BAD_REQUEST);
          return;
        } catch (ResourceNotFoundException ex) {
          handleException(callback, ex, HttpServletResponse.SC_NOT_FOUND);
          return;
        } catch (Exception e) {
          handleException(callback, e, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          return;
        } finally {
          // Runs after every catch, so the async request is ended even when an error response was
          // written.
          asyncContext.complete();
        }
      }
    });
  }

  @VisibleForTesting
  void handleException(ResponseWriterCallback<Message> callback, Exception e,
      Integer errorCode) {
    LOGGER.error(String.format("Error Code: %d. Message: %s", errorCode, e.getMessage()), e);
    try {
      // An exception with no message is named by its class, as an empty error reads as success.
      callback.onError(e.getMessage() != null ? e.getMessage() : e.toString(), errorCode);
    } catch (IOException | InvalidMessageException e1) {
      // If writing the error response itself fails, the failure is only logged.
      LOGGER.error(e1.getMessage(), e1);
    }
  }

  private MessageCodec getMessageCodec(HttpServletRequest httpRequest) {
    MessageCodec codec;
    try {
      // Any exception from parsing the header or building the codec falls back to the JSON codec
      // rather than rejecting the request.
      codec = ContentType.parse(httpRequest.getContentType()).createCodec();
    } catch (Exception e) {
      LOGGER.error("Error creating codec for content type {}. Falling back to Json codec",
          httpRequest.getContentType(), e);
      codec = ContentType.JSON.createCodec();
    }
    return codec;
  }

  @Override
  public void destroy() {
    // Queued tasks still run, but no new ones are accepted.
    workerThreadPool.shutdown();
  }
}
