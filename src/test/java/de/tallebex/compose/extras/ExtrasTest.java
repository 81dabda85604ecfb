/*
 * Tests AutoRegistry, which registers a class's matching constant fields into a registry, and the
 * error cases of ComposeChannel's value codec on a byte buffer.
 */
package de.tallebex.compose.extras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class ExtrasTest {

    /**
     * Two constants, so ordinal 2 is one past the end.
     */
    enum Shade { LIGHT, DARK }

    /**
     * Only ALPHA_ITEM passes every check: NUMBER has the wrong type, MISSING is null, notFinal is
     * not final and NOT_PUBLIC is not public.
     */
    static class Holder {
        public static final String ALPHA_ITEM = "alpha";
        public static final Integer NUMBER = 1;
        public static final String MISSING = null;
        public static String notFinal = "x";
        static final String NOT_PUBLIC = "y";
    }

    /** Public static final fields of the registry's type register as namespace:lower_case_name. */
    @Test
    void autoRegistryRegistersMatchingFields() {
        Registry<String> registry = new Registry<>();
        // Returns the registered values; the path comes from the field name in lower case,
        // alpha_item, not from the value.
        assertEquals(List.of("alpha"), AutoRegistry.register(registry, String.class, "mod", Holder.class));
        assertEquals("alpha", registry.getValue(Identifier.fromNamespaceAndPath("mod", "alpha_item")));
    }

    /** An ordinal outside the enum, an unparsable identifier and an unsupported type are the codec's error cases. */
    @Test
    void codecRejectsWhatItCannotRead() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buf.writeVarInt(2);
        assertThrows(IllegalArgumentException.class, () -> ComposeChannel.readValue(buf, Shade.class));
        // Upper-case letters are not allowed in an identifier, so this one can't be parsed and
        // reads as null rather than throwing.
        buf.writeUtf("Not:Valid");
        assertNull(ComposeChannel.readValue(buf, Identifier.class));
        assertThrows(IllegalArgumentException.class, () -> ComposeChannel.writeValue(buf, List.class, List.of()));
    }
}
