package it.ralvaren.synonymsantonyms;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.ralvaren.synonymsantonyms.en";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eng";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "11.10";
  public static final String Suffix = "en";
}
