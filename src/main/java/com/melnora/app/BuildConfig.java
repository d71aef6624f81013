package com.melnora.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.melnora.app";
  public static final String BUILD_TYPE = "debugTest";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10004;
  public static final String VERSION_NAME = "1.0.4";
  public static final String CHANNEL = "test1";
  public static final String API_HOST = "http://api.example/";
  public static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
  public static final String OSS_BUCKET = "supernova-pub-dev";
  public static final String OSS_HOST = "http://oss.example/";
  public static final String OSS_IMAGE_HOST = "http://oss.example/";
  public static final String WEB_HOST = "http://m.example";
  public static final String TQL_HOST = "http://tql.example/api/v1.0/app/%s";
  public static final boolean LOG_DEBUG = true;
}
