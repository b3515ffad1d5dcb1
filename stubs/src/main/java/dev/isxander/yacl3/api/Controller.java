// Stand-in for YACL's Controller: what an option's widget is built from (here only its option and shown value).
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

public interface Controller<T> {
    Option<T> option();

    /** The option's pending value as the widget shows it. */
    Component formatValue();
}
