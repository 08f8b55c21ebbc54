package jalrodex.model;

import jalrodex.util.LatFormat;
import jalrodex.util.LongFormat;

/**
 * A position in degrees, north and east positive. Distances are in nautical miles, the unit of the
 * FlightGear data.
 */
public class Coordinate
{

    private static final double EARTH_RADIUS_NM = 3440.065;

    private double _latitude;
    private double _longitude;

    public Coordinate(double latitude, double longitude)
    {
        _latitude = latitude;
        _longitude = longitude;
    }

    public double getLatitude()
    {
        return _latitude;
    }

    public double getLongitude()
    {
        return _longitude;
    }

    public String getLatitudeAsString()
    {
        return new LatFormat().format(_latitude) + (_latitude < 0 ? "S" : "N");
    }

    public String getLongitudeAsString()
    {
        return new LongFormat().format(_longitude) + (_longitude < 0 ? "W" : "E");
    }

    /**
     * Great-circle distance in nautical miles (haversine formula).
     */
    public double distanceTo(Coordinate other)
    {
        double lat1 = Math.toRadians(_latitude);
        double lat2 = Math.toRadians(other._latitude);
        double sinHalfLat = Math.sin((lat2 - lat1) / 2);
        double sinHalfLong = Math.sin(Math.toRadians(other._longitude - _longitude) / 2);
        double a = sinHalfLat * sinHalfLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfLong * sinHalfLong;
        return 2 * EARTH_RADIUS_NM * Math.asin(Math.sqrt(a));
    }

    /**
     * Initial great-circle bearing to other in radians, clockwise from true north, from -PI to PI.
     */
    public double bearingTo(Coordinate other)
    {
        double lat1 = Math.toRadians(_latitude);
        double lat2 = Math.toRadians(other._latitude);
        double dLong = Math.toRadians(other._longitude - _longitude);
        return Math.atan2(Math.sin(dLong) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLong));
    }
}
