/*
 * Parses a Content-Type style header into a type/subtype value and a list of name/value
 * parameters. parse drives a Parser cursor over the string. requireType, requireCharacter('/') and
 * requireToken build the value. A loop then reads an optional ';', a token name and an optional
 * '=' value until no token remains. Every Parser method skips leading whitespace and advances one
 * shared position, so their call order matters.
 */
package com.amazon.alexa.voice.core.internal.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Provides an ability to parse HTTP headers to a set of parameters
 *
 * Example: multipart/related; boundary="_=======6666666666======_"
 * Where `multipart/related` is a value
 * `boundary` is a first parameter
 * `_=======6666666666======_` is a first parameter value
 */
public final class Header {

    private final String value;
    private final Parameter[] parameters;

    private Header(String value, Parameter[] parameters) {
        this.value = value;
        this.parameters = parameters;
    }

    /**
     * Counts only the parameters; the type/subtype value is not included.
     */
    public int getCount() {
        return parameters.length;
    }

    /**
     * Gets a value of a parameter
     *
     * @param name parameter name
     * @return value
     */
    public String get(String name) {
        // Returns the value of the first parameter whose name matches ignoring case, or null when
        // none does. A parameter given without '=' also yields null.
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            if (parameter.isSameName(name)) {
                return parameter.value;
            }
        }

        return null;
    }

    /**
     * Gets header value
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Header{" +
                "value='" + value + '\'' +
                ", parameters=" + Arrays.toString(parameters) +
                '}';
    }

    public static class Parameter {
        final String name;
        final String value;

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Checks if this parameter has a name
         *
         * @param name name
         * @return true if has the same name, false otherwise
         */
        public boolean isSameName(String name) {
            // A null name matches only a parameter whose own name is null.
            if (name == null) {
                return this.name == null;
            }

            return name.equalsIgnoreCase(this.name);
        }

        @Override
        public String toString() {
            return "Parameter{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * A parser for HTTP headers
     */
    static class Parser {
        /**
         * A part of input string to parse
         */
        String string;
        /**
         * Current position on parsing
         */
        int position;

        /**
         * Constructor
         *
         * @param string A part of input string to parse
         */
        public Parser(String string) {
            // position starts at 0, so parsing begins at the first character.
            this.string = string;
        }

        private void skipWhitespace() {
            int length = string.length();

            while (position < length && Character.isWhitespace(string.charAt(position))) {
                position++;
            }
        }

        /**
         * Only ASCII letters, digits and '-' pass; requireType applies this to the part before
         * '/'.
         */
        boolean isAllowedCharacter(char ch) {
            return ch >= 'a' && ch <= 'z' ||
                    ch >= '0' && ch <= '9' ||
                    ch >= 'A' && ch <= 'Z' ||
                    ch == '-';
        }

        /**
         * Expects the cursor on an opening quote and returns the text up to the next quote, with
         * no escape handling. An unterminated string returns null and leaves position at the end.
         */
        public String nextQuotedString() throws IOException {
            skipWhitespace();

            int start = position;
            int length = string.length();

            if (position == length || string.charAt(position) != '"') {
                throw new IOException("Quoted string is required");
            }

            position++;

            while (position < length) {
                char ch = string.charAt(position);

                if (ch == '"') {
                    break;
                }

                position++;
            }

            if (position == length) {
                return null;
            }

            // The result excludes both quotes, and the closing quote is consumed so the next call
            // starts after it.
            String string = this.string.substring(start + 1, position);
            position++;

            return string;
        }

        /**
         * Reads up to ';', '=', whitespace or the end, so characters such as '/' or quotes stay
         * inside a token. Returns null when nothing was read.
         */
        public String nextToken() throws IOException {
            skipWhitespace();

            int start = position;
            int length = string.length();

            while (position < length) {
                char ch = string.charAt(position);

                if (ch == ';' ||
                        ch == '=' ||
                        Character.isWhitespace(ch)) {
                    break;
                }

                position++;
            }

            if (start == position) {
                return null;
            }

            return string.substring(start, position);
        }

        /**
         * Chooses quoted or bare parsing from the first non-blank character, and returns null at
         * the end of input.
         */
        public String nextValue() throws IOException {
            skipWhitespace();

            if (position == string.length()) {
                return null;
            }

            if (string.charAt(position) == '"') {
                return nextQuotedString();
            }

            return nextToken();
        }

        /**
         * Consumes exactly the given character after any whitespace, or throws; returning ch lets
         * parse concatenate it into the value.
         */
        public char requireCharacter(char ch) throws IOException {
            skipWhitespace();

            if (position == string.length() || string.charAt(position) != ch) {
                throw new IOException("Character '" + ch + "' is required");
            }

            position++;
            return ch;
        }

        public String requireToken() throws IOException {
            String token = nextToken();

            if (token == null) {
                throw new IOException("Token is required");
            }

            return token;
        }

        /**
         * Parses type. For example, text/plain, video/mpeg
         *
         * @return type
         * @throws IOException if value is not parsable
         */
        public String requireType() throws IOException {
            // Reads up to, but not over, the '/'. A character outside isAllowedCharacter throws.
            // Running to the end without a '/' returns the whole rest, and then the following
            // requireCharacter('/') throws.
            skipWhitespace();

            int start = position;
            int length = string.length();

            while (position < length) {
                char ch = string.charAt(position);

                if (ch == '/') {
                    break;
                }
                if (!isAllowedCharacter(ch)) {
                    throw new IOException("Unexpected character: " + ch);
                }

                position++;
            }

            if (start == position) {
                throw new IOException("Type is required");
            }

            return string.substring(start, position);
        }

        /**
         * Unlike requireCharacter, a missing character is not an error; the cursor moves only on a
         * match.
         */
        public boolean skipCharacter(char ch) throws IOException {
            skipWhitespace();

            if (position < string.length() &&
                string.charAt(position) == ch) {
                position++;

                return true;
            }

            return false;
        }
    }

    /**
     * Parses HTTP header
     *
     * @param string header
     * @return instance of Header
     * @throws IOException if string is not parsable
     */
    public static Header parse(String string) throws IOException {
        if (string == null) {
            throw new IOException("string == null");
        }

        Parser parser = new Parser(string);

        // Example: for multipart/related; boundary="abc" the value is multipart/related, because
        // requireToken stops at ';'.
        String value = parser.requireType() + parser.requireCharacter('/') + parser.requireToken();

        ArrayList<Parameter> parameters = new ArrayList<>();

        while (true) {
            // The ';' is optional, so a/b x y yields parameters x and y. Once nextToken finds
            // nothing, parsing stops and any text left unread is ignored.
            parser.skipCharacter(';');

            String name = parser.nextToken();

            if (name == null) {
                break;
            }
            // Continuing the example, boundary is followed by '=', so nextValue returns abc
            // without quotes; a name without '=' gets a null value.
            String pValue =  parser.skipCharacter('=') ? parser.nextValue() : null;

            Parameter parameter = new Parameter(name, pValue);

            parameters.add(parameter);
        }

        return new Header(value, parameters.toArray(new Parameter[parameters.size()]));
    }
}
