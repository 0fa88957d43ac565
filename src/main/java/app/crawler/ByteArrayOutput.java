/*
 * Growable byte buffer. Each write method first reserves room at the end through ensureCapacity,
 * which advances count, and then fills the reserved slots counting back from count. byteAt and
 * setByte reach only bytes already written, and toByteArray copies out exactly count bytes.
 */
package app.crawler;

class ByteArrayOutput implements Cloneable {
    /**
     * Starts at 64 bytes; count is the number of bytes written and never exceeds buffer.length.
     */
    private byte[] buffer = new byte[64];
    private int count = 0;

    public ByteArrayOutput() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ByteArrayOutput copy = (ByteArrayOutput)super.clone();
        // The array is copied so later writes to the clone and the original stay independent.
        copy.buffer = (byte[])this.buffer.clone();
        return copy;
    }

    public final int size() {
        return this.count;
    }

    public final byte[] toByteArray() {
        byte[] bytes = new byte[this.count];
        System.arraycopy(this.buffer, 0, bytes, 0, this.count);
        return bytes;
    }

    public int byteAt(int index) {
        if(index >= 0 && this.count > index) {
            // Returns the signed byte value, so a stored 0xFF reads back as -1.
            return this.buffer[index];
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public void setByte(int index, int value) {
        if(index >= 0 && this.count > index) {
            this.buffer[index] = (byte)value;
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public void writeByte(int value) {
        this.ensureCapacity(1);
        // count was already advanced by one, so count - 1 is the slot just reserved.
        this.buffer[this.count - 1] = (byte)value;
    }

    public void writeShort(int b1, int b2) {
        this.ensureCapacity(2);
        this.buffer[this.count - 2] = (byte)b1;
        this.buffer[this.count - 1] = (byte)b2;
    }

    public void writeInt(int b1, int b2, int b3, int b4) {
        this.ensureCapacity(4);
        this.buffer[this.count - 4] = (byte)b1;
        this.buffer[this.count - 3] = (byte)b2;
        this.buffer[this.count - 2] = (byte)b3;
        this.buffer[this.count - 1] = (byte)b4;
    }

    // Grows the buffer if needed and reserves the given number of bytes at the end.
    public void ensureCapacity(int length) {
        int newLength;
        byte[] newBuffer;
        if(this.count + length > this.buffer.length) {
            // Doubles the written count, not the capacity: count 64 with length 1 gives 128, while
            // count 0 with length 100 falls back to exactly 100.
            newLength = this.count << 1;
            if(newLength < this.count + length) {
                newLength = this.count + length;
            }

            newBuffer = new byte[newLength];
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.count);
            this.buffer = newBuffer;
        }

        this.count += length;
    }
}
