package jalrodex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An airport from apt.dat, placed at the centre of its longest runway. Its runways are read from the
 * data files the first time they are asked for.
 */
public class Airport extends tempWaypoint
{

    private String _id;
    private List<Runway> _runways = new ArrayList<Runway>();
    private boolean _runwaysLoaded = false;

    public Airport(String id, double latitude, double longitude, double elevation, String info,
            boolean tower, boolean defaultBuildings, String name, long longestRunway)
    {
        _id = id;
        setLoc(new Coordinate(latitude, longitude));
        setElevation(elevation);
        setName(name);
    }

    @Override
    public String getId()
    {
        return _id;
    }

    public List<Runway> getRunways()
    {
        // Marked first: loading adds the runways and then reads them back for the ILS data.
        if (!_runwaysLoaded)
        {
            _runwaysLoaded = true;
            Earth.loadRunways(this);
        }
        return _runways;
    }

    public void addRunway(Runway runway)
    {
        _runways.add(runway);
    }
}
