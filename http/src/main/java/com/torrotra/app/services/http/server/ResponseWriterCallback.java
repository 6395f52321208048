/*
 * Turns a service's reply, or an error message, into the HTTP response. The text built by
 * HttpResponseProcessor with the request's codec is written with status 200 for a reply, or with
 * the given code for an error.
 */
package com.torrotra.app.services.http.server;

import com.torrotra.app.services.http.common.codec.MessageCodec;
import com.torrotra.app.services.http.common.http.HttpResponseProcessor;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.RpcCallback;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes the reply, or an error, as an HttpResponse envelope encoded with the request's codec.
 */
public class ResponseWriterCallback<T extends Message> implements RpcCallback<T> {

  private final HttpResponseProcessor httpResponseProcessor;
  private final HttpServletResponse httpResponse;

  public ResponseWriterCallback(MessageCodec codec, HttpServletResponse httpResponse) {
    this.httpResponseProcessor = new HttpResponseProcessor(codec);
    this.httpResponse = httpResponse;
  }

  @Override
  public void run(T reply) {
    try {
      write(HttpServletResponse.SC_OK, httpResponseProcessor.buildResponse(reply));
    } catch (IOException e) {
      // RpcCallback.run cannot throw checked exceptions, so write failures escape unchecked.
      throw new UncheckedIOException(e);
    }
  }

  public void onError(String message, Integer errorCode) throws IOException {
    // errorCode is unboxed here, so it must not be null.
    write(errorCode, httpResponseProcessor.buildErrorResponse(message));
  }

  private void write(int status, String body) throws IOException {
    httpResponse.setStatus(status);
    // The encoding is set before getWriter is called, because the Servlet API ignores it after
    // that.
    httpResponse.setCharacterEncoding("UTF-8");
    httpResponse.getWriter().write(body);
  }
}
