// Stand-in for Mojang Brigadier: an ordered list of suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    // The suggested texts, in the order they were suggested.
    public List<String> getList() { return list; }
}
