/*
 * Reads and writes per-request values (the user id, the support-portal flag and entitlements, and
 * the session and CSRF tokens) as attributes on the wrapped servlet request, so any code holding
 * the same request sees them without passing them along. The client application version differs:
 * it comes from a request header. Nothing is cached, so each getter returns the current value.
 */
package com.torrotra.app.services.http.common.protobuf;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class HttpRpcAttributes {

  private static final String AUTHENTICATED_USER = "AUTHENTICATED_USER";
  private static final String SUPPORT_PORTAL_USER_ENTITLEMENTS = "SUPPORT_PORTAL_USER_ENTITLEMENTS";
  private static final String IS_SUPPORT_PORTAL_CALL = "IS_SUPPORT_PORTAL_CALL";
  public static final String CLIENT_APP_VERSION_HEADER_KEY = "RPC_CLIENT_APP_VERSION";
  public static final String SESSION_TOKEN ="sessionToken";
  public static final String CSRF_TOKEN ="x-symphony-csrf-token";

  private final ServletRequest request;

  public HttpRpcAttributes(ServletRequest request) {
    this.request = request;
  }

  public String getUserId() {
    return (String) request.getAttribute(AUTHENTICATED_USER);
  }

  public void setUserId(String userId) {
    request.setAttribute(AUTHENTICATED_USER, userId);
  }

  public void setSupportPortalUserEntitlements(String entitlements) {
    request.setAttribute(SUPPORT_PORTAL_USER_ENTITLEMENTS, entitlements);
  }

  public void setSupportPortalCall(boolean isSupportPortalCall) {
    request.setAttribute(IS_SUPPORT_PORTAL_CALL, isSupportPortalCall);
  }

  public boolean isSupportPortalCall() {
    // An unset attribute reads as false; any non-Boolean value stored under this key fails the
    // cast.
    return ((Boolean) (request.getAttribute(IS_SUPPORT_PORTAL_CALL) == null ? false : request.getAttribute(IS_SUPPORT_PORTAL_CALL)))
        .booleanValue();
  }

  public void setSessionToken(String session){
    request.setAttribute(SESSION_TOKEN,session);
  }

  public void setCSRFToken(String csrf){
    request.setAttribute(CSRF_TOKEN,csrf);
  }

  /**
   * Get the client application version... The version of symphony as reported by the client
   */
  public String getClientApplicationVersion() {
    // The wrapped request must be an HttpServletRequest or the cast throws ClassCastException; a
    // missing header yields null.
    return ((HttpServletRequest) request).getHeader(CLIENT_APP_VERSION_HEADER_KEY);
  }

  public String getSupportPortalUserEntitlements() {
    return (String) request.getAttribute(SUPPORT_PORTAL_USER_ENTITLEMENTS);
  }

  public String getSessionToken(){
    return (String)request.getAttribute(SESSION_TOKEN);
  }

  public String getCSRFToken(){
    return (String)request.getAttribute(CSRF_TOKEN);
  }
}
