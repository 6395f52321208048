/*
 * Checks, without a server, the rules the HTTP calls build on: content type parsing, JSON printing
 * of default fields under a system property, the client controller's finished state, and two
 * request attribute wrappers sharing values.
 */
package com.torrotra.app.services.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrotra.app.services.http.common.codec.ContentType;
import com.torrotra.app.services.http.common.codec.InvalidContentType;
import com.torrotra.app.services.http.common.protobuf.HttpClientRpcController;
import com.torrotra.app.services.http.common.protobuf.HttpRpcAttributes;
import com.torrotra.app.services.http.common.protobuf.HttpRpcCallNotFinishedException;
import com.torrotra.app.services.http.common.protobuf.HttpRpcControllerFactory;
import com.torrotra.app.services.http.common.protobuf.RpcAttributes;
import com.torrotra.app.services.http.test.GreeterProto.HelloReply;

import org.eclipse.jetty.server.Request;
import org.junit.Test;

/**
 * The rules that the calls rest on: content types, JSON defaults, controller state, attributes.
 */
public class RulesTest {

  @Test
  public void contentTypeParseDropsParametersAndRejectsOthers() {
    // Parameters after the semicolon are ignored. A null or unlisted type throws
    // InvalidContentType rather than falling back to a default.
    assertEquals(ContentType.JSON, ContentType.parse("application/json; charset=utf-8"));
    assertEquals(ContentType.BYTE_ARRAY, ContentType.parse("application/octet-stream"));
    assertThrows(InvalidContentType.class, () -> ContentType.parse("text/plain"));
    assertThrows(InvalidContentType.class, () -> ContentType.parse(null));
  }

  @Test
  public void jsonPrintsDefaultValuesUnlessThePropertyIsOff() {
    String property = "symapp.protobuf.json.includingDefaultValueFields";
    assertTrue(ContentType.JSON.createCodec().encode(HelloReply.getDefaultInstance()).contains("text"));
    // A new codec is built after the property is set. With it set, the encoded default reply is
    // expected to lack the text field. Clearing the property in finally keeps the setting out of
    // other tests in the same JVM.
    System.setProperty(property, "TRUE");
    try {
      assertFalse(ContentType.JSON.createCodec().encode(HelloReply.getDefaultInstance()).contains("text"));
    } finally {
      System.clearProperty(property);
    }
  }

  @Test
  public void clientControllerOutcomeIsReadOnlyAfterFinishing() {
    HttpClientRpcController controller = HttpRpcControllerFactory.client();
    // The outcome getters throw until setFinished is called, and throw again after reset.
    assertThrows(HttpRpcCallNotFinishedException.class, controller::errorText);
    controller.setFinished("boom");
    assertTrue(controller.failed());
    assertEquals("boom", controller.errorText());
    controller.reset();
    assertThrows(HttpRpcCallNotFinishedException.class, controller::failed);
  }

  @Test
  @SuppressWarnings("deprecation")
  public void bothAttributeWrappersShareTheRequestsValues() {
    // A bare Jetty request is enough as the attribute store. Each wrapper is created fresh, so the
    // values can only travel through the request itself.
    Request request = new Request(null, null);
    new HttpRpcAttributes(request).setUserId("u1");
    new RpcAttributes(request).setSupportPortalCall(true);
    assertEquals("u1", new RpcAttributes(request).getUserId());
    assertTrue(new HttpRpcAttributes(request).isSupportPortalCall());
  }
}
