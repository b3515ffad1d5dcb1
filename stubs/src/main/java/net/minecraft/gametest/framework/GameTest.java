// Stand-in for Minecraft 1.21.1's GameTest: marks a game test method.
package net.minecraft.gametest.framework;

public @interface GameTest {
    String template() default "";

    int timeoutTicks() default 100;

    String batch() default "defaultBatch";
}
