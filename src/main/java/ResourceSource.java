/* The entries of a named resource pack: entry index of pack p is the file /pack<p>/<index>. */
public final class ResourceSource {
	public static byte[] lookup(String pack, int index) {
		return Archive.readResource("/pack" + pack + "/" + index);
	}
}
