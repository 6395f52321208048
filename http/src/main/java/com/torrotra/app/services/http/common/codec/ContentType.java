/*
 * Maps a request's MIME type to the codec that reads and writes its body: parse picks the
 * constant, and createCodec returns a new codec on every call.
 */
package com.torrotra.app.services.http.common.codec;

/**
 * Content-Type
 *
 * The MIME type of the body of the request/response.
 */
public enum ContentType {
  JSON {
    @Override
    public MessageCodec createCodec() {
      return new JsonMessageCodec();
    }
  },
  BYTE_ARRAY {
    @Override
    public MessageCodec createCodec() {
      return new ByteArrayMessageCodec();
    }
  };

  public abstract MessageCodec createCodec();

  public static ContentType parse(String contentTypeParam) {

    if (contentTypeParam != null) {
      // Parameters after the first semicolon are dropped, so "application/json;charset=utf-8"
      // becomes "application/json"; the rest must then match a constant exactly, with no trimming
      // or case folding.
      final String contentType = contentTypeParam.contains(";")
          ? contentTypeParam.split(";")[0]
          : contentTypeParam;

      switch (contentType) {
        case Constants.CONTENT_TYPE_JSON:
          return JSON;
        case Constants.CONTENT_TYPE_BYTE_ARRAY:
          return BYTE_ARRAY;
      }
    }
    // Null input and any unmatched type both end here.
    throw new InvalidContentType();
  }

  @Override
  public String toString() {
    switch (this) {
      case JSON:
        return Constants.CONTENT_TYPE_JSON;
      case BYTE_ARRAY:
        return Constants.CONTENT_TYPE_BYTE_ARRAY;
      default:
        return null;
    }
  }

  static class Constants {
    static final String CONTENT_TYPE_JSON = "application/json";
    static final String CONTENT_TYPE_BYTE_ARRAY = "application/octet-stream";
  }
}
