// Stand-in for the game's CompoundTag: named values written and read in the NBT binary format.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub holds plain boxed values rather than tag objects, and only byte, int, long, float,
 * double, string and compound entries, while the game's CompoundTag also holds shorts, lists and
 * arrays.
 */
public final class CompoundTag {
    static final byte END = 0;
    static final byte BYTE = 1;
    static final byte INT = 3;
    static final byte LONG = 4;
    static final byte FLOAT = 5;
    static final byte DOUBLE = 6;
    static final byte STRING = 8;
    static final byte COMPOUND = 10;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Number number && number.byteValue() != 0;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number number ? number.longValue() : 0L;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            output.writeByte(typeOf(value));
            output.writeUTF(entry.getKey());
            if (value instanceof Byte b) {
                output.writeByte(b);
            } else if (value instanceof Integer i) {
                output.writeInt(i);
            } else if (value instanceof Long l) {
                output.writeLong(l);
            } else if (value instanceof Float f) {
                output.writeFloat(f);
            } else if (value instanceof Double d) {
                output.writeDouble(d);
            } else if (value instanceof String s) {
                output.writeUTF(s);
            } else {
                ((CompoundTag) value).write(output);
            }
        }
        output.writeByte(END);
    }

    static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = input.readByte(); type != END; type = input.readByte()) {
            String key = input.readUTF();
            tag.values.put(key, switch (type) {
                case BYTE -> input.readByte();
                case INT -> input.readInt();
                case LONG -> input.readLong();
                case FLOAT -> input.readFloat();
                case DOUBLE -> input.readDouble();
                case STRING -> input.readUTF();
                case COMPOUND -> read(input);
                // NBT types that this stub does not model, such as short (2) or list (9), fail
                // here, while the game reads them.
                default -> throw new IOException("Unsupported NBT tag type " + type + " for " + key);
            });
        }
        return tag;
    }

    private static byte typeOf(Object value) {
        if (value instanceof Byte) return BYTE;
        if (value instanceof Integer) return INT;
        if (value instanceof Long) return LONG;
        if (value instanceof Float) return FLOAT;
        if (value instanceof Double) return DOUBLE;
        if (value instanceof String) return STRING;
        return COMPOUND;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    /**
     * This stub prints the map's key=value form rather than the game's SNBT text.
     */
    @Override
    public String toString() {
        return values.toString();
    }
}
