/**
 * Plain holder of tile ids, flags, data, frames, offsets and four layers.
 */
public final class BlockData {
	public short[][] tileIds;
	public byte[][] tileFlags;
	public Frame[][] objects;
	public int[] offsets;
	public byte[][] tileData;
	public short[][] layerA;
	public short[][] layerB;
	public short[][] layerC;
	public short[][] layerD;
}
