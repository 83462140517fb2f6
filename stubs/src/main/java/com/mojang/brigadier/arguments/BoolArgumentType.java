// Stands in for Brigadier's BoolArgumentType: true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class BoolArgumentType {
    public static ArgumentType<Boolean> bool() {
        return word -> {
            if (!word.equals("true") && !word.equals("false")) {
                throw new CommandSyntaxException(word + " is neither true nor false");
            }
            return Boolean.valueOf(word);
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        // A missing argument throws NullPointerException here; Brigadier throws
        // IllegalArgumentException.
        return (Boolean) context.arguments.get(name);
    }
}
