// Stand-in for the ElbeLor SDK's string helpers (com.elbelor.sdk.util.StringUtils).
package com.elbelor.sdk.util;

public class StringUtils {

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }
}
