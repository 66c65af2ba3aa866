// Stand-in for Minecraft: chat text, literal or translated through the lang files.
package net.minecraft.network.chat;

public interface Component {

    /** The text as a player would read it, translations resolved. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
