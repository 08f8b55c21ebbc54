package jalrodex.model;

/**
 * An NDB or VOR from nav.dat; the type holds NDB or VOR, the numbers of their rows there. The
 * frequency is kHz for an NDB and MHz for a VOR.
 */
public class NavAid extends tempWaypoint
{

    public static final int NDB = 2;
    public static final int VOR = 3;

    private double _freq;

    public NavAid(String id, double latitude, double longitude, double elevation, double freq,
            double range, String magVar, String name)
    {
        setLoc(new Coordinate(latitude, longitude));
        setElevation(elevation);
        setName(name);
        _freq = freq;
    }

    @Override
    public double getFreq()
    {
        return _freq;
    }
}
