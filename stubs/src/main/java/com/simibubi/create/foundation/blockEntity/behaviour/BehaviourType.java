// Stand-in for Create 6.0's BehaviourType: the key of a behaviour on a smart block entity.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
}
