/*
 * Declares the server config for item aggregation (aggregation thresholds, chute buffering and
 * flush delay, and a processing mode), which the static block builds once into SPEC. The accessors
 * read the live values once SPEC is loaded and fall back to the declared defaults before that.
 */
package io.github.tordebex.createarchived;

import net.neoforged.neoforge.common.ModConfigSpec;

public class AggregateConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue AGGREGATE_AMOUNT;
    public static final ModConfigSpec.IntValue MIN_AGGREGATE_AMOUNT;
    public static final ModConfigSpec.BooleanValue ENABLE_CHUTE_AGGREGATION;
    public static final ModConfigSpec.IntValue CHUTE_FLUSH_TICKS;
    public static final ModConfigSpec.EnumValue<Mode> PROCESSING_MODE;

    public enum Mode {
        LIGHT,
        EFFICIENT
    }

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // All options live under the general section; the pop before build closes it.
        builder.push("general");

        // Default 64, and the spec rejects values outside 1 to 10000; chuteLimit separately clamps
        // chute buffers to 99 whatever this is set to.
        AGGREGATE_AMOUNT = builder
            .comment("Number of items to accumulate before dropping a compressed stack. Chutes never hold more than 99 items.")
            .defineInRange("aggregateAmount", 64, 1, 10000);

        // With the default of 2, packAndInsert packs any plain stack of two or more items, and a
        // single item passes through unpacked.
        MIN_AGGREGATE_AMOUNT = builder
            .comment("Minimum number of items to accumulate before dropping a compressed stack. If less, drops as normal items.")
            .defineInRange("minAggregateAmount", 2, 1, 10000);

        ENABLE_CHUTE_AGGREGATION = builder
            .comment("Enable Chutes (and Smart Chutes) extracting and aggregating items up to aggregateAmount.")
            .define("enableChuteAggregation", true);

        CHUTE_FLUSH_TICKS = builder
            .comment("Ticks a Chute waits without receiving new items before releasing a partially filled buffer.")
            .defineInRange("chuteFlushTicks", 40, 1, 1200);

        PROCESSING_MODE = builder
            .comment("Mode 1 (LIGHT): Accumulate items before processing (Balance preserved).",
                     "Mode 2 (EFFICIENT): Process aggregated stacks in one operation (TPS priority, ignores balance).")
            .defineEnum("processingMode", Mode.LIGHT);

        builder.pop();
        // SPEC is built last so every option defined above is included; value() depends on it to
        // check isLoaded.
        SPEC = builder.build();
    }

    /**
     * Until the server config has loaded, isLoaded is false and the declared default is returned
     * instead of the stored value.
     */
    private static <T> T value(ModConfigSpec.ConfigValue<T> config) {
        return SPEC.isLoaded() ? config.get() : config.getDefault();
    }

    public static int aggregateAmount() {
        return value(AGGREGATE_AMOUNT);
    }

    public static int minAggregateAmount() {
        return value(MIN_AGGREGATE_AMOUNT);
    }

    public static boolean chuteAggregationEnabled() {
        return value(ENABLE_CHUTE_AGGREGATION);
    }

    public static int chuteFlushTicks() {
        return value(CHUTE_FLUSH_TICKS);
    }

    public static Mode processingMode() {
        return value(PROCESSING_MODE);
    }
}
