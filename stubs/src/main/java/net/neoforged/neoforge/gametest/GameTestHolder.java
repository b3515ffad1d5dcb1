// Stand-in for NeoForge 21.1's GameTestHolder: marks a class of a mod's game tests.
package net.neoforged.neoforge.gametest;

public @interface GameTestHolder {
    String value();
}
