/*
 * Builds block layouts from archive data in two steps that share static tables. loadIndex reads
 * the single group's tile id range into rangeStart, rangeEnd and flags, and the group's archive
 * index list into offsets. loadBlocks needs these: it maps tile id to archive entry as
 * offsets[flags[id]][id - rangeStart[flags[id]]]. It then reads three sections in turn, each
 * indexing into arrays built by the one before, and returns BlockData records that share those
 * arrays by reference.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class TileTableLoader
{
    /**
     * Maps group index to array of (id in group → archive index).
     */
    public static int[][] offsets;

    /**
     * Per-group first tile ID.
     */
    public static short[] rangeStart;

    /**
     * Per-group last tile ID (inclusive).
     */
    public static short[] rangeEnd;

    /**
     * Per-tile group assignment. Indexed by tile ID.
     */
    public static byte[] flags;

    public static void loadIndex()
    {
        DataInputStream dataInput = new DataInputStream(Archive.openStream(50332262));
        try
        {
            // Tile ids index this array, so every id in the range read below must lie in 0..125.
            flags = new byte[126];
            rangeStart = new short[1];
            rangeEnd = new short[1];

            // Only one group is read, and both range ends are inclusive, so a range 10..20 tags
            // eleven ids with group 0.
            for(int n = 0; n < 1; n++)
            {
                short s = dataInput.readShort();
                short e = dataInput.readShort();

                for(int x = s; x <= e; x++)
                {
                    flags[x] = 0;
                }

                rangeStart[n] = s;
                rangeEnd[n] = e;
            }

            dataInput.close();
        }
        catch(IOException ignored)
        {
            // With offsets left null, a later loadBlocks call fails inside its catch-all and
            // returns null.
            offsets = null;
            return;
        }

        offsets = new int[1][];
        for(int n = 0; n < 1; n++)
        {
            offsets[n] = Archive.readInts(
                    ArchiveIndex.groupIds[n]);
        }
    }

    public static BlockData[] loadBlocks(int groupIdx, int paletteBase)
    {
        BlockData[] block = null;
        // Local per-call cache by tile id, sized like flags, so an id listed twice shares one
        // decoded Frame.
        Frame[] tiles = new Frame[126];

        System.gc();
        try
        {
            final int group = ArchiveIndex.blockIds[groupIdx];
            Archive.pin(group);

            // This local offsets shadows the static table and holds the three section entries for
            // this block group; the static table is reached through the class name.
            int[] offsets = Archive.readInts(group);

            int tilesOffset = offsets[0];
            int mappingOffset = offsets[1];
            int blocksOffset = offsets[2];

            int count;
            DataInputStream dis = new DataInputStream(Archive.openStream(tilesOffset));
            Archive.unpin(tilesOffset);

            short[] lids = new short[count = dis.readShort()];
            byte[] tflags = new byte[count];

            byte[] modeFlags = new byte[count];

            Frame[] tileData = new Frame[count];

            short[] tileWidths = new short[count];
            short[] tileHeights = new short[count];

            // Section one: a count, then per tile a short tile id and a tag byte. tiles is still
            // empty at this point, so every listed id is preloaded. With rangeStart 10, tile id 12
            // reads offsets[0][2].
            for(int n = 0; n < count; n++)
            {
                int n2 = dis.readShort();
                lids[n] = (short) n2;

                tflags[n] = dis.readByte();
                if(tiles[n2] == null)
                {
                    Archive.preload(TileTableLoader.offsets[flags[n2]][n2 - rangeStart[flags[n2]]]);
                }
            }

            dis.close();
            Archive.beginBatch();

            for(int n = 0; n < count; n++)
            {
                int n2 = lids[n];

                byte flag = flags[n2];
                int eid = TileTableLoader.offsets[flags[n2]][n2 - rangeStart[flags[n2]]];

                Frame tile;

                if((tile = tiles[n2]) == null)
                {
                    // While Network.isBusy() is true the tile is not decoded: its frame stays null
                    // and its width and height stay 0.
                    if(!Network.isBusy())
                    {
                        byte[] b = Archive.readBytes(eid);
                        tile = new Frame(b);
                        tiles[n2] = tile;
                    }
                }

                tileData[n] = tile;

                if(tile != null)
                {
                    tileWidths[n] = (short) tile.width;
                    tileHeights[n] = (short) tile.height;
                }

                // modeFlags keeps the tile's group number taken from flags.
                modeFlags[n] = flag;
            }

            Archive.endBatch();

            byte[][] tileFlags;
            Frame[][] fr;
            short[][] lid;
            short[][] tw;
            short[][] th;
            short[][] bx;
            short[][] by;

            System.gc();
            dis = new DataInputStream(Archive.openStream(mappingOffset));
            Archive.unpin(mappingOffset);

            // Section two: a part count, then per part a signed tile-count byte, and per tile a
            // short index into section one plus x and y shorts.
            lid = new short[count = dis.readShort()][];
            tileFlags = new byte[count][];

            byte[][] data = new byte[count][];

            fr = new Frame[count][];

            tw = new short[count][];
            th = new short[count][];

            bx = new short[count][];
            by = new short[count][];

            for(int n = 0; n < count; n++)
            {
                byte tileCount = dis.readByte();

                lid[n] = new short[tileCount];
                tileFlags[n] = new byte[tileCount];
                data[n] = new byte[tileCount];
                fr[n] = new Frame[tileCount];
                tw[n] = new short[tileCount];
                th[n] = new short[tileCount];
                bx[n] = new short[tileCount];
                by[n] = new short[tileCount];

                for(int n4 = 0; n4 < tileCount; n4++)
                {
                    int n2 = dis.readShort();
                    lid[n][n4] = lids[n2];

                    tw[n][n4] = tileWidths[n2];
                    th[n][n4] = tileHeights[n2];

                    tileFlags[n][n4] = tflags[n2];
                    data[n][n4] = modeFlags[n2];

                    fr[n][n4] = tileData[n2];

                    bx[n][n4] = dis.readShort();
                    by[n][n4] = dis.readShort();
                }
            }

            dis.close();
            System.gc();

            dis = new DataInputStream(Archive.openStream(blocksOffset));
            Archive.unpin(blocksOffset);

            // Section three: a block count, then per block a part count and, per part, a short
            // index into section two and a short part id. Blocks naming the same part share its
            // arrays, so editing one block's arrays changes the others.
            block = new BlockData[count = dis.readShort()];

            for(int n = 0; n < count; n++)
            {
                BlockData result = block[n] = new BlockData();
                int partCount = dis.readShort();

                result.tileIds = new short[partCount][];
                result.tileTags = new byte[partCount][];
                result.tileModes = new byte[partCount][];
                result.tileFrames = new Frame[partCount][];

                result.tileWidths = new short[partCount][];
                result.tileHeights = new short[partCount][];

                result.tileX = new short[partCount][];
                result.tileY = new short[partCount][];

                result.partIds = new int[partCount];
                for(int n2 = 0; n2 < partCount; n2++)
                {
                    int n4 = dis.readShort();
                    result.tileIds[n2] = lid[n4];
                    result.tileTags[n2] = tileFlags[n4];
                    result.tileModes[n2] = data[n4];
                    result.tileFrames[n2] = fr[n4];

                    result.tileWidths[n2] = tw[n4];
                    result.tileHeights[n2] = th[n4];

                    result.tileX[n2] = bx[n4];
                    result.tileY[n2] = by[n4];
                    result.partIds[n2] = dis.readShort();
                }
            }

            dis.close();
        }
        catch(Throwable ignored)
        {
            // Any Throwable, such as a bad index or running out of memory, makes the whole call
            // return null rather than a partial result.
            block = null;
        }

        return block;
    }
}
