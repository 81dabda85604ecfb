package de.tallebex.compose.extras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.tallebex.compose.ComposeInit;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ExtrasTest {

    enum Shade { LIGHT, DARK }

    record Ping(int i, long l, float f, double d, boolean b, String s, Shade shade, Identifier id) {
    }

    record Pong(String text) {
    }

    static class Holder {
        public static final String ALPHA_ITEM = "alpha";
        public static final Integer NUMBER = 1;
        public static final String MISSING = null;
        public static String notFinal = "x";
        static final String NOT_PUBLIC = "y";
    }

    /** Job 21: records travel to the server's handler with their sender, and back to the client's handler. */
    @Test
    void job21_recordsCrossTheChannel() {
        List<Object> received = new ArrayList<>();
        ComposeChannel channel = ComposeChannel.create(ComposeInit.id("net"));
        channel.serverbound(Ping.class, (ping, player) -> received.add(List.of(ping, player)));
        channel.clientbound(Pong.class);
        ComposeChannelClient.handler(channel, Pong.class, received::add);
        Ping ping = new Ping(-5, 1L << 40, 1.5f, -2.25, true, "héllo", Shade.DARK, ComposeInit.id("a/b"));
        ComposeChannelClient.sendToServer(channel, ping);
        channel.sendToPlayer(new ServerPlayer("Alex"), new Pong("hi"));
        assertEquals(List.of(List.of(ping, ClientPlayNetworking.LOCAL_PLAYER), new Pong("hi")), received);
        assertEquals("exc_compose:net/ping", channel.entryFor(Ping.class).type().id().toString());
    }

    /** Job 22: public static final fields of the registry's type register as namespace:lower_case_name. */
    @Test
    void job22_autoRegistryRegistersMatchingFields() {
        Registry<String> registry = new Registry<>(String.class);
        assertEquals(List.of("alpha"), AutoRegistry.register(registry, "mod", Holder.class));
        assertEquals("alpha", registry.getValue(Identifier.fromNamespaceAndPath("mod", "alpha_item")));
    }

    /** An ordinal outside the enum, an unparsable identifier and an unsupported type are the codec's error cases. */
    @Test
    void codecRejectsWhatItCannotRead() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buf.writeVarInt(2);
        assertThrows(IllegalArgumentException.class, () -> ComposeChannel.readValue(buf, Shade.class));
        buf.writeUtf("Not:Valid");
        assertNull(ComposeChannel.readValue(buf, Identifier.class));
        assertThrows(IllegalArgumentException.class, () -> ComposeChannel.writeValue(buf, List.class, List.of()));
    }
}
