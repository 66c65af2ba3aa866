// Stand-in for Mojang Brigadier: a cursor over command input.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Only floats can be read here; Brigadier's reader also reads ints, longs, doubles, booleans,
 * words and quoted strings.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead(int length) { return cursor + length <= string.length(); }

    public boolean canRead() { return canRead(1); }

    public char peek() { return string.charAt(cursor); }

    public void skip() { cursor++; }

    // Reads digits, '.' and '-'; a bad number leaves the cursor where it started.
    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) {
            skip();
        }
        String number = string.substring(start, cursor);
        String problem = "Expected float";
        if (!number.isEmpty()) {
            try {
                return Float.parseFloat(number);
            } catch (NumberFormatException e) {
                cursor = start;
                problem = "Invalid float '" + number + "'";
            }
        }
        throw new SimpleCommandExceptionType(new LiteralMessage(problem)).createWithContext(this);
    }
}
