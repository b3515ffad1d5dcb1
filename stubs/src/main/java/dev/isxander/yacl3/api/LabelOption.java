// Stand-in for YACL's LabelOption: an option that only shows a line of text.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

public class LabelOption extends Option<Component> {
    private LabelOption(Component label) {
        super(label, OptionDescription.EMPTY, Binding.generic(label, () -> label, value -> { }),
                option -> () -> new LabelController(option));
    }

    public static LabelOption create(Component label) {
        return new LabelOption(label);
    }

    public Component label() {
        return binding().getValue();
    }

    public record LabelController(Option<Component> option) implements Controller<Component> {
        @Override
        public Component formatValue() {
            return option.pendingValue();
        }
    }
}
