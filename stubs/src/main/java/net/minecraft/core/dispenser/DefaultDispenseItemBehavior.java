// Stand-in for Minecraft 1.21.1's DefaultDispenseItemBehavior: a dispenser spitting one item of its stack into the world.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;

public class DefaultDispenseItemBehavior {
    /** What the dispenser does with the stack in the chosen slot; it keeps what this returns. */
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        return execute(source, stack);
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction direction = source.state().getValue(DispenserBlock.FACING);
        Position position = DispenserBlock.getDispensePosition(source);
        ItemStack single = stack.copyWithCount(1);
        stack.shrink(1);
        spawnItem(source.level(), single, 6, direction, position);
        return stack;
    }

    /** Spawns the stack as an item entity flying out of the dispenser's face. */
    public static void spawnItem(Level level, ItemStack stack, int speed, Direction facing, Position position) {
        double y = position.y() - (facing.getAxis() == Direction.Axis.Y ? 0.125 : 0.15625);
        ItemEntity entity = new ItemEntity(level, position.x(), y, position.z(), stack);
        double push = level.getRandom().nextFloat() * 0.1 + 0.2;
        entity.setDeltaMovement(new Vec3(facing.getStepX() * push, 0.2, facing.getStepZ() * push));
        level.addFreshEntity(entity);
    }

    /** Uses up one item of the stack; the remainder (an emptied bucket, say) goes into the dispenser or out of it. */
    protected ItemStack consumeWithRemainder(BlockSource source, ItemStack stack, ItemStack remainder) {
        stack.shrink(1);
        if (stack.isEmpty()) return remainder;
        addToInventoryOrDispense(source, remainder);
        return stack;
    }

    protected void addToInventoryOrDispense(BlockSource source, ItemStack stack) {
        ItemStack left = source.blockEntity().insertItem(stack);
        if (!left.isEmpty())
            spawnItem(source.level(), left, 6, source.state().getValue(DispenserBlock.FACING), DispenserBlock.getDispensePosition(source));
    }
}
