// Stand-in for YACL's IntegerSliderControllerBuilder: an integer picked on a slider with a range and a step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

import net.minecraft.network.chat.Component;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private final Option<Integer> option;
    private Integer min;
    private Integer max;
    private Integer step;

    private IntegerSliderControllerBuilder(Option<Integer> option) {
        this.option = option;
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder(option);
    }

    public IntegerSliderControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(int step) {
        this.step = step;
        return this;
    }

    @Override
    public IntegerSliderController build() {
        // Unlike YACL's slider, nothing here checks that max exceeds min or that step is positive.
        if (min == null || max == null) throw new IllegalStateException("`range` must be set when building an integer slider");
        if (step == null) throw new IllegalStateException("`step` must be set when building an integer slider");
        return new IntegerSliderController(option, min, max, step);
    }

    public record IntegerSliderController(Option<Integer> option, int min, int max, int step) implements Controller<Integer> {
        @Override
        public Component formatValue() {
            // This shows plain digits here; YACL's default formatter groups thousands.
            return Component.literal(String.valueOf(option.pendingValue()));
        }
    }
}
