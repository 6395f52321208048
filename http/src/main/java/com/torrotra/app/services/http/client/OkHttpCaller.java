/*
 * Sends each request as a synchronous HTTP POST to one fixed server URL, using a media type parsed
 * once at construction and an OkHttpClient owned by this caller. The request carries the version
 * header only when a version is given. The response status and full body text are returned
 * together. Transport IOExceptions become RuntimeExceptions. Failures while reading the body are
 * rethrown with the server's status message.
 */
package com.torrotra.app.services.http.client;

import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class OkHttpCaller implements HttpCaller {

  private final String serverUrl;
  private final MediaType contentType;
  private final OkHttpClient httpClient;

  OkHttpCaller(String serverUrl, String contentType) {
    this.serverUrl = serverUrl;
    this.contentType = MediaType.parse(contentType);
    this.httpClient = new OkHttpClient();
  }

  @Override
  public HttpCallerResponse call(HttpCallerRequest request) {
    final Call call = createCall(request.body, request.clientVersion);

    try {
      // execute blocks the calling thread until the response headers arrive or an IOException
      // occurs.
      final Response response = call.execute();

      // Non-2xx statuses are returned like any other, leaving the success decision to the caller's
      // parsing of the body.
      return new HttpCallerResponse(response.code(), processResponse(response));
    } catch (IOException e) {
      throw new RuntimeException("Error processing request", e);
    }
  }

  @VisibleForTesting
  String processResponse(Response response) throws IOException {
    try {
      // string() reads the whole body into memory and closes the response.
      return response.body().string();
    } catch (Exception e) {
      // The body is consumed and closed by the failed read, so it can't be read again.
      throw new RuntimeException("Server error: " + response.message(), e);
    }
  }

  private Call createCall(String body, String clientVersion) {
    final RequestBody requestBody = RequestBody.create(contentType, body);
    final Request.Builder builder = new Request.Builder().url(serverUrl);

    // The version header is optional; OkHttp rejects null header values
    if (clientVersion != null) {
      builder.addHeader("RPC_CLIENT_APP_VERSION", clientVersion);
    }

    final Request httpRequest = builder.post(requestBody).build();
    return httpClient.newCall(httpRequest);
  }

}
