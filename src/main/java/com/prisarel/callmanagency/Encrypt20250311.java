/*
 * Reversibly scrambles text: encrypt Base64-encodes the text's default-charset bytes and then
 * swaps each character for the one at the same index in the other key; decrypt swaps back and
 * decodes. Characters missing from the source key, such as '=' padding, pass through unchanged.
 */
package com.prisarel.callmanagency;

import android.util.Base64;

public class Encrypt20250311 {
  private static final String ENCRYPTION_KEY = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  private static final String SHIFTED_KEY = "0WNVUiTcSQpPOkMLK8JIHEYDBzyvXut2srqonljhgxfCeda97b6F5m4wZG31R/+A";

  public static String encrypt(String plainText) {
    // Base64 인코딩
    String encoded = Base64.encodeToString(plainText.getBytes(), Base64.NO_WRAP);
    // 문자열 변환
    return translateString(encoded, ENCRYPTION_KEY, SHIFTED_KEY);
  }

  public static String decrypt(String encodedText) {
    // 문자열 변환
    String translated = translateString(encodedText, SHIFTED_KEY, ENCRYPTION_KEY);
    // Base64 디코딩
    byte[] decoded = Base64.decode(translated, Base64.NO_WRAP);
    return new String(decoded);
  }

  /**
   * Maps the character at index i of fromKey to toKey's character at i. The keys must be the same
   * length with distinct characters for decrypt to undo encrypt.
   */
  private static String translateString(String str, String fromKey, String toKey) {
    StringBuilder translatedStr = new StringBuilder();
    for (char c : str.toCharArray()) {
      int index = fromKey.indexOf(c);
      if (index >= 0) {
        translatedStr.append(toKey.charAt(index));
      } else {
        translatedStr.append(c);
      }
    }
    return translatedStr.toString();
  }
}
