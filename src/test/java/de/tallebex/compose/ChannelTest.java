package de.tallebex.compose;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tallebex.compose.extras.ComposeChannel;
import de.tallebex.compose.extras.ComposeChannelClient;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Sends records the way a mod declares them: nested, not public, outside the channel's package. */
class ChannelTest {

    enum Shade { LIGHT, DARK }

    /**
     * One field of each kind the channel must carry: all primitives, a string with a non-ASCII
     * character, an enum and an Identifier.
     */
    record Ping(int i, long l, float f, double d, boolean b, String s, Shade shade, Identifier id) {
    }

    record Pong(String text) {
    }

    /** Records travel to the server's handler with their sender, and back to the client's handler. */
    @Test
    void recordsCrossTheChannel() {
        List<Object> received = new ArrayList<>();
        ComposeChannel channel = ComposeChannel.create(ComposeInit.id("net"));
        channel.serverbound(Ping.class, (ping, player) -> received.add(List.of(ping, player)));
        channel.clientbound(Pong.class);
        ComposeChannelClient.handler(channel, Pong.class, received::add);
        // The long needs more than 32 bits, and the negative int and double check that signs
        // survive.
        Ping ping = new Ping(-5, 1L << 40, 1.5f, -2.25, true, "héllo", Shade.DARK, ComposeInit.id("a/b"));
        ComposeChannelClient.sendToServer(channel, ping);
        channel.sendToPlayer(new ServerPlayer("Alex"), new Pong("hi"));
        // The server handler receives the local player as sender, paired with the ping. The client
        // handler receives only the Pong.
        assertEquals(List.of(List.of(ping, ClientPlayNetworking.LOCAL_PLAYER), new Pong("hi")), received);
    }
}
