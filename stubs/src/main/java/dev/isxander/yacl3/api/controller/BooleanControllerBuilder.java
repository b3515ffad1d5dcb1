// Stand-in for YACL's BooleanControllerBuilder: a toggle whose value text comes from a formatter.
package dev.isxander.yacl3.api.controller;

import java.util.function.Function;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

import net.minecraft.network.chat.Component;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private final Option<Boolean> option;
    private Function<Boolean, Component> formatter =
            value -> Component.translatable(value ? "options.on" : "options.off");

    private BooleanControllerBuilder(Option<Boolean> option) {
        this.option = option;
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder(option);
    }

    public BooleanControllerBuilder valueFormatter(Function<Boolean, Component> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public BooleanController build() {
        return new BooleanController(option, formatter);
    }

    public record BooleanController(Option<Boolean> option, Function<Boolean, Component> formatter) implements Controller<Boolean> {
        @Override
        public Component formatValue() {
            return formatter.apply(option.pendingValue());
        }
    }
}
