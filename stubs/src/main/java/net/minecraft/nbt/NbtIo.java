// Stand-in for the game's NbtIo: gzip-compressed NBT files with an unnamed root compound.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * The accounter is ignored, so reads have no size limit, unlike the game's NbtIo, which counts
     * bytes read against it.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream input = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (input.readByte() != CompoundTag.COMPOUND) {
                throw new IOException("Root tag must be a compound: " + file);
            }
            input.readUTF();
            return CompoundTag.read(input);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream output = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            output.writeByte(CompoundTag.COMPOUND);
            output.writeUTF("");
            tag.write(output);
        }
    }
}
