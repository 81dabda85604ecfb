// Stand-in for Fabric API's ClientPlayNetworking, which Fabric provides at run time.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** The client's side of a loopback to the server in this JVM. */
public final class ClientPlayNetworking {
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context() {
    }

    /** The player this client plays as, on the server. */
    public static final ServerPlayer LOCAL_PLAYER = new ServerPlayer("Player");
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Encodes the payload with its serverbound codec and hands what decodes to the server's receiver. */
    public static void send(CustomPacketPayload payload) {
        // The server's receiver runs before this returns; Fabric sends the payload over the
        // connection instead.
        ServerPlayNetworking.receive(PayloadTypeRegistry.serverboundPlay().transfer(payload), LOCAL_PLAYER);
    }

    /** A payload arriving from the server; one with no receiver is dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
        if (handler != null) {
            handler.receive(payload, new Context());
        }
    }
}
