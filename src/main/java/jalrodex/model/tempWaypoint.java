/*
 * Holds one route point, which can stand for an airport, a navaid or a bare coordinate, along with
 * its name, elevation, type code and lock flag. Getters that read the location fall back to 0.0 or
 * an empty string while no Coordinate is set. getFreq falls back to 0.0 while no navaid is
 * attached. Calling setAirport overwrites any elevation set earlier.
 */
package jalrodex.model;

public class tempWaypoint implements Cloneable
{

    /**
     * Type codes stored in _type. The default constructor never sets _type, so it stays at Java's
     * default 0, which equals TYPE_TOC, while the NavAid constructor sets TYPE_NAVAID.
     */
    public static int TYPE_BOD = 1;
    public static int TYPE_AIRPORT = 3;
    public static int TYPE_TOC = 0; //Top of Climb
    public static int TYPE_NAVAID = 2;
    public static int TYPE_GPS = 4;

    protected Airport _airport;
    private double _elevation;
    private Coordinate _loc;
    private String _name;
    protected NavAid _navAid;
    protected int _type;
    /**
     * The lock flag is only stored and returned here, and no setter in this class checks it before
     * changing a field.
     */
    protected boolean _locked;

    public tempWaypoint()
    {
        _airport = null;
        _elevation = 0.0;
        _loc = null;
        _name = "";
        _navAid = null;
        _locked=false;
    }

    public tempWaypoint(NavAid ad)
    {
        _airport = null;
        _elevation = 0.0;
        _loc = null;
        _name = "";
        _navAid = ad;
        _type = TYPE_NAVAID;
        _locked=false;
    }

    @Override
    public tempWaypoint clone()
    {
        // super.clone copies each field reference, so the copy shares the same Airport, NavAid and
        // Coordinate objects, and changes made to them through one waypoint show in the other.
        // Because the class implements Cloneable, the catch branch is not expected to run, and
        // clone would stay null only in that case.
        tempWaypoint clone = null;
        try
        {
            clone = (tempWaypoint) super.clone();
        } catch (CloneNotSupportedException ex)
        {
            //ok - we support cloning. 
        }
        return clone;
    }

    public Airport getAirport()
    {
        return _airport;
    }

    public double getElevation()
    {
        return _elevation;
    }

    /**
     * Returns 0.0 rather than failing when no location is set; getLong follows the same rule, and
     * the string forms return an empty string instead.
     */
    public double getLat()
    {
        Coordinate coordinate = getLoc();
        if (coordinate == null)
        {
            return 0.0;
        } else
        {
            return coordinate.getLatitude();
        }

    }

    public String getLatAsString()
    {
        Coordinate coordinate = getLoc();
        if (coordinate == null)
        {
            return "";
        } else
        {
            return coordinate.getLatitudeAsString();
        }

    }

    public Coordinate getLoc()
    {
        return _loc;
    }

    public double getLong()
    {
        Coordinate coordinate = getLoc();
        if (coordinate == null)
        {
            return 0.0;
        } else
        {
            return coordinate.getLongitude();
        }

    }

    public String getLongAsString()
    {
        Coordinate coordinate = getLoc();
        if (coordinate == null)
        {
            return "";
        } else
        {
            return coordinate.getLongitudeAsString();
        }

    }

    public String getId()
    {
        return "";
    }

    public String getName()
    {
        return _name;
    }

    public NavAid getNavAid()
    {
        return _navAid;
    }

    public int getType()
    {
        return _type;
    }

    /**
     * Reads the airport's elevation, so a null airport fails here, and any elevation set before
     * this call is replaced.
     */
    public void setAirport(Airport airport)
    {
        _airport = airport;
        setElevation(airport.getElevation());
    }

    public void setElevation(double elevation)
    {
        _elevation = elevation;
    }

    public void setLoc(Coordinate coordinate)
    {
        _loc = coordinate;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public void setNavAid(NavAid ad)
    {
        _navAid = ad;
    }

    public void setType(int type)
    {
        _type = type;
    }

    /**
     * The frequency comes only from an attached navaid; without one the result is 0.0.
     */
    public double getFreq()
    {
        if (_navAid != null)
        {
            return _navAid.getFreq();
        }
        return 0.0;
    }

    /**
     * @return the _locked
     */
    public boolean isLocked() {
        return _locked;
    }

    /**
     * @param _locked the _locked to set
     */
    public void setLocked(boolean _locked) {
        this._locked = _locked;
    }

}
