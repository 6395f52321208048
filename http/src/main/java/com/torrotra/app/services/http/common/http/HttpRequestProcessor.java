package com.torrotra.app.services.http.common.http;

import com.torrotra.app.services.http.common.ServiceMetadata;
import com.torrotra.app.services.http.common.codec.MessageCodec;
import com.torrotra.proto.app.services.http.HttpProto;
import com.torrotra.proto3110.Descriptors;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.Service;

/**
 * This class assemble or disassemble the http request representation, in order to keep client and
 * server responsibility separated.
 */
public class HttpRequestProcessor {

  private final MessageCodec codec;

  public HttpRequestProcessor(MessageCodec codec) {
    this.codec = codec;
  }

  /**
   * assemble the HttpRequest
   *
   * @param parameter, input proto
   * @param method, method to call
   * @return the encoded HttpRequest
   */
  public String buildRequest(Message parameter, Descriptors.MethodDescriptor method) {
    // The same codec encodes the payload and the envelope. With JSON, the payload ends up as an
    // escaped string inside the outer JSON, so both ends must use the same codec.
    String payload = codec.encode(parameter);

    ServiceMetadata serviceMetadata = new ServiceMetadata(method.getService());

    HttpProto.HttpRequest httpMessage = HttpProto.HttpRequest.newBuilder()
        .setService(serviceMetadata.getIdentifier())
        .setMethod(method.getName())
        .setPayload(payload).build();

    return codec.encode(httpMessage);
  }

  /**
   * when server get the http request, parse it into the HttpRequest proto.
   *
   * @param data input String representation of HttpRequest proto
   * @return the parsed HttpRequest.
   */
  public HttpProto.HttpRequest parseHttpRequest(String data) {
    HttpProto.HttpRequest.Builder httpMessageBuilder = HttpProto.HttpRequest.newBuilder();
    // Only the envelope is decoded here. The payload stays encoded until parseRequest knows the
    // method's request type.
    codec.decode(data, httpMessageBuilder);
    return httpMessageBuilder.build();
  }

  /**
   * based on the method type, parse the payload into correct proto message type.
   */
  public Message parseRequest(HttpProto.HttpRequest httpRequest, Service service) {
    // Only the method name from the envelope picks the request prototype. The envelope's service
    // field is not checked against the given service.
    Descriptors.MethodDescriptor method
        = service.getDescriptorForType().findMethodByName(httpRequest.getMethod());
    Message.Builder builder = service.getRequestPrototype(method).newBuilderForType();
    codec.decode(httpRequest.getPayload(), builder);
    return builder.build();
  }

}
