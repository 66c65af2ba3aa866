// Stand-in for Mojang Brigadier: registers, parses, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = error("Unknown command");
    private static final SimpleCommandExceptionType INCORRECT = error("Incorrect argument for command");
    private static final SimpleCommandExceptionType INCOMPLETE = error("Unknown or incomplete command");
    private static final SimpleCommandExceptionType NO_SPACE = error("Expected whitespace after argument");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        CommandContext<S> context = parse.getContext();
        StringReader reader = parse.getReader();
        if (context.getNodes().isEmpty()) {
            throw UNKNOWN.createWithContext(reader);
        }
        if (reader.canRead()) {
            CommandSyntaxException error = INCORRECT.createWithContext(reader);
            parse.getExceptions().values().stream().findFirst().ifPresent(error::initCause);
            throw error;
        }
        if (context.getCommand() == null) {
            throw INCOMPLETE.createWithContext(reader);
        }
        return context.getCommand().run(context);
    }

    // One word per node, literals before arguments. A failed word leaves the reader at its start.
    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<CommandNode<S>> nodes = new ArrayList<>();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (node == root || reader.canRead(2) && reader.peek() == ' ') {
            if (node != root) {
                reader.skip();
            }
            CommandNode<S> next = matchChild(node, reader, source, arguments, errors);
            if (next == null) {
                break;
            }
            errors.clear();
            nodes.add(next);
            node = next;
        }
        CommandContext<S> context = new CommandContext<>(source, input, arguments, node.getCommand(), nodes);
        return new ParseResults<>(context, reader, errors);
    }

    // Completes the text after the last space from the children of the node reached before it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = parse.getContext();
        CommandNode<S> parent = root;
        if (start > 0) {
            ParseResults<S> prefix = parse(input.substring(0, start - 1), context.getSource());
            context = prefix.getContext();
            if (prefix.getReader().canRead() || context.getNodes().isEmpty()) {
                return Suggestions.empty();
            }
            parent = context.getNodes().get(context.getNodes().size() - 1);
        }
        String word = input.substring(start).toLowerCase(Locale.ROOT);
        SuggestionsBuilder literals = new SuggestionsBuilder(input, start);
        CompletableFuture<Suggestions> others = Suggestions.empty();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                SuggestionProvider<S> custom = argument.getCustomSuggestions();
                try {
                    CompletableFuture<Suggestions> found = custom != null
                            ? custom.getSuggestions(context, builder)
                            : argument.getType().listSuggestions(context, builder);
                    others = others.thenCombine(found, CommandDispatcher::merge);
                } catch (CommandSyntaxException e) {
                    // A provider that fails adds nothing.
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).startsWith(word)) {
                literals.suggest(child.getName());
            }
        }
        return literals.buildFuture().thenCombine(others, CommandDispatcher::merge);
    }

    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source,
            Map<String, Object> arguments, Map<CommandNode<S>, CommandSyntaxException> errors) {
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
                    errors.put(child, e);
                }
            }
        }
        reader.setCursor(start);
        return null;
    }

    private static Suggestions merge(Suggestions first, Suggestions second) {
        List<Suggestion> all = new ArrayList<>(first.getList());
        all.addAll(second.getList());
        return new Suggestions(all);
    }

    private static SimpleCommandExceptionType error(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }
}
