/*
 * Turns a protobuf message into Base64 text of its binary form and back, merging the decoded bytes
 * into a builder the caller supplies.
 */
package com.torrotra.app.services.http.common.codec;

import com.google.common.io.BaseEncoding;
import com.torrotra.proto3110.InvalidProtocolBufferException;
import com.torrotra.proto3110.Message;

class ByteArrayMessageCodec implements MessageCodec {

  @Override
  public String encode(Message message) {
    return BaseEncoding.base64().encode(message.toByteArray());
  }

  @Override
  public void decode(String data, Message.Builder builder) {
    // Malformed Base64 fails here with Guava's IllegalArgumentException, not
    // InvalidMessageException.
    byte[] byteArray = BaseEncoding.base64().decode(data);
    try {
      builder.mergeFrom(byteArray);
    } catch (InvalidProtocolBufferException e) {
      throw new InvalidMessageException(e);
    }
  }
}
