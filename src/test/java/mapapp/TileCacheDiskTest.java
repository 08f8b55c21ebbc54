/*
 * Checks that TileCacheDisk stores a tile as a file under cache and that a separate instance can
 * read it back, so the cache state lives on disk rather than in the object.
 */
package mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;

import org.junit.Test;

public class TileCacheDiskTest
{
    @Test
    public void tilesAreWrittenToTheCacheFolderAndReadBack() throws Exception
    {
        BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        tile.setRGB(10, 20, 0x336699);
        URI uri = new URI("http://tile.openstreetmap.org/12/2236/1422.png");
        // Deleting first makes the initial get return null even after earlier runs.
        new File("cache/-12-2236-1422.png").delete();
        assertNull(new TileCacheDisk().get(uri));
        new TileCacheDisk().put(uri, new byte[0], tile);
        assertTrue(new File("cache/-12-2236-1422.png").isFile());
        BufferedImage read = new TileCacheDisk().get(uri);
        assertEquals(256, read.getWidth());
        // getRGB sets the top alpha byte, so the mask leaves only the colour.
        assertEquals(0x336699, read.getRGB(10, 20) & 0xffffff);
    }
}
