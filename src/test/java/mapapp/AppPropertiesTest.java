/*
 * Checks that setting fgfs_path alone makes AppProperties answer the three data-file paths under
 * it: apt.dat.gz in Airports, nav.dat.gz and fix.dat.gz in Navaids.
 */
package mapapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppPropertiesTest
{
    @Test
    public void dataPathGivesTheThreeDataFiles()
    {
        AppProperties props = new AppProperties();
        props.setProperty("fgfs_path", "/opt/fg");
        assertEquals("/opt/fg/Airports/apt.dat.gz", props.getProperty("airport_path"));
        assertEquals("/opt/fg/Navaids/nav.dat.gz", props.getProperty("navaid_path"));
        assertEquals("/opt/fg/Navaids/fix.dat.gz", props.getProperty("fix_path"));
    }
}
