package com.torrotra.app.services.http.common.metrics;

/**
 * Interface required to implement the metrics on request TPS for specified service. It assumes
 * metrics is based on each method on each service.
 */
public interface Metrics {

  /**
   * start timer
   */
  void startTimer();

  /**
   * complete the request, and measure the request times
   */
  void complete(boolean success);

}
