// Stand-in for YACL's OptionDescription: the text shown beside a hovered option.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class OptionDescription {
    public static final OptionDescription EMPTY = of();

    private final Component text;

    private OptionDescription(Component text) {
        this.text = text;
    }

    /** The given paragraphs, one a line. */
    public static OptionDescription of(Component... description) {
        MutableComponent text = Component.empty();
        for (int i = 0; i < description.length; i++) {
            if (i > 0) text.append("\n");
            text.append(description[i]);
        }
        return new OptionDescription(text);
    }

    public Component text() {
        return text;
    }
}
