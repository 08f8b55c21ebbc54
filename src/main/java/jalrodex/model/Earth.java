package jalrodex.model;

import jalrodex.parser.AirportParserFG;
import jalrodex.parser.FixParserFG;
import jalrodex.parser.NavAidParserFG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the airports, navaids and fixes read from FlightGear's data files. Runways are read per
 * airport when first asked for, as the parser rereads the airport file for each airport.
 */
public class Earth
{

    private static List<Airport> _airports = new ArrayList<Airport>();
    private static List<NavAid> _navAids = new ArrayList<NavAid>();
    private static List<Fix> _fixes = new ArrayList<Fix>();
    private static AirportParserFG _airportParser = new AirportParserFG();
    private static String _airportPath;
    private static String _navAidPath;

    /**
     * Replaces what was loaded before. A file that cannot be read leaves its list, and the lists
     * after it, empty.
     */
    public static void load(String airportPath, String navAidPath, String fixPath)
    {
        _airportPath = airportPath;
        _navAidPath = navAidPath;
        _airports = new ArrayList<Airport>();
        _navAids = new ArrayList<NavAid>();
        _fixes = new ArrayList<Fix>();
        try
        {
            _airportParser.parse(_airports, airportPath, airportPath, navAidPath);
            new NavAidParserFG().parse(_navAids, navAidPath);
            new FixParserFG().parse(_fixes, fixPath);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runways and their ILS frequencies; nav.dat holds the ILS rows.
     */
    static void loadRunways(Airport airport)
    {
        try
        {
            _airportParser.loadRunways(airport, _airportPath, _navAidPath);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static List<Airport> getAirports()
    {
        return _airports;
    }

    public static List<NavAid> getNavAids()
    {
        return _navAids;
    }

    public static List<Fix> getFixes()
    {
        return _fixes;
    }
}
