package io.github.tordebex.createarchived;

import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

class StartTest {
    @Test
    void modLoadsWithEveryMixinApplied() {
        StandInLauncher.load();
        // Loads every target of the mixin config; a target without its method or call fails here.
        MixinEnvironment.getCurrentEnvironment().audit();
        assertSame(ModItems.WINRAR_ICON.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("create_archived:winrar_icon")));
    }
}
