// Stand-in for the maker's client SDK: POSTs through a JAX-RS (Jersey) client; auth is not checked.
package com.torrotra.security.clientsdk.client;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

public class SymphonyClient {

  private final Client client = ClientBuilder.newClient();

  /**
   * Posts the body to the url with the given headers. A null contentType sends application/json.
   */
  public Response doPost(SymphonyAuth auth, String url, String body, MediaType contentType,
      MultivaluedMap<String, Object> headers) {
    return client.target(url).request().headers(headers)
        .post(Entity.entity(body, contentType != null ? contentType : MediaType.APPLICATION_JSON_TYPE));
  }
}
