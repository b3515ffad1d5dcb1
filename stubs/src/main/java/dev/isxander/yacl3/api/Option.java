// Stand-in for YACL's Option: a named, described value with a binding, a controller and a pending (unsaved) value.
package dev.isxander.yacl3.api;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import net.minecraft.network.chat.Component;

public class Option<T> {
    private final Component name;
    private final OptionDescription description;
    private final Binding<T> binding;
    private final Controller<T> controller;
    private T pendingValue;

    protected Option(Component name, OptionDescription description, Binding<T> binding,
                     Function<Option<T>, ControllerBuilder<T>> controller) {
        this.name = name;
        this.description = description;
        this.binding = binding;
        this.pendingValue = binding.getValue();
        this.controller = controller.apply(this).build();
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public OptionDescription description() {
        return description;
    }

    public Binding<T> binding() {
        return binding;
    }

    public Controller<T> controller() {
        return controller;
    }

    /** The value shown and edited on the screen, not yet applied to the binding. */
    public T pendingValue() {
        return pendingValue;
    }

    /**
     * Only stores the value, unlike YACL's option, which also notifies its change listeners at
     * this point; this stub has no listeners.
     */
    public void requestSet(T value) {
        pendingValue = Objects.requireNonNull(value, "value");
    }

    public boolean changed() {
        return !Objects.equals(binding.getValue(), pendingValue);
    }

    /** Hands a changed pending value to the binding's setter; true when it did. */
    public boolean applyValue() {
        if (!changed()) return false;
        binding.setValue(pendingValue);
        return true;
    }

    /** Drops the pending value for the binding's current one. */
    public void forgetPendingValue() {
        pendingValue = binding.getValue();
    }

    public static class Builder<T> {
        private Component name;
        private OptionDescription description = OptionDescription.EMPTY;
        private Binding<T> binding;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(Component name) {
            this.name = Objects.requireNonNull(name, "name");
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = Objects.requireNonNull(description, "description");
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.binding = Binding.generic(Objects.requireNonNull(defaultValue, "default"), getter, setter);
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = Objects.requireNonNull(controller, "controller");
            return this;
        }

        public Option<T> build() {
            if (name == null) throw new IllegalStateException("`name` must not be null when building `Option`");
            if (binding == null) throw new IllegalStateException("`binding` must not be null when building `Option`");
            if (controller == null) throw new IllegalStateException("`controller` must not be null when building `Option`");
            return new Option<>(name, description, binding, controller);
        }
    }
}
