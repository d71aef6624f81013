package app.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 100715;
  public static final String VERSION_NAME = "1.7.5";
  public static final String APP_SERVICE_BASE_URL = "https://service.company.example/";
  public static final String APP = "release";
  public static final boolean IS_LOG_ENABLED = false;
  public static final String OSS_BUCKET = "YOUR_OSS_BUCKET";
  public static final String OSS_END_POINT = "https://oss-cn-hangzhou.aliyuncs.com";
  public static final String CDN_BASE_URL = "http://cdn.company.example/";
  public static final String CDN_MEDIA_BASE_URL = "http://cdn.company.example/";
  public static final String API_URL_FORMAT = "https://pen-service.company.example/api/%s/app/%s";
  public static final String WEB_BASE_URL = "https://m.website.example";
}
