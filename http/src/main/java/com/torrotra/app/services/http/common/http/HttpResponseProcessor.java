/*
 * Wraps service results and errors in an HttpResponse envelope and reads them back, using one
 * codec for both the inner message and the envelope. A success carries the encoded message as its
 * payload string, and an error carries only an error message. Callers pass a builder to
 * parseResponse and check its result before reading the builder.
 */
package com.torrotra.app.services.http.common.http;

import com.google.common.base.Strings;
import com.torrotra.app.services.http.common.codec.MessageCodec;
import com.torrotra.proto.app.services.http.HttpProto;
import com.torrotra.proto3110.Message;

public class HttpResponseProcessor {

  private final MessageCodec codec;

  public HttpResponseProcessor(MessageCodec codec) {
    this.codec = codec;
  }

  /**
   * assemble the response string, wrapping the encoded message as payload.
   */
  public String buildResponse(Message parameter) {
    // The payload is already encoded text, so with JSON it appears as a quoted string inside the
    // outer JSON.
    String payload = codec.encode(parameter);

    HttpProto.HttpResponse httpResponse =
        HttpProto.HttpResponse.newBuilder()
            .setPayload(payload)
            .build();

    return codec.encode(httpResponse);
  }

  public String buildErrorResponse(String errorMsg) {
    HttpProto.HttpResponse httpResponse =
        HttpProto.HttpResponse.newBuilder()
            .setErrorMessage(errorMsg)
            .build();

    return codec.encode(httpResponse);
  }

  public boolean parseResponse(String data, Message.Builder builder) {
    final HttpProto.HttpResponse httpResponse = parseHttpResponse(data);
    // An unset or empty error message counts as success, so buildErrorResponse("") reads back as
    // success; on failure the builder is left untouched.
    if (Strings.isNullOrEmpty(httpResponse.getErrorMessage())) {
      codec.decode(httpResponse.getPayload(), builder);
      return true;
    }
    return false;
  }

  public String parseErrorResponse(String data) {
    return parseHttpResponse(data).getErrorMessage();
  }

  /**
   * parse the string representation of the http response body into the HttpResponse proto.
   *
   * @param data input string representation of http response body.
   */
  private HttpProto.HttpResponse parseHttpResponse(String data) {
    HttpProto.HttpResponse.Builder httpResponseBuilder = HttpProto.HttpResponse.newBuilder();
    codec.decode(data, httpResponseBuilder);
    return httpResponseBuilder.build();
  }
}
