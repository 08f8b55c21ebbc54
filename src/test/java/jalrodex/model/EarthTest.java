/*
 * Loads the sample data once through Earth.load and checks what it holds: airport order and
 * attributes, runways with their ILS frequencies read on first request, navaids with frequency and
 * type, and fixes. The fix parser is also run on its own on a plain-text temp file to show which
 * rows it skips.
 */
package jalrodex.model;

import static org.junit.Assert.assertEquals;

import jalrodex.parser.FixParserFG;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/** The three parsers as Earth runs them, on the sample data in stubs/fgdata. */
public class EarthTest
{
    /**
     * Runs once, and Earth keeps its lists in static fields, so every test reads the same load.
     */
    @BeforeClass
    public static void load()
    {
        // The property names the sample data directory, and all three paths hang off it.
        String data = System.getProperty("fgdata");
        Earth.load(data + "/Airports/apt.dat.gz", data + "/Navaids/nav.dat.gz", data + "/Navaids/fix.dat.gz");
    }

    /**
     * get() fails the test with NoSuchElementException if no loaded airport has that id.
     */
    private static Airport airport(String id)
    {
        return Earth.getAirports().stream().filter(a -> a.getId().equals(id)).findFirst().get();
    }

    @Test
    public void airportsSitOnTheirLongestRunway()
    {
        assertEquals(List.of("LOWW", "LOAN", "LOAV", "LOWL", "LOWG"),
                Earth.getAirports().stream().map(Airport::getId).collect(Collectors.toList()));
        Airport loww = airport("LOWW");
        assertEquals("Wien Schwechat", loww.getName());
        assertEquals(600, loww.getElevation(), 0);
        assertEquals(48.1106, loww.getLat(), 0);
        assertEquals(16.581, loww.getLong(), 0);
    }

    @Test
    public void runwaysOfEveryAirportAreFoundFromTheirOffsetWithIlsOnBothEnds()
    {
        for (Airport airport : Earth.getAirports())
        {
            // LOWL is the only sample airport with one runway, and the id is the assertion
            // message. Each getRunways call here triggers that airport's first runway load.
            assertEquals(airport.getId(), airport.getId().equals("LOWL") ? 1 : 2, airport.getRunways().size());
        }
        List<Runway> loww = airport("LOWW").getRunways();
        assertEquals("11", loww.get(0).getNumber());
        assertEquals(108.5, loww.get(0).getIlsFreq(), 1e-9);
        // Both ends of runway 11 carry an ILS: one frequency for its own end and one for the
        // reverse end.
        assertEquals(110.3, loww.get(0).getIlsOppositeFreq(), 1e-9);
        assertEquals(166.4, loww.get(1).getHeading(), 0);
        Runway graz = airport("LOWG").getRunways().get(0);
        assertEquals("17C", graz.getNumber());
        // 0 is the value Runway keeps for an end that nav.dat gives no ILS.
        assertEquals(0, graz.getIlsFreq(), 0);
        assertEquals(109.3, graz.getIlsOppositeFreq(), 1e-9);
        Runway linz = airport("LOWL").getRunways().get(0);
        assertEquals("08", linz.getNumber());
        assertEquals(109.9, linz.getIlsOppositeFreq(), 1e-9);
    }

    @Test
    public void navAidsAreNdbsAndVorsWithVorFrequenciesInMegahertz()
    {
        assertEquals(7, Earth.getNavAids().size());
        NavAid ndb = Earth.getNavAids().get(0);
        assertEquals("WIEN NDB", ndb.getName());
        assertEquals(303, ndb.getFreq(), 0);
        NavAid vor = Earth.getNavAids().get(3);
        assertEquals("FISCHAMEND VOR-DME", vor.getName());
        assertEquals(113.9, vor.getFreq(), 1e-9);
        assertEquals(NavAid.VOR, vor.getType());
    }

    @Test
    public void fixesSkipTheTwoHeaderLinesAndBadRowsAndReadPlainText() throws Exception
    {
        assertEquals(7, Earth.getFixes().size());
        assertEquals("ARSIN", Earth.getFixes().get(0).getName());

        File file = File.createTempFile("fix", ".dat");
        // Two header lines, a row that is not a number pair, one good row and a lone 99; only
        // KOGOL becomes a fix.
        Files.writeString(file.toPath(), " 1.0 2.0 HEAD1\n 3.0 4.0 HEAD2\n bad row\n 48.5 16.25 KOGOL\n99\n");
        List<Fix> fixes = new ArrayList<Fix>();
        new FixParserFG().parse(fixes, file.getPath());
        assertEquals(1, fixes.size());
        assertEquals("KOGOL", fixes.get(0).getName());
        assertEquals(48.5, fixes.get(0).getLat(), 0);
    }
}
