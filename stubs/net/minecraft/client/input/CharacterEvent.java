// Stand-in for Minecraft's CharacterEvent, which the game provides at run time.
package net.minecraft.client.input;

/** A typed character. */
public record CharacterEvent(int codepoint, int modifiers) {
    /**
     * Unlike the game, this lets the section sign through.
     */
    public boolean isAllowedChatCharacter() {
        return !Character.isISOControl(codepoint);
    }

    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
