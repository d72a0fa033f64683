/**
 * Builds Frame objects from raw bytes, either directly or after laying a second byte array over
 * the first at offset 41; loadById picks between the two by the id's archive type.
 */
public final class ResourceLoader
{
    public static Frame fromBytes(byte[] data)
    {
        return new Frame(data);
    }

    /**
     * Decodes data with patch laid over it at offset 41, then restores the original bytes.
     */
    public static Frame fromBytesPatched(byte[] data, byte[] patch)
    {
        byte[] saved = new byte[patch.length];
        // data must be at least 41 + patch.length bytes long, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(data, 41, saved, 0, saved.length);
        System.arraycopy(patch, 0, data, 41, saved.length);
        Frame frame = fromBytes(data);
        System.arraycopy(saved, 0, data, 41, saved.length);
        return frame;
    }

    private static Frame loadPair(int first, int second)
    {
        return fromBytesPatched(Archive.readBytes(first), Archive.readBytes(second));
    }

    public static Frame loadById(int id)
    {
        // For this type, the two halves come from consecutive ResourceSource entries, id and id +
        // 1, after indexOf maps the id.
        if(Archive.typeOf(id) == 100663296)
        {
            id = Archive.indexOf(id);
            return fromBytesPatched(ResourceSource.lookup("", id), ResourceSource.lookup("", id + 1));
        }
        else
        {
            return fromBytes(Archive.readBytes(id));
        }
    }
}
