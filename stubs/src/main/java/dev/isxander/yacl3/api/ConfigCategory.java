// Stand-in for YACL's ConfigCategory: a named tab of option groups; loose options go into a leading root group.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ConfigCategory {
    private final Component name;
    private final Component tooltip;
    private final List<OptionGroup> groups;

    private ConfigCategory(Component name, Component tooltip, List<OptionGroup> groups) {
        this.name = name;
        this.tooltip = tooltip;
        this.groups = List.copyOf(groups);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public Component name() {
        return name;
    }

    public Component tooltip() {
        return tooltip;
    }

    /** The root group first, when there are loose options, then the groups in the order given. */
    public List<OptionGroup> groups() {
        return groups;
    }

    public static class Builder {
        private Component name;
        private final MutableComponent tooltip = Component.empty();
        private final List<Option<?>> rootOptions = new ArrayList<>();
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        /** Adds tooltip paragraphs, one a line. */
        public Builder tooltip(Component... lines) {
            for (Component line : lines) {
                if (!tooltip.getSiblings().isEmpty()) tooltip.append("\n");
                tooltip.append(line);
            }
            return this;
        }

        public Builder option(Option<?> option) {
            rootOptions.add(option);
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            if (name == null) throw new IllegalStateException("`name` must not be null when building `ConfigCategory`");
            List<OptionGroup> all = new ArrayList<>();
            if (!rootOptions.isEmpty()) all.add(new OptionGroup(name, rootOptions, true));
            all.addAll(groups);
            return new ConfigCategory(name, tooltip, all);
        }
    }
}
