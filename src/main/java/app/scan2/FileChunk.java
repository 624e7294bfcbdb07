/*
 * Pairs a name with a byte array; callers set the public offset field directly and nothing here
 * checks it.
 */
package app.scan2;

public class FileChunk {
    public long offset;
    private String name;
    private byte[] data;

    public FileChunk(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }
}
