/*
 * The game's resources, addressed by int id: the top byte's low half is the type (typeOf), the rest
 * the index (indexOf). A binary entry is the file /entries/<id>; a string is read from the current
 * language's table (strings, which GameCanvas.setLanguage fills). Bytes stay in the cache while
 * they are pinned, kept by getBytes until release, or preloaded for a batch.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class Archive {
	public static Hashtable strings = new Hashtable();
	private static final Hashtable cache = new Hashtable();
	private static final Vector pinned = new Vector();
	private static final Vector preloaded = new Vector();

	public static int typeOf(int id) {
		return id & 0x0F000000;
	}

	public static int indexOf(int id) {
		return id & 0x00FFFFFF;
	}

	public static byte[] readBytes(int id) {
		byte[] data = (byte[]) cache.get(new Integer(id));
		return data != null ? data : readResource("/entries/" + id);
	}

	public static int[] readInts(int id) {
		byte[] data = readBytes(id);
		int[] ints = new int[data.length / 4];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = (data[4 * i] << 24) | ((data[4 * i + 1] & 0xFF) << 16)
					| ((data[4 * i + 2] & 0xFF) << 8) | (data[4 * i + 3] & 0xFF);
		}
		return ints;
	}

	public static InputStream openStream(int id) {
		return new ByteArrayInputStream(readBytes(id));
	}

	public static byte[] getBytes(int id) {
		byte[] data = readBytes(id);
		cache.put(new Integer(id), data);
		return data;
	}

	public static void release(int id) {
		cache.remove(new Integer(id));
	}

	public static String getString(int id) {
		return (String) strings.get(new Integer(id));
	}

	public static void pin(int id) {
		Integer key = new Integer(id);
		if (!pinned.contains(key)) {
			pinned.addElement(key);
			cache.put(key, readBytes(id));
		}
	}

	public static void unpin(int id) {
		Integer key = new Integer(id);
		if (pinned.removeElement(key)) {
			cache.remove(key);
		}
	}

	public static void preload(int id) {
		Integer key = new Integer(id);
		if (!preloaded.contains(key)) {
			preloaded.addElement(key);
		}
	}

	/** Loads every preloaded entry into the cache. */
	public static void beginBatch() {
		for (int i = 0; i < preloaded.size(); i++) {
			getBytes(((Integer) preloaded.elementAt(i)).intValue());
		}
	}

	/** Drops the batch's entries, unless they are pinned. */
	public static void endBatch() {
		for (int i = 0; i < preloaded.size(); i++) {
			Object key = preloaded.elementAt(i);
			if (!pinned.contains(key)) {
				cache.remove(key);
			}
		}
		preloaded.removeAllElements();
	}

	/** The whole of a resource of the JAR, or null when there is none. */
	static byte[] readResource(String path) {
		InputStream in = Archive.class.getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			System.out.println(e);
		} finally {
			Lookup.closeInput(in);
		}
		return out.toByteArray();
	}
}
