package com.pribelia.lite;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.pribelia.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NetAloDev";
  public static final String FLAVOR_brand = "NetAlo";
  public static final String FLAVOR_buildEnv = "dev";
  public static final String API_URL = "https://dev2.api.chatservice.example:4443";
  public static final String CDN_URL = "http://dev2.ss1.chatservice.example:9000/profiles/";
  public static final String IceServerPassword = "YOUR_ICE_SERVER_PASSWORD";
  public static final String IceServerUsername = "YOUR_ICE_SERVER_USERNAME";
  public static final String IceStunServer = "stun:dev.stun1.chatservice.example:3478";
  public static final String IceTurnServer = "turn:dev.turn1.chatservice.example:3478";
  public static final String JITSI_MEET_URL = "https://meet.chatservice.example:8443/";
  public static final String SOCKET_URL = "https://dev2.conn1.chatservice.example:4443";
  public static final String STICKER_CDN_URL = "https://dev2.ss1.chatservice.example:4443/sticker-image";
}
