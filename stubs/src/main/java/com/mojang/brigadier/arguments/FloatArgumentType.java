// Stand-in for Mojang Brigadier: a float argument accepting every finite float.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class FloatArgumentType implements ArgumentType<Float> {
    private FloatArgumentType() {
    }

    // A number too large for a float reads as infinite and is refused.
    public static FloatArgumentType floatArg() {
        // Brigadier's floatArg() is floatArg(-Float.MAX_VALUE, Float.MAX_VALUE), so the infinity
        // check matches it; the bounded overload is absent.
        return new FloatArgumentType();
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        if (Float.isInfinite(value)) {
            reader.setCursor(start);
            String bound = value < 0 ? "less than " + -Float.MAX_VALUE : "more than " + Float.MAX_VALUE;
            throw new SimpleCommandExceptionType(new LiteralMessage(
                    "Float must not be " + bound + ", found " + value)).createWithContext(reader);
        }
        return value;
    }
}
