// Stand-in for Minecraft 1.21.1's ByteBufCodecs: the variable-length int codec, on a java.nio buffer.
package net.minecraft.network.codec;

import java.nio.ByteBuffer;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuffer, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuffer buffer) {
            int value = 0;
            // No length limit here, unlike the game, which throws once a VarInt runs past five
            // bytes.
            for (int shift = 0; ; shift += 7) {
                byte b = buffer.get();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }

        @Override
        public void encode(ByteBuffer buffer, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buffer.put((byte) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            buffer.put((byte) v);
        }
    };

    private ByteBufCodecs() {
    }
}
