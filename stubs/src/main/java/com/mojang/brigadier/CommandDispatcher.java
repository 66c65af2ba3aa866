// Stand-in for Mojang Brigadier: registers, parses and runs commands, and completes a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = error("Unknown command");
    private static final SimpleCommandExceptionType INCORRECT = error("Incorrect argument for command");
    private static final SimpleCommandExceptionType INCOMPLETE = error("Unknown or incomplete command");
    private static final SimpleCommandExceptionType NO_SPACE = error("Expected whitespace after argument");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A literal registered twice replaces the earlier tree here; Brigadier merges the new
        // command and children into the existing node.
        root.addChild(command.build());
    }

    // Parses one word per node, literals before arguments, then runs the command of the last node.
    // A failed word leaves the reader at its start.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(reader, source, arguments);
        if (node == root) {
            throw UNKNOWN.createWithContext(reader);
        }
        if (reader.canRead()) {
            // Brigadier rethrows the argument's own parse error when exactly one child failed to
            // parse; this stub always throws the generic incorrect-argument error.
            throw INCORRECT.createWithContext(reader);
        }
        if (node.getCommand() == null) {
            // Brigadier reports a node without a command as plain 'Unknown command'.
            throw INCOMPLETE.createWithContext(reader);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Suggestions for the last word of a partly typed line: the usable literals it starts, and what each
     * argument's provider suggests. None when the words before it do not parse.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, Math.max(0, start - 1)));
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = start == 0 ? root : walk(reader, source, arguments);
        // Suggestions stay in child order with duplicates; Brigadier returns a future of
        // suggestions sorted ignoring case, without duplicates.
        List<String> suggestions = new ArrayList<>();
        if (reader.canRead() || start > 0 && node == root) {
            return suggestions;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getSuggestions() != null) {
                try {
                    suggestions.addAll(argument.getSuggestions().getSuggestions(new CommandContext<>(source, arguments),
                            new SuggestionsBuilder(input, start)).join().getList());
                } catch (CommandSyntaxException e) {
                    // This argument suggests nothing.
                }
            } else if (child instanceof LiteralCommandNode && child.getName().startsWith(input.substring(start))) {
                suggestions.add(child.getName());
            }
        }
        return suggestions;
    }

    /** Matches words from the root while they parse; returns the last node matched (the root if none). */
    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> arguments) {
        CommandNode<S> node = root;
        while (node == root || reader.canRead(2) && reader.peek() == ' ') {
            if (node != root) {
                reader.skip();
            }
            CommandNode<S> next = matchChild(node, reader, source, arguments);
            if (next == null) {
                break;
            }
            node = next;
        }
        return node;
    }

    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source,
            Map<String, Object> arguments) {
        int start = reader.getCursor();
        int space = reader.getString().indexOf(' ', start);
        String word = reader.getString().substring(start, space < 0 ? reader.getString().length() : space);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw NO_SPACE.createWithContext(reader);
                    }
                    arguments.put(child.getName(), value);
                    return child;
                } catch (CommandSyntaxException e) {
                    // The next argument child gets its try.
                }
            }
        }
        reader.setCursor(start);
        return null;
    }

    private static SimpleCommandExceptionType error(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }
}
