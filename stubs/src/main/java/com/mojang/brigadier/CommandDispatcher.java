// Stands in for Brigadier's CommandDispatcher: walks the words of a command through the registered trees.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Takes no source here, unlike Brigadier's execute(input, source).
     */
    public int execute(String input) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>();
        ArgumentBuilder<S> node = root;
        words:
        for (String word : input.split(" ")) {
            for (ArgumentBuilder<S> child : node.children) {
                if (child.type != null) context.arguments.put(child.name, child.type.parse(word));
                if (child.type != null || child.name.equals(word)) {
                    node = child;
                    continue words;
                }
            }
            throw new CommandSyntaxException("Unknown command word: " + word);
        }
        if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.applyAsInt(context);
    }
}
