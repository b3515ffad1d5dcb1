// Stand-in for YACL's Binding: an option's default plus the getter and setter of the value it edits.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Supplier;

public interface Binding<T> {
    void setValue(T value);

    T getValue();

    T defaultValue();

    static <T> Binding<T> generic(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
        return new Binding<>() {
            @Override
            public void setValue(T value) {
                setter.accept(value);
            }

            @Override
            public T getValue() {
                return getter.get();
            }

            @Override
            public T defaultValue() {
                return defaultValue;
            }
        };
    }
}
