// Stand-in for YACL's IntegerFieldControllerBuilder: an integer typed into a text field, kept within a range.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

import net.minecraft.network.chat.Component;

public final class IntegerFieldControllerBuilder implements ControllerBuilder<Integer> {
    private final Option<Integer> option;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    private IntegerFieldControllerBuilder(Option<Integer> option) {
        this.option = option;
    }

    public static IntegerFieldControllerBuilder create(Option<Integer> option) {
        return new IntegerFieldControllerBuilder(option);
    }

    public IntegerFieldControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    @Override
    public IntegerFieldController build() {
        return new IntegerFieldController(option, min, max);
    }

    /**
     * The stored min and max are never applied here: formatValue prints the pending value as it is
     * and nothing clamps a value into the range, unlike YACL's integer field, which clamps what is
     * typed into it.
     */
    public record IntegerFieldController(Option<Integer> option, int min, int max) implements Controller<Integer> {
        @Override
        public Component formatValue() {
            return Component.literal(String.valueOf(option.pendingValue()));
        }
    }
}
