// Stand-in for Minecraft's RegistryFriendlyByteBuf, which the game provides at run time.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** A packet's bytes, held by a netty buffer, with the game's VarInt and string encodings. */
public class RegistryFriendlyByteBuf {
    private final ByteBuf bytes;

    public RegistryFriendlyByteBuf(ByteBuf bytes) {
        this.bytes = bytes;
    }

    /** Seven bits a byte, low bits first; the top bit says more follow. Negative ints take five bytes. */
    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    /**
     * Takes up to ten bytes and truncates; the game throws past five.
     */
    public int readVarInt() {
        return (int) readVarLong();
    }

    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            bytes.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes.writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte next = bytes.readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarLong too big");
    }

    public void writeFloat(float value) {
        bytes.writeFloat(value);
    }

    public float readFloat() {
        return bytes.readFloat();
    }

    public void writeDouble(double value) {
        bytes.writeDouble(value);
    }

    public double readDouble() {
        return bytes.readDouble();
    }

    public void writeBoolean(boolean value) {
        bytes.writeBoolean(value);
    }

    public boolean readBoolean() {
        return bytes.readBoolean();
    }

    /** UTF-8 bytes after their count as a VarInt. */
    public void writeUtf(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf8.length);
        bytes.writeBytes(utf8);
    }

    /**
     * No length cap here; the game rejects strings over 32767 characters.
     */
    public String readUtf() {
        byte[] utf8 = new byte[readVarInt()];
        bytes.readBytes(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
