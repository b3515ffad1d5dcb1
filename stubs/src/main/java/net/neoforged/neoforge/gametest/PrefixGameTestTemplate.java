// Stand-in for NeoForge 21.1's PrefixGameTestTemplate: whether template names get the class name as prefix.
package net.neoforged.neoforge.gametest;

public @interface PrefixGameTestTemplate {
    boolean value() default true;
}
