package com.torrotra.app.services.http.server;

import com.torrotra.app.services.http.common.ServiceMetadata;
import com.torrotra.proto3110.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services that ProtobufHttpServlet serves, by the identifier that clients send. The host
 * stores it as the servlet context attribute PROTOBUF_HTTP_SERIVCE_REGISTRY.
 */
public class ServiceRegistry {

  private final Map<String, Service> services = new ConcurrentHashMap<>();

  public void register(Service service) {
    services.put(new ServiceMetadata(service.getDescriptorForType()).getIdentifier(), service);
  }

  /**
   * @return the service registered under the identifier, or null.
   */
  public Service get(String identifier) {
    return services.get(identifier);
  }

  @Override
  public String toString() {
    return services.keySet().toString();
  }
}
