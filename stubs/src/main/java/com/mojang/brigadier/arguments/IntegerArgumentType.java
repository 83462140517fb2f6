// Stands in for Brigadier's IntegerArgumentType: a whole number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        return word -> {
            try {
                int value = Integer.parseInt(word);
                if (value >= min && value <= max) return value;
            } catch (NumberFormatException e) {
                // not a number: the same error as one out of bounds
            }
            throw new CommandSyntaxException(word + " is not a whole number from " + min + " to " + max);
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return (Integer) context.arguments.get(name);
    }
}
