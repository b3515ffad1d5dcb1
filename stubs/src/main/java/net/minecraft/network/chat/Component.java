// Stand-in for Minecraft 1.21.1's Component: chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, with translation keys resolved. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
