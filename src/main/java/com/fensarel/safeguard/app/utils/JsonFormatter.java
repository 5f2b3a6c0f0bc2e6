/*
 * Pretty-prints JSON text by scanning it one character at a time, with no parsing: commas and
 * opening brackets are followed by a newline and tab indentation, and closing brackets get their
 * own line one level shallower.
 */
package com.fensarel.safeguard.app.utils;

public class JsonFormatter {


    /**
     * Example: {"a":1,"b":[2]} becomes the lines {, tab "a":1, tab "b":[, two tabs 2, tab ], }.
     * Brackets inside string values are laid out like structural ones, and only commas check for a
     * preceding backslash.
     */
    public static String format(String text) {
        if (text == null || "".equals(text)) return "";

        int index = 0;
        StringBuilder builder = new StringBuilder();

        char beforeChar = '\0';
        int padding = 0;

        while (index < text.length()) {
            char currentChar = text.charAt(index);
            switch (currentChar) {
                case ',':
                    builder.append(currentChar);
                    if (beforeChar != '\\') {
                        builder.append('\n');
                        appendIndex(builder, padding);
                    }
                    break;
                case '{':
                case '[':
                    builder.append(currentChar).append('\n');
                    appendIndex(builder, ++padding);
                    break;
                case '}':
                case ']':
                    builder.append('\n');
                    appendIndex(builder, --padding);
                    builder.append(currentChar);
                    break;
                default:
                    builder.append(currentChar);
            }
            index++;
            beforeChar = currentChar;
        }

        return builder.toString();
    }


    /**
     * Zero or negative padding appends nothing, so extra closing brackets only lose indentation.
     */
    private static void appendIndex(StringBuilder builder, int padding) {
        for (int i = 0; i < padding; i++) {
            builder.append('\t');
        }
    }
}
