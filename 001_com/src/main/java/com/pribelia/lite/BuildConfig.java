package com.pribelia.lite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pribelia.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NetAloProd";
  public static final String FLAVOR_brand = "NetAlo";
  public static final String FLAVOR_buildEnv = "prod";
  public static final String API_URL = "https://api.chat.example";
  public static final String CDN_URL = "https://cdn.chat.example/profiles/";
  public static final String IceServerPassword = "YOUR_ICE_SERVER_PASSWORD";
  public static final String IceServerUsername = "developer";
  public static final String IceStunServer = "stun:stun.chat.example:3478";
  public static final String IceTurnServer = "turn:turn.chat.example:3478";
  public static final String JITSI_MEET_URL = "https://meet.chat.example:2082/";
  public static final String SOCKET_URL = "https://socket.chat.example:2082";
  public static final String STICKER_CDN_URL = "https://cdn.chat.example/sticker-image";
  public static final boolean LOG_DEBUG = DEBUG;
  public static final boolean LOG_OTHER = DEBUG;
}
