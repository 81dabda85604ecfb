/*
 * Draws a rectangle of a texture image at the component's position, and its layout size equals
 * that rectangle. The constructor shows the whole image from its origin. region(...) narrows it to
 * a sub-rectangle starting at u, v, and the full texture dimensions are passed along to
 * ctx.texture for each draw.
 */
package de.tallebex.compose.widget;

import de.tallebex.compose.core.Component;
import de.tallebex.compose.core.ComposeContext;

import net.minecraft.resources.Identifier;

/** Renders a texture region (or whole texture) as a component. */
public class TextureComponent extends Component {
    protected final Identifier texture;
    /**
     * u and v stay 0 until region(...) is called, so by default the source starts at the texture's
     * top-left corner.
     */
    protected float u;
    protected float v;
    protected int regionWidth;
    protected int regionHeight;
    protected int textureWidth;
    protected int textureHeight;

    public TextureComponent(Identifier texture, int textureWidth, int textureHeight) {
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.regionWidth = textureWidth;
        this.regionHeight = textureHeight;
    }

    public TextureComponent region(float u, float v, int regionWidth, int regionHeight) {
        this.u = u;
        this.v = v;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        return this;
    }

    /**
     * The size ignores the available space; the region is drawn at its own pixel size.
     */
    @Override protected int contentWidth(int availW, int availH) { return regionWidth; }
    @Override protected int contentHeight(int availW, int availH) { return regionHeight; }

    @Override
    protected void draw(ComposeContext ctx, int mouseX, int mouseY, float partialTick) {
        ctx.texture(texture, x, y, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }
}
