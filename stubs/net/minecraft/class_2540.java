// Stand-in for Minecraft's PacketByteBuf: ints written to and read from bytes.
package net.minecraft;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public class_2540(byte[] bytes) {
        this.bytes = bytes;
        writerIndex = bytes.length;
    }

    public void writeInt(int value) {
        bytes = Arrays.copyOf(bytes, writerIndex + 4);
        ByteBuffer.wrap(bytes).putInt(writerIndex, value);
        writerIndex += 4;
    }

    public int readInt() {
        int value = ByteBuffer.wrap(bytes).getInt(readerIndex);
        readerIndex += 4;
        return value;
    }

    public byte[] getBytes() {
        return Arrays.copyOf(bytes, writerIndex);
    }
}
