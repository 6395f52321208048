package com.torrotra.app.services.http.common.metrics;

/**
 * implementations of service should provide a metrics implementation.
 */
public interface MetricsFactory {

  /**
   * create metric for this method in this service
   *
   * @param service name of service
   * @param method name of method
   * @return created Metrics
   */
  Metrics create(String service, String method);
}
