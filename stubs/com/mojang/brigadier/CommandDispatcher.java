// Stand-in of Brigadier's CommandDispatcher: parses, checks requirements, runs and suggests.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) { return root.addChild(command.build()); }
    public CommandNode<S> getRoot() { return root; }

    public ParseResults<S> parse(String command, S source) {
        return walk(new ParseResults<>(source, command, new HashMap<>(), List.of(root), 0, 0, null, 0));
    }

    // Tries visible children, literals first: the first full parse wins, else the furthest error.
    private ParseResults<S> walk(ParseResults<S> p) {
        String in = p.input();
        var nodes = p.nodes();
        int start = nodes.size() == 1 ? 0 : p.cursor() + 1;
        if (p.cursor() >= in.length()) return p;
        ParseResults<S> best = null, res;
        // Brigadier tries only the literal matching the next word, falls back to argument children
        // only when none matches, and ranks all results; this stub also tries arguments after a
        // matching literal fails and takes the first full parse.
        for (int pass = 0; pass < 2 && start < in.length(); pass++) {
            for (var c : nodes.get(nodes.size() - 1).getChildren()) {
                if (c.isLiteral() != (pass == 0) || !c.canUse(p.source())) continue;
                var r = new StringReader(in);
                var args = new HashMap<>(p.arguments());
                var next = new ArrayList<>(nodes);
                next.add(c);
                r.setCursor(start);
                try {
                    if (c.isLiteral()) {
                        if (!(in + " ").startsWith(c.getName() + " ", start)) continue;
                        r.setCursor(start + c.getName().length());
                    } else args.put(c.getName(), c.getType().parse(r));
                    if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    res = walk(new ParseResults<>(p.source(), in, args, next, start, r.getCursor(), null, 0));
                } catch (CommandSyntaxException e) {
                    res = fail(p, e.getMessage(), r.getCursor());
                }
                if (res.error() == null) return res;
                if (best == null || res.errorPos() > best.errorPos()) best = res;
            }
        }
        return best != null ? best : fail(p, UNKNOWN, start);
    }

    private ParseResults<S> fail(ParseResults<S> p, String message, int at) {
        // Brigadier's message also appends the input around the error position; this one stops at
        // the position.
        var e = new CommandSyntaxException(message + " at position " + at);
        return new ParseResults<>(p.source(), p.input(), p.arguments(), p.nodes(), p.lastStart(), p.cursor(), e, at);
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error() != null) throw parse.error();
        Command<S> command = parse.nodes().get(parse.nodes().size() - 1).getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN);
        return command.run(new CommandContext<>(parse.source(), parse.input(), parse.arguments()));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> p) {
        // If the parse reached the end, the final word is the last node's text: suggest from its parent.
        var nodes = p.nodes();
        int n = nodes.size();
        boolean atEnd = n > 1 && p.cursor() >= p.input().length();
        var args = new HashMap<>(p.arguments());
        if (atEnd && !nodes.get(n - 1).isLiteral()) args.remove(nodes.get(n - 1).getName());
        var context = new CommandContext<>(p.source(), p.input(), args);
        var all = new SuggestionsBuilder(p.input(), atEnd ? p.lastStart() : n == 1 ? 0 : p.cursor() + 1);
        for (var c : nodes.get(atEnd ? n - 2 : n - 1).getChildren()) {
            if (!c.canUse(p.source())) continue;
            if (c.isLiteral()) {
                if (c.getName().toLowerCase(Locale.ROOT).startsWith(all.getRemainingLowerCase())) all.suggest(c.getName());
                continue;
            }
            var b = new SuggestionsBuilder(p.input(), all.getStart());
            var custom = c.getCustomSuggestions();
            try {
                var found = custom != null ? custom.getSuggestions(context, b) : c.getType().listSuggestions(context, b);
                // Unlike Brigadier, this joins each future on the spot, also swallows
                // RuntimeException, and keeps only suggestion text.
                found.join().getList().forEach(s -> all.suggest(s.getText()));
            } catch (CommandSyntaxException | RuntimeException ignored) {
            }
        }
        return all.buildFuture();
    }
}
