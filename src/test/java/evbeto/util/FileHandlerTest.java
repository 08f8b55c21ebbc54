/*
 * Checks FileHandler.CheckFileExists: existing absolute and relative directories pass, and a
 * missing path fails with a message that names only its shortest missing prefix.
 */
package evbeto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;

public class FileHandlerTest
{
    @Test
    public void namesTheShortestMissingPrefix() throws Exception
    {
        File dir = Files.createTempDirectory("fh").toFile();
        FileHandler.CheckFileExists(dir.getPath());
        // Made under the working directory so the relative form exists too.
        new File("relative/path").mkdirs();
        FileHandler.CheckFileExists("relative/path");
        try
        {
            FileHandler.CheckFileExists(dir + "/Navaids/nav.dat.gz");
            fail();
        } catch (FileNotFoundException e)
        {
            assertEquals(dir + "/Navaids does not exist", e.getMessage());
        }
    }
}
