/*
 * Converts protobuf messages to and from protobuf JSON text, with an option read from a system
 * property that decides whether fields holding default values are printed.
 */
package com.torrotra.app.services.http.common.codec;

import com.torrotra.proto3110.InvalidProtocolBufferException;
import com.torrotra.proto3110.Message;
import com.torrotra.proto3110.util.JsonFormat;

class JsonMessageCodec implements MessageCodec {

  private final boolean includingDefaultValueFields;
  static final String PROTOBUF_JSON_INCLUDING_DEFAULT_VALUE_FIELDS =
      "symapp.protobuf.json.includingDefaultValueFields";

  JsonMessageCodec() {
    String property = System.getProperty(PROTOBUF_JSON_INCLUDING_DEFAULT_VALUE_FIELDS);
    // Read once per instance: an unset property or exactly "true" includes defaults, while any
    // other value, such as "false" or "TRUE", omits them.
    includingDefaultValueFields = property == null || "true".equals(property);
  }

  @Override
  public String encode(Message message) {
    try {

      if (includingDefaultValueFields) {
        return JsonFormat.printer().includingDefaultValueFields().print(message);
      }
      return JsonFormat.printer().print(message);
    } catch (InvalidProtocolBufferException e) {
      throw new InvalidMessageException(e);
    }
  }

  @Override
  public void decode(String data, Message.Builder builder) {
    try {
      // Unknown JSON fields are skipped rather than rejected, and parsed content merges into
      // whatever the builder already holds.
      JsonFormat.parser().ignoringUnknownFields().merge(data, builder);
    } catch (InvalidProtocolBufferException e) {
      throw new InvalidMessageException(e);
    }
  }
}
