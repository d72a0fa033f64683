/* Archive entries of the tile groups (tile image ids) and of the block sets. */
public final class ArchiveIndex {
	public static final int[] groupIds = {50332263};
	public static final int[] blockIds = {50332264};
}
