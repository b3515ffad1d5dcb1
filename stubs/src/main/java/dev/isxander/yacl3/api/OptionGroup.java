// Stand-in for YACL's OptionGroup: a named list of options inside a category (the root group holds its loose options).
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class OptionGroup {
    private final Component name;
    private final List<Option<?>> options;
    private final boolean root;

    OptionGroup(Component name, List<Option<?>> options, boolean root) {
        this.name = name;
        this.options = List.copyOf(options);
        this.root = root;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public Component name() {
        return name;
    }

    public List<Option<?>> options() {
        return options;
    }

    /** Whether this is the group of the category's options given outside any group. */
    public boolean isRoot() {
        return root;
    }

    public static class Builder {
        private Component name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        public OptionGroup build() {
            if (name == null) throw new IllegalStateException("`name` must not be null when building `OptionGroup`");
            if (options.isEmpty()) throw new IllegalStateException("`options` must not be empty when building `OptionGroup`");
            return new OptionGroup(name, options, false);
        }
    }
}
