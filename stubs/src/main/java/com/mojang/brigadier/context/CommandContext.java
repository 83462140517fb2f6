// Stands in for Brigadier's CommandContext: the command's parsed arguments by name.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    public final Map<String, Object> arguments = new HashMap<>();
}
