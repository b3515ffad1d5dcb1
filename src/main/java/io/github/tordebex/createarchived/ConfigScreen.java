/*
 * Builds a YACL screen over the server config with one category. That category either edits the
 * five AggregateConfig values or, when no integrated server is running, shows only an
 * unavailability label. Each option reads and writes its ModConfigSpec value directly, and the
 * screen's save action calls SPEC.save.
 */
package io.github.tordebex.createarchived;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.LabelOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * YACL config screen built with the native YACL API.
 */
public class ConfigScreen {

    /** Translation key for a config entry */
    private static String key(String path) {
        // Example: path "title" becomes "config.create_archived.title"; every name, tooltip and
        // description on the screen is built this way.
        return "config." + CreateArchived.MODID + "." + path;
    }

    /** Translated Component for a config entry */
    private static Component text(String path) {
        return Component.translatable(key(path));
    }

    /** Creates the config screen */
    public static Screen createScreen(Screen parent) {
        // Name and tooltip are set first; either the settings group or the label is added below,
        // depending on whether editing is possible.
        ConfigCategory.Builder categoryBuilder = ConfigCategory.createBuilder()
                .name(text("category.general"))
                .tooltip(text("category.general.tooltip"));

        Minecraft mc = Minecraft.getInstance();
        // getSingleplayerServer is non-null only while this client runs an integrated server, so
        // when connected to a remote server the settings group is left out.
        boolean editable = mc.getSingleplayerServer() != null;
        if (!editable) {
            categoryBuilder.option(LabelOption.create(text("unavailable")));
        } else {
            categoryBuilder.group(createSettingsGroup());
        }

        ConfigCategory category = categoryBuilder.build();

        // The screen's save action calls SPEC.save, persisting whatever the option setters wrote
        // into the spec.
        return YetAnotherConfigLib.createBuilder()
                .title(text("title"))
                .category(category)
                .save(AggregateConfig.SPEC::save)
                .build()
                .generateScreen(parent);
    }

    /** Group containing all config options */
    private static OptionGroup createSettingsGroup() {
        // Each option binds the spec's declared default, getter and setter, so edits go straight
        // into AggregateConfig. The controller ranges repeat the spec's defineInRange bounds. The
        // boolean shows translated on/off labels, flush ticks uses a slider with step 1, and the
        // other integers use typed number fields.
        return OptionGroup.createBuilder()
                .name(text("group.general"))

                .option(Option.<Integer>createBuilder()
                        .name(text("aggregate_amount"))
                        .description(OptionDescription.of(text("aggregate_amount.desc")))
                        .binding(AggregateConfig.AGGREGATE_AMOUNT.getDefault(), AggregateConfig.AGGREGATE_AMOUNT::get, AggregateConfig.AGGREGATE_AMOUNT::set)
                        .controller(opt -> IntegerFieldControllerBuilder.create(opt).range(1, 10000))
                        .build())

                .option(Option.<Integer>createBuilder()
                        .name(text("min_aggregate_amount"))
                        .description(OptionDescription.of(text("min_aggregate_amount.desc")))
                        .binding(AggregateConfig.MIN_AGGREGATE_AMOUNT.getDefault(), AggregateConfig.MIN_AGGREGATE_AMOUNT::get, AggregateConfig.MIN_AGGREGATE_AMOUNT::set)
                        .controller(opt -> IntegerFieldControllerBuilder.create(opt).range(1, 10000))
                        .build())

                .option(Option.<Boolean>createBuilder()
                        .name(text("enable_chute_aggregation"))
                        .description(OptionDescription.of(text("enable_chute_aggregation.desc")))
                        .binding(AggregateConfig.ENABLE_CHUTE_AGGREGATION.getDefault(), AggregateConfig.ENABLE_CHUTE_AGGREGATION::get, AggregateConfig.ENABLE_CHUTE_AGGREGATION::set)
                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                .valueFormatter(val -> text(val ? "on" : "off")))
                        .build())

                .option(Option.<Integer>createBuilder()
                        .name(text("chute_flush_ticks"))
                        .description(OptionDescription.of(text("chute_flush_ticks.desc")))
                        .binding(AggregateConfig.CHUTE_FLUSH_TICKS.getDefault(), AggregateConfig.CHUTE_FLUSH_TICKS::get, AggregateConfig.CHUTE_FLUSH_TICKS::set)
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                .range(1, 1200)
                                .step(1))
                        .build())

                .option(Option.<AggregateConfig.Mode>createBuilder()
                        .name(text("processing_mode"))
                        .description(OptionDescription.of(text("processing_mode.desc")))
                        .binding(AggregateConfig.PROCESSING_MODE.getDefault(), AggregateConfig.PROCESSING_MODE::get, AggregateConfig.PROCESSING_MODE::set)
                        .controller(opt -> EnumControllerBuilder.create(opt)
                                .enumClass(AggregateConfig.Mode.class))
                        .build())

                .build();
    }
}
