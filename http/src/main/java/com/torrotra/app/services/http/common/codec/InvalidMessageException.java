package com.torrotra.app.services.http.common.codec;

import com.torrotra.proto3110.InvalidProtocolBufferException;

/**
 * Unchecked. The codecs throw it when data does not decode into the message, or a message does
 * not encode; ProtobufHttpServlet answers it with 400.
 */
public class InvalidMessageException extends RuntimeException {

  public InvalidMessageException(InvalidProtocolBufferException cause) {
    super(cause.getMessage(), cause);
  }
}
