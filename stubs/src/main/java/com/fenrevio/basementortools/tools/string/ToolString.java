// Stand-in for the maker's library (not available): string helpers and @KEY@ templates.
package com.fenrevio.basementortools.tools.string;

import com.fenrevio.basementortools.model.string.StringToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolString {

    private static final Pattern KEY = Pattern.compile("@(\\w+)@");

    /** Replaces each @KEY@ whose KEY is in the map with String.valueOf(value); other keys stay. */
    public static String build(String template, Map<?, ?> values) {
        return KEY.matcher(template).replaceAll(m -> Matcher.quoteReplacement(values.containsKey(m.group(1))
                ? String.valueOf(values.get(m.group(1))) : m.group()));
    }

    public static String build(String template, List<StringToken> tokens) {
        Map<String, String> values = new HashMap<>();
        for (StringToken t : tokens) {
            values.put(t.getChave(), t.getValor());
        }
        return build(template, values);
    }

    /** Keeps only the digits; null gives "". */
    public static String onlyNumbers(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** Left-pads with zeros up to len characters. */
    public static String completaZeros(String s, int len) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < len) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** Splits on any of the separators, dropping empty parts. */
    public static String[] splitString(String s, char[] separators) {
        StringTokenizer st = new StringTokenizer(s, new String(separators));
        String[] parts = new String[st.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = st.nextToken();
        }
        return parts;
    }
}
