/*
 * Returns early on an empty tag, empty or null text, or text of at most 3072 characters. Otherwise
 * it loops, deleting the leading 3072-character chunk; replace removes every occurrence of that
 * chunk, not just the first. The shortened text is kept only in a local.
 */
package com.cynetor.ad;

public final class TextTrimmer {

    public static void truncate(String tag, String text) {
        if (tag.length() == 0) return;
        if (text == null || text.length() == 0) return;
        if (text.length() <= 3072) return;

        while (text.length() > 3072) {
            String sub = text.substring(0, 3072);
            text = text.replace(sub, "");
        }
    }
}
