/*
 * Draws an item stack as a 16 by 16 icon at the component's top-left corner, or in the decorated
 * variant when decorations is set. A null or empty stack draws nothing but still takes 16 by 16 in
 * the layout.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

/**
 * An item icon. 16x16, or with {@link #decorations(boolean)} drawn including
 * the stack-size + durability overlay.
 */
public class ItemComponent extends Component {
    protected net.minecraft.world.item.ItemStack stack;
    protected boolean decorations;

    public ItemComponent(net.minecraft.world.item.ItemStack stack) {
        this.stack = stack;
    }

    public ItemComponent stack(net.minecraft.world.item.ItemStack stack) {
        // Swapping stacks needs no reflow because the size is fixed.
        this.stack = stack;
        return this;
    }

    public ItemComponent decorations(boolean decorations) {
        this.decorations = decorations;
        return this;
    }

    public net.minecraft.world.item.ItemStack stack() {
        return stack;
    }

    @Override
    protected int contentWidth(int availW, int availH) {
        return 16;
    }

    @Override
    protected int contentHeight(int availW, int availH) {
        return 16;
    }

    @Override
    protected void draw(ComposeContext context, int mouseX, int mouseY, float delta) {
        // Skips null and empty stacks so ComposeContext is never asked to draw them.
        if (stack == null || stack.isEmpty()) {
            return;
        }
        if (decorations) {
            context.itemWithDecorations(stack, x, y);
        } else {
            context.item(stack, x, y);
        }
    }
}
