/*
 * Starts App with no properties file and drives the options dialog it opens: a relative path and
 * missing directories are refused with error boxes and nothing is saved, then a valid data path
 * lets the constructor finish, saves the file with the default port 5500 and loads the sample
 * data.
 */
package mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jalrodex.model.Earth;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class FirstStartTest
{
    @Test
    public void firstStartAsksForTheDataPathChecksItAndSavesTheOptions() throws Exception
    {
        File propsFile = new File("MapApp_work.prop");
        propsFile.delete();
        // App is constructed on another thread so this thread can drive the dialog it opens;
        // start.get() later waits for the constructor to end.
        CompletableFuture<App> start = CompletableFuture.supplyAsync(App::new);

        OptionDialog dialog = Gui.showing(OptionDialog.class);
        JTextField path = Gui.field(dialog, "fieldDataPath");
        JButton save = Gui.field(dialog, "buttonSave");
        path.setText("fgdata");
        assertTrue(Gui.errorAfter(save).endsWith("Please provide an absolute path"));
        File missing = new File(Files.createTempDirectory("fg").toFile(), "none");
        path.setText(missing + "/Airports");
        assertTrue(Gui.errorAfter(save).endsWith(missing + " does not exist"));
        path.setText(missing.getParent());
        // The parent exists, so the error moves on to its Navaids directory.
        assertTrue(Gui.errorAfter(save).endsWith(missing.getParent() + "/Navaids does not exist"));
        assertFalse(propsFile.exists());

        // The trailing slash is not kept in the saved fgfs_path.
        path.setText(System.getProperty("fgdata") + "/");
        Gui.onEdt(save::doClick);
        App app = start.get();
        assertTrue(propsFile.exists());
        assertEquals(System.getProperty("fgdata"), App.props.getProperty("fgfs_path"));
        assertEquals("5500", App.props.getProperty("port"));
        assertEquals(5, Earth.getAirports().size());
        app.dispose();
    }
}
