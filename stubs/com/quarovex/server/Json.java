// Part of the stand-in for the app's backend (see ApiServer): a small JSON reader and writer, so the
// server runs on a plain JDK without org.json. Objects are Maps, arrays Lists, numbers Long/Double.
package com.quarovex.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    /**
     * Parses a JSON text; an empty or malformed text gives null.
     */
    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        Json reader = new Json(text);
        try {
            Object value = reader.value();
            reader.skipSpace();
            return reader.pos == text.length() ? value : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * The object under key in obj (obj may be null), or null when it is absent or not an object.
     */
    public static Map<String, Object> object(Object obj, String key) {
        return object(obj instanceof Map ? ((Map<?, ?>) obj).get(key) : null);
    }

    /**
     * value as an object, or null when it is not one.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> object(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * The value under key as text (numbers and booleans as written), or null when absent.
     */
    public static String string(Map<String, Object> obj, String key) {
        Object value = obj == null ? null : obj.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            value = ((Double) value).longValue();
        }
        return value == null ? null : value.toString();
    }

    public static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                quote(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, item);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean || value == null) {
            // A Double NaN or infinity is written as the bare text NaN or Infinity, which the JSON
            // standard does not allow.
            out.append(value);
        } else {
            quote(out, value.toString());
        }
    }

    private static void quote(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }

    private void skipSpace() {
        // Character.isWhitespace also skips characters such as vertical tab and form feed, where
        // the JSON standard allows only space, tab, line feed and carriage return.
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private Object value() {
        skipSpace();
        char c = text.charAt(pos);
        if (c == '{') {
            pos++;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            skipSpace();
            if (text.charAt(pos) == '}') {
                pos++;
                return map;
            }
            do {
                skipSpace();
                String key = (String) value();
                skipSpace();
                expect(':');
                map.put(key, value());
                skipSpace();
            } while (text.charAt(pos++) == ',');
            if (text.charAt(pos - 1) != '}') {
                throw new IllegalArgumentException("object");
            }
            return map;
        }
        if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<Object>();
            skipSpace();
            if (text.charAt(pos) == ']') {
                pos++;
                return list;
            }
            do {
                list.add(value());
                skipSpace();
            } while (text.charAt(pos++) == ',');
            if (text.charAt(pos - 1) != ']') {
                throw new IllegalArgumentException("array");
            }
            return list;
        }
        if (c == '"') {
            pos++;
            StringBuilder sb = new StringBuilder();
            while ((c = text.charAt(pos++)) != '"') {
                if (c == '\\') {
                    c = text.charAt(pos++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u':
                            c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                            pos += 4;
                            break;
                        // An escape letter not listed here, such as "\x", gives the letter itself,
                        // where the JSON standard rejects any escape other than these, quote,
                        // backslash and slash.
                        default: break;
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (text.startsWith(word, pos)) {
                pos += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = pos;
        // Any run of these characters is taken as a number, so texts the JSON standard rejects are
        // accepted: "+5" gives the Double 5.0, "1." gives 1.0 and "01" gives the Long 1.
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        String number = text.substring(start, pos);
        if (number.matches("-?\\d+")) {
            return Long.valueOf(number);
        }
        return Double.valueOf(number);
    }

    private void expect(char c) {
        if (text.charAt(pos++) != c) {
            throw new IllegalArgumentException("expected " + c);
        }
    }
}
