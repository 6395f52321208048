package com.torrotra.app.services.http.common.protobuf;

import javax.servlet.ServletRequest;

/**
 * This class provides a connection between attributes set in the request and an interface you can
 * use to set and get them. All attribute values are stored in the original ServletRequest.
 *
 * We create this class because it handles getting and setting attributes in the ServletRequest and
 * creates consistency while doing so.
 * @deprecated use {@link com.torrotra.app.services.http.common.protobuf.HttpRpcAttributes} instead.
 */
@Deprecated
public class RpcAttributes {

  /**
   * These attribute names match the keys in HttpRpcAttributes, so both wrappers read and write the
   * same values on one request.
   */
  public static final String AUTHENTICATED_USER = "AUTHENTICATED_USER";
  public static final String IS_SUPPORT_PORTAL_CALL = "IS_SUPPORT_PORTAL_CALL";

  private final ServletRequest request;

  public RpcAttributes(ServletRequest request) {
    this.request = request;
  }

  public String getUserId() {
    return (String) request.getAttribute(AUTHENTICATED_USER);
  }

  public void setUserId(String userId) {
    request.setAttribute(AUTHENTICATED_USER, userId);
  }

  public void setSupportPortalCall(boolean isSupportPortalCall) {
    request.setAttribute(IS_SUPPORT_PORTAL_CALL, isSupportPortalCall);
  }

  public boolean isSupportPortalCall() {
    // An absent attribute reads as false. A non-Boolean value under this key throws
    // ClassCastException.
    return ((Boolean) (request.getAttribute(IS_SUPPORT_PORTAL_CALL) == null ? false : request.getAttribute(IS_SUPPORT_PORTAL_CALL)))
        .booleanValue();
  }

}
