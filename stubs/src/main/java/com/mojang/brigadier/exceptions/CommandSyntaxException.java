// Stand-in for Mojang Brigadier: the error thrown for bad command input.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT = 10;

    private final String input;
    private final int cursor;

    // Without input (null) the message is the plain text.
    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String text = super.getMessage();
        if (input == null) {
            return text;
        }
        int at = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, at - CONTEXT), at);
        return text + " at position " + cursor + ": " + (at > CONTEXT ? "..." : "") + before + "<--[HERE]";
    }
}
