// Stand-in for YACL's EnumControllerBuilder: a button cycling through the constants of an enum class.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;

import net.minecraft.network.chat.Component;

public final class EnumControllerBuilder<E extends Enum<E>> implements ControllerBuilder<E> {
    private final Option<E> option;
    private Class<E> enumClass;

    private EnumControllerBuilder(Option<E> option) {
        this.option = option;
    }

    public static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) {
        return new EnumControllerBuilder<>(option);
    }

    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) {
        this.enumClass = enumClass;
        return this;
    }

    @Override
    public EnumController<E> build() {
        if (enumClass == null) throw new IllegalStateException("`enumClass` must be set when building an enum controller");
        return new EnumController<>(option, enumClass);
    }

    public record EnumController<E extends Enum<E>>(Option<E> option, Class<E> enumClass) implements Controller<E> {
        @Override
        public Component formatValue() {
            // This always shows name() here; YACL's default formatter uses a NameableEnum's
            // display name, else toString().
            return Component.literal(option.pendingValue().name());
        }
    }
}
