/*
 * Encodes text as Base64 of its UTF-8 bytes with no line breaks, and decodes it back; decoding
 * falls back to the input when the decoder rejects it.
 */
package com.valnonor.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 传输编码：UTF-8 字节的 Base64（不换行）
 */
public class Encrypt {

    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // 不是 Base64 的文本原样返回
    public static String decode(String s) {
        try {
            // The input is trimmed first so that surrounding spaces or newlines do not make the
            // decoder throw.
            return new String(Base64.decode(s.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
