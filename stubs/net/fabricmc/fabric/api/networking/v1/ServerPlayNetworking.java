// Stand-in for Fabric API's ServerPlayNetworking, which Fabric provides at run time.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** The server's side of a loopback to the one client in this JVM. */
public final class ServerPlayNetworking {
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Who sent the payload. */
    public record Context(ServerPlayer player) {
    }

    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Encodes the payload with its clientbound codec and hands what decodes to the client's receiver. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Ignores the player and delivers before returning; Fabric sends over that player's
        // connection.
        ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload));
    }

    /** A payload arriving from the client; one with no receiver is dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(CustomPacketPayload payload, ServerPlayer player) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler != null) {
            handler.receive(payload, new Context(player));
        }
    }
}
