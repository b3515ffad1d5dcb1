// Stand-in for Minecraft 1.21.1's ChatFormatting: the text colours, with their section-sign codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8'), GRAY('7'), GOLD('6'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
