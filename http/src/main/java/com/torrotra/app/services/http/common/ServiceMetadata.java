package com.torrotra.app.services.http.common;

import com.torrotra.proto3110.Descriptors;

/**
 * Wraps a protobuf service descriptor so the service can be identified inside an HttpRequest
 * envelope.
 */
public class ServiceMetadata {

  private final Descriptors.ServiceDescriptor serviceDescriptor;

  public ServiceMetadata(Descriptors.ServiceDescriptor serviceDescriptor) {
    this.serviceDescriptor = serviceDescriptor;
  }

  /**
   * get the identifier of this service
   *
   * @return name of the service.
   */
  public String getIdentifier() {
    // The full name includes the proto package, so services with the same simple name in different
    // packages stay distinct.
    return serviceDescriptor.getFullName();
  }
}
