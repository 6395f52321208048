package com.torrotra.app.services.http.server;

/**
 * Thrown for an unknown service or method; ProtobufHttpServlet answers it with 404.
 */
public class ResourceNotFoundException extends RuntimeException {

  public ResourceNotFoundException(String message) {
    super(message);
  }
}
