package com.torrotra.app.services.http.client;

/**
 * Factory for {@link com.torrotra.app.services.http.client.HttpCaller}
 *
 */
public class HttpCallerFactory {

  /**
   * Simple http caller with custom content type
   *
   * @param serverURL   Server's URL
   * @param contentType Content type
   * @return HttpCaller simple implementation
   */
  public static HttpCaller simple(String serverURL, String contentType) {
    // Each call builds a new OkHttpCaller with its own OkHttpClient.
    return new OkHttpCaller(serverURL, contentType);
  }

  /**
   * Simple http caller using application/json content type
   *
   * @param serverURL Server's URL
   * @return HttpCaller simple implementation
   */
  public static HttpCaller simple(String serverURL) {
    // Same as above with the content type fixed to application/json.
    return new OkHttpCaller(serverURL, "application/json");
  }
}
