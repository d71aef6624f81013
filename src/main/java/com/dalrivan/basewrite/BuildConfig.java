package com.dalrivan.basewrite;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.dalrivan.basewrite";
  public static final String BUILD_TYPE = "debugTest";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_HOST = "http://pad-service.example/";
  public static final String CHANNEL = "test";
  public static final String OSS_BUCKET = "your-oss-bucket";
  public static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
  public static final String OSS_HOST = "http://oss-pub.example/";
  public static final String OSS_IMAGE_HOST = "http://oss-pub.example/";
  public static final boolean LOG_DEBUG = true;
  public static final String TQL_HOST = "http://tql-service.example/api/%s/app/%s";
  public static final String WEB_HOST = "http://m.example";
}
