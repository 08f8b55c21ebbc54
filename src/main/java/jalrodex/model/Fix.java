package jalrodex.model;

/**
 * A named fix from fix.dat; its id is its name.
 */
public class Fix extends tempWaypoint
{

    public Fix(String id, double latitude, double longitude)
    {
        setName(id);
        setLoc(new Coordinate(latitude, longitude));
    }
}
