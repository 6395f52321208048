// Stand-in for the maker's client SDK: sign-in is not rebuilt, so this carries nothing.
package com.torrotra.security.clientsdk.client;

public class SymphonyAuth {
}
