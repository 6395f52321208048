/*
 * Unchecked exception raised by ContentType.parse when the type is null or names no supported MIME
 * type; each constructor passes its arguments straight to RuntimeException.
 */
package com.torrotra.app.services.http.common.codec;

public class InvalidContentType extends RuntimeException {

  public InvalidContentType() {
    super();
  }

  public InvalidContentType(String message) {
    super(message);
  }

  public InvalidContentType(String message, Throwable cause) {
    super(message, cause);
  }

  public InvalidContentType(Throwable cause) {
    super(cause);
  }

  public InvalidContentType(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
