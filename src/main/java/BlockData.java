/**
 * Plain holder of tile ids, tags, modes, frames, sizes, positions and part ids.
 */
public final class BlockData {
	public short[][] tileIds;
	public byte[][] tileTags;
	public Frame[][] tileFrames;
	public int[] partIds;
	public byte[][] tileModes;
	public short[][] tileWidths;
	public short[][] tileHeights;
	public short[][] tileX;
	public short[][] tileY;
}
