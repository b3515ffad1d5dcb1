// Stand-in for YACL's YACLScreen: the generated config screen, holding what was built; saveChanges() as the Save button.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.client.gui.screens.Screen;

public class YACLScreen extends Screen {
    public final YetAnotherConfigLib config;
    private final Screen parent;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    public Screen parent() {
        return parent;
    }

    /**
     * Applies every changed pending value through its binding, resets the pending values, then runs the save action;
     * with no pending change it only closes, as YACL does.
     */
    public void saveChanges() {
        boolean changed = false;
        for (ConfigCategory category : config.categories())
            for (OptionGroup group : category.groups())
                for (Option<?> option : group.options())
                    changed |= option.applyValue();
        if (!changed) return;
        for (ConfigCategory category : config.categories())
            for (OptionGroup group : category.groups())
                group.options().forEach(Option::forgetPendingValue);
        config.saveFunction().run();
    }
}
