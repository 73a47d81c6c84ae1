package com.prisario.videoeditor.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for file names shown and typed by the user: numbering of generated names, characters a
 * name must not contain, splitting a name into words and highlighting a search keyword.
 */
public final class FileNameUtils2 {
    /** Characters a file name must not contain. */
    public static final String[] ILLEGAL_CHARS = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|"};
    /** Characters that make a name awkward as a file name (the same set PathUtil uses). */
    public static final String[] SPECIAL_CHARACTERS = PathUtil.specialChars;
    private static final String SEPARATORS = " _-.()[]";

    private FileNameUtils2() {
    }

    /** A sequence number with at least three digits: 7 gives "007". */
    public static String formatSequence(int sequence) {
        return String.format(Locale.US, "%03d", sequence);
    }

    /** Whether a name contains a character a file name must not contain. */
    public static boolean hasIllegal(String name) {
        if (name == null) {
            return false;
        }
        for (String c : ILLEGAL_CHARS) {
            if (name.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /** The parts of text around the matches of regex, or null for null text. */
    public static String[] split(String text, String regex) {
        return text == null ? null : text.split(regex);
    }

    /** The words of a name, split at the separator characters. */
    public static List<String> split(String name) {
        List<String> words = new ArrayList<>();
        if (name == null) {
            return words;
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (SEPARATORS.indexOf(c) >= 0) {
                if (word.length() > 0) {
                    words.add(word.toString());
                    word.setLength(0);
                }
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        return words;
    }

    /** The text with every case-insensitive occurrence of keyword shown in color. */
    public static SpannableString highlight(String text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return span;
        }
        String lower = text.toLowerCase(Locale.getDefault());
        String key = keyword.toLowerCase(Locale.getDefault());
        int index = lower.indexOf(key);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lower.indexOf(key, index + key.length());
        }
        return span;
    }

    public static SpannableString highlightKeyword(String text, String keyword, int color) {
        return highlight(text, keyword, color);
    }
}
