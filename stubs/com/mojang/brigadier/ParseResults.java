// Stand-in of Brigadier's ParseResults: what parse found.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

// nodes: root first; lastStart/cursor: span of the last node's text.
public record ParseResults<S>(S source, String input, Map<String, Object> arguments, List<CommandNode<S>> nodes,
        int lastStart, int cursor, CommandSyntaxException error, int errorPos) {}
