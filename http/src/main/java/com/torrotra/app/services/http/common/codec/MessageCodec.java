package com.torrotra.app.services.http.common.codec;

import com.torrotra.proto3110.Message;

/**
 * it is interface designed to abstract away the difference between various encode implemented by
 * Protocol Buffer. One Http Restful service may use one codec or combines multiple codecs(based on
 * proto type).
 */
public interface MessageCodec {

  /**
   * use given codec to encode the message to string
   *
   * @param message encode object
   * @return a string presentation
   */
  String encode(Message message);

  /**
   * decode the given string, merging the content into the given proto builder
   *
   * @param data string representation to decode
   * @param builder given proto builder
   */
  void decode(String data, Message.Builder builder);

}
