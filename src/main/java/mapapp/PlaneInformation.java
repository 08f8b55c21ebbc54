package mapapp;

import org.jdesktop.swingx.mapviewer.GeoPosition;

/**
 * This class contains additional info on the UDP packets from FlightGear
 * The speed and bearing are read from the NMEA string
 */
public class PlaneInformation {
    /**
     * Filled by PositionWorker from one RMC sentence; speed and bearing come from its fields 7 and
     * 8.
     */
    public GeoPosition pos;
    public double speed;
    public double bearing;
}
