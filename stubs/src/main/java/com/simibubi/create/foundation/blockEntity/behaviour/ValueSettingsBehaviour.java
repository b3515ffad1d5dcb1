// Stand-in for Create 6.0's ValueSettingsBehaviour: only its ValueSettings, a row and a value chosen on a value panel.
package com.simibubi.create.foundation.blockEntity.behaviour;

public interface ValueSettingsBehaviour {
    record ValueSettings(int row, int value) {
    }
}
