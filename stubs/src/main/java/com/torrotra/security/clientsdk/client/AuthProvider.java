// Stand-in for the maker's client SDK: sign-in is not rebuilt, it hands out an empty SymphonyAuth.
package com.torrotra.security.clientsdk.client;

public class AuthProvider {

  private final SymphonyAuth symphonyAuth = new SymphonyAuth();

  public SymphonyAuth getSymphonyAuth() {
    return symphonyAuth;
  }
}
