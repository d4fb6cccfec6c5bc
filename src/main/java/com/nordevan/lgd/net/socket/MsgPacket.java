/*
 * A byte buffer for one message. Reads walk the array by hand, and writes go through a
 * little-endian ByteBuffer wrapping the same array. Incoming bytes are copied in with Initialize;
 * parseOpcode then reads a 2-byte opcode, and each readXxx moves mReadPos forward. A numeric read
 * that would pass the array end returns 0 without moving. Outgoing messages start with
 * InitSendMsg, which resets the buffer and writes the opcode. Each writeXxx then appends at the
 * ByteBuffer position, and checkResize doubles the array as needed. The read position and the
 * write position are separate.
 */
package com.nordevan.lgd.net.socket;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class MsgPacket {

    public static final byte OP_CODE_LEN_16 = 2;
    public static final byte OP_CODE_LEN_32 = 4;
    //缓冲区扩容的上限
    public static final int ASCS_MSG_BUFFER_SIZE = 65000;

    public static final int DEFAULT_BUFFER_SIZE = 1024;

    public static final byte INT_TYPE_8 = 1;
    public static final byte INT_TYPE_16 = 2;
    public static final byte INT_TYPE_32 = 3;
    public static final byte INT_TYPE_64 = 4;

    public int m_opcode;
    public long m_senderID;
    public int mReadPos;
    public byte[] mStorage;
    public ByteBuffer mByteBuffer;

    public MsgPacket() {
        super();
        mReadPos = 0;
        mStorage = new byte[DEFAULT_BUFFER_SIZE];
        mByteBuffer = ByteBuffer.wrap(mStorage);
        setByteBufferOder(ByteOrder.LITTLE_ENDIAN);
    }

    public MsgPacket(int initSize) {
        super();
        mReadPos = 0;
        mStorage = new byte[initSize];
        mByteBuffer = ByteBuffer.wrap(mStorage);
        setByteBufferOder(ByteOrder.LITTLE_ENDIAN);
    }

    public MsgPacket(MsgPacket other) {
        super();
        //Copy constructor
        mReadPos = other.mReadPos;
        this.mStorage = new byte[other.mStorage.length];
        // The new ByteBuffer starts at position 0, and m_opcode and m_senderID are not copied;
        // only the bytes and mReadPos carry over.
        System.arraycopy(other.mStorage, 0, this.mStorage, 0, Math.min(this.mStorage.length, other.mStorage.length));
        mByteBuffer = ByteBuffer.wrap(mStorage);
        setByteBufferOder(ByteOrder.LITTLE_ENDIAN);
    }


    public void parseOpcode() {
        if (this.mStorage.length >= 2) {
            {
                // Reads at mReadPos, not index 0, so it gets the first two bytes only after
                // Initialize or clear has reset mReadPos.
                this.m_opcode = this.readInt16(); //first position
                this.mReadPos = 2; //move on
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.mStorage = null;
        super.finalize();
    }

    public boolean Initialize(byte[] databuffer, int iPacketSize) {
        if (databuffer == null || iPacketSize <= 0 || databuffer.length == 0)
            return false;
        // The packet must fit in the current array, which is not grown here. Bytes past
        // iPacketSize keep their old contents, and the write position is untouched.
        if (iPacketSize > databuffer.length || iPacketSize > this.mStorage.length)
            return false;
        this.mReadPos = 0;
        System.arraycopy(databuffer, 0, this.mStorage, 0, iPacketSize);
        return true;
    }

    public void setByteBufferOder(ByteOrder order) {
        mByteBuffer.order(order);
    }

    public int getMsgLen() {
        if (mByteBuffer != null) {
            // After InitSendMsg this is the number of bytes written, the 2-byte opcode included.
            return mByteBuffer.position();
        } else {
            return 0;
        }
    }

    public void clear() {
        // Leaves the ByteBuffer write position alone; InitSendMsg clears that separately.
        Arrays.fill(this.mStorage, (byte) 0);
        this.mReadPos = 0;
    }

    public int readInt8() {
        if (this.mReadPos >= this.mStorage.length) {
            return 0;
        }
        return ((this.mStorage[this.mReadPos++] & 0x000000ff));
    }

    public int readInt16() {
        if (this.mReadPos > this.mStorage.length - 2) {
            return 0;
        }
        int s0 = this.mStorage[this.mReadPos] & 0xff; // 最低位
        int s1 = this.mStorage[this.mReadPos + 1] & 0xff; // 次低位
        this.mReadPos += 2;
        // Little-endian: bytes 34 12 give 0x1234, that is 4660.
        return (s1 << 8) | s0;
    }

    public int readInt32() {
        if (this.mReadPos > this.mStorage.length - 4) {
            return 0;
        }
        int s0 = this.mStorage[this.mReadPos] & 0xff; // 最低位
        int s1 = this.mStorage[this.mReadPos + 1] & 0xff; // 次低位
        int s2 = this.mStorage[this.mReadPos + 2] & 0xff; // 次高位
        int s3 = this.mStorage[this.mReadPos + 3] & 0xff; // 最高位
        this.mReadPos += 4;
        // The top byte shifts into the int sign bit, so bytes FF FF FF FF give -1 here.
        return ((s3 << 24) | (s2 << 16) | (s1 << 8) | (s0));
    }

    public long readUInt32() {
        if (this.mReadPos > this.mStorage.length - 4) {
            return 0;
        }
        long s0 = this.mStorage[this.mReadPos] & 0xff; // 最低位
        long s1 = this.mStorage[this.mReadPos + 1] & 0xff; // 次低位
        long s2 = this.mStorage[this.mReadPos + 2] & 0xff; // 次高位
        long s3 = this.mStorage[this.mReadPos + 3] & 0xff; // 最高位
        this.mReadPos += 4;
        // Built in a long, so the same FF FF FF FF gives 4294967295 rather than -1.
        return ((s3 << 24) | (s2 << 16) | (s1 << 8) | (s0));
    }


    public long readInt64() {
        if (this.mReadPos > this.mStorage.length - 8) {
            return 0;
        }
        long s0 = this.mStorage[this.mReadPos] & 0xffL; // 最低位
        long s1 = this.mStorage[this.mReadPos + 1] & 0xffL; // 次低位
        long s2 = this.mStorage[this.mReadPos + 2] & 0xffL;
        long s3 = this.mStorage[this.mReadPos + 3] & 0xffL;
        long s4 = this.mStorage[this.mReadPos + 4] & 0xffL;
        long s5 = this.mStorage[this.mReadPos + 5] & 0xffL;
        long s6 = this.mStorage[this.mReadPos + 6] & 0xffL; // 次高位
        long s7 = this.mStorage[this.mReadPos + 7] & 0xffL; // 最高位
        this.mReadPos += 8;
        return ((s7 << 56) | (s6 << 48) | (s5 << 40) | (s4 << 32) | (s3 << 24) | (s2 << 16) | (s1 << 8) | (s0));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt32());
    }

    public String readString() {
        int stringLength = readInt16();
        String msg = "";
        // The 2-byte prefix has already been consumed. A zero length, or one running past the
        // array, returns "" with mReadPos just past the prefix. The bytes are decoded in the
        // default charset.
        if ((this.mReadPos + stringLength <= this.mStorage.length) && stringLength > 0) {
            {
                msg = new String(this.mStorage, this.mReadPos, stringLength);
                this.mReadPos = this.mReadPos + stringLength;
            }
        }
        return msg;
    }


    public void writeInt64(long value) {
        checkResize(8);
        // Uses the ByteBuffer's order, which the constructors set to little-endian.
        this.mByteBuffer.putLong(value);
    }

    public void writeInt32(int value) {
        checkResize(4);
        this.mByteBuffer.putInt(value);
    }

    public void writeUInt32(long value) {
        checkResize(4);
        // Writes the low 4 bytes little-endian whatever the buffer order; for example, 0x1234
        // becomes 34 12 00 00.
        this.mByteBuffer.put(long2Bytes(value, ByteOrder.LITTLE_ENDIAN), 0, 4);
    }

    public void writeInt16(long value) {
        checkResize(2);
        this.mByteBuffer.put(long2Bytes(value, ByteOrder.LITTLE_ENDIAN), 0, 2);
    }

    public void writeInt8(byte value) {
        checkResize(1);
        this.mByteBuffer.put(value);
    }

    public void writeString(String value) {
        // The prefix counts encoded bytes, not chars, and any length above 65535 loses its high
        // bits in the 2 bytes.
        writeInt16(value.getBytes().length);
        checkResize(value.getBytes().length);

        try {
            this.mByteBuffer.put(value.getBytes());
        } catch (Exception e) {
            throw e;
        }
    }

    public void checkResize(int int_size) {
        // The check uses the array length, not the position. A 40000-byte array passes (40004 <
        // 65000) and may double past the limit, while a 64998-byte array asked for 4 more bytes is
        // never grown, so a put past its end throws BufferOverflowException.
        if (this.mStorage.length + int_size >= ASCS_MSG_BUFFER_SIZE) {
            return;
        }

        if (this.mStorage.length < this.mByteBuffer.position() + int_size) //need resize, because the buffer's max size reached.
        {
            // For example, with a 1024-byte array at position 1022, writeInt32 needs 1026 and the
            // array becomes 2052 bytes.
            reserveStorage((this.mByteBuffer.position() + int_size) * 2); //double the current size to avoid new allocation while sending next packets...
        }
    }

    /**
     * Old contents are copied up to the new size. Bytes beyond it are dropped.
     */
    public void reserveStorage(int int_size) {
        byte[] tmp_buffer = this.mStorage;
        this.mStorage = new byte[int_size];
        System.arraycopy(tmp_buffer, 0, this.mStorage, 0, Math.min(tmp_buffer.length, int_size));

        int position = this.mByteBuffer.position();
        ByteOrder order = this.mByteBuffer.order();
        // The old ByteBuffer still points at the old array, so a new wrapper is built with the
        // same position and order. A position beyond int_size is rejected there.
        this.mByteBuffer = ByteBuffer.wrap(this.mStorage);
        this.mByteBuffer.position(position);
        this.mByteBuffer.order(order);
    }

    public static byte[] long2Bytes(long num, ByteOrder byteOrder) {
        byte[] byteNum = new byte[8];
        for (int ix = 0; ix < 8; ++ix) {
            int offset;
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                offset = 64 - (ix + 1) * 8;
            } else {
                offset = ix * 8;
            }
            // 0x0102 little-endian gives 02 01 00 00 00 00 00 00; big-endian ends in 01 02.
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    public static long bytes2Long(byte[] byteNum, ByteOrder byteOrder) {
        long num = 0;
        for (int ix = 0; ix < 8; ++ix) {
            num <<= 8;
            // Needs at least 8 bytes and reverses long2Bytes for the same order.
            num |= (byteNum[byteOrder == ByteOrder.BIG_ENDIAN ? ix : 7 - ix] & 0xff);
        }
        return num;
    }

    public void InitSendMsg(int opcode) {
        this.clear();
        this.mByteBuffer.clear();
        this.m_opcode = opcode;
        this.m_senderID = 0;
        // The ByteBuffer must be cleared first: this shrinks the array back to 1024 bytes, and a
        // leftover position past that would be rejected.
        this.reserveStorage(DEFAULT_BUFFER_SIZE);//将自动增量的初始大小设置为1k
        if (this.mStorage.length < 2) {
            this.checkResize(2);
        }
        // The opcode fills the first two bytes, which is where parseOpcode reads it on the
        // receiving side.
        this.writeInt16(this.m_opcode);// 先存路由id
    }
}
