// Stand-in for Mojang Brigadier: the source, input and parsed arguments of a command.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command,
                          List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = new HashMap<>(arguments);
        this.command = command;
        this.nodes = List.copyOf(nodes);
    }

    public S getSource() { return source; }

    // A value of another type fails with ClassCastException.
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return clazz.cast(arguments.get(name));
    }

    public String getInput() { return input; }

    public Command<S> getCommand() { return command; }

    // The nodes matched so far, in input order.
    public List<CommandNode<S>> getNodes() { return nodes; }
}
