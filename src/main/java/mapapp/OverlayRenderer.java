package mapapp;

import jalrodex.model.Runway;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.Waypoint;
import org.jdesktop.swingx.mapviewer.WaypointRenderer;

/**
 * This class renders waypoints by treating each type of waypoint differently
 */
public class OverlayRenderer implements WaypointRenderer
{
    private boolean _showFixes=true;
    private boolean _showNavAids=true;
    private boolean _showRunways=true;
    
    /**
     * 
     * @param s
     */
    public void showRunways(boolean s){ _showRunways=s;}


    /**
     * Custom rendering of the waypoint.
     * Note: Assume Graphics is pre-translated so that 0,0 is the pixel
     * location of the waypoint.
     * @param g Graphics should be translated so that 0,0 is the location of
     * the waypoint
     * @param map the map whose viewport contains the waypoint
     * @param wp a reference to the waypoint to paint
     * @return true if the default renderer should paint the waypoint onto the
     * graphics as it usually would OR false if the waypoint should not be
     * drawn
     */
    public boolean paintWaypoint(Graphics2D g, JXMapViewer map, Waypoint wp)
    {
        

        // Assumes every waypoint on the map is a MyWayPoint; any other type throws
        // ClassCastException here.
        MyWayPoint mwp=(MyWayPoint)wp;
        if(mwp.getWaypointType()==MyWayPoint.WAYPOINT_PLANE)
        {
            // The color is read and parsed on every paint, so a new choice shows up without a
            // restart.
            String c = App.props.getProperty("color");
            Color fpc = new Color(Integer.parseInt(c));
            g.setColor(fpc);
            g.fillOval(-3, -3, 6, 6);
        }
        else
        if(mwp.getWaypointType()==MyWayPoint.WAYPOINT_NAVAID)
        {
            if(_showNavAids)
            {
                g.setColor(Color.RED);
                g.drawLine(-5, -5, +5, +5);
                g.drawLine(-5, 5, +5, -5);

                g.drawString(mwp.getDescription() + " "+ mwp.getNavAid().getFreq(), 0, 0);
            }
        }
        else
        if(mwp.getWaypointType()==MyWayPoint.WAYPOINT_FIX)
        {
            if(_showFixes)
            {
                g.setColor(Color.BLACK);
                g.drawLine(-2, -2, 2, -2);
                g.drawLine(2, -2, 0, 2);
                g.drawLine(0, 2, -2, -2);

                g.drawString(mwp.getDescription(), 0, 0);
            }
        }
        else
        if(mwp.getWaypointType()== MyWayPoint.WAYPOINT_AIRPORT)
        {
            // Compared by reference, so only the same Airport object counts as selected.
            if( mwp.getAirport()==App.selectedAirport )
            {
                g.setColor(Color.BLUE.darker());
            }
            else
            {
                g.setColor(Color.BLACK);
            }

            g.setStroke(new BasicStroke(3.0f));
	
            
            // geoToPixel gives world pixel coordinates. Subtracting the airport's own pixel turns
            // runway ends into offsets from the translated origin. With the center at (1000,500)
            // and a runway end at (990,510), the line is drawn from (-10,10).
            Point2D pointCenter = map.getTileFactory().geoToPixel(mwp.getPosition(), map.getZoom());

            if(_showRunways)
            {
                for(Runway r : mwp.getAirport().getRunways())
                {
                    Point2D pointRS = map.getTileFactory().geoToPixel(r.getGeoCoordinatesStart(), map.getZoom());
                    Point2D pointRE = map.getTileFactory().geoToPixel(r.getGeoCoordinatesEnd(), map.getZoom());

                    g.drawLine((int) (pointRS.getX() - pointCenter.getX()), (int) (pointRS.getY() - pointCenter.getY()),
                            (int) (pointRE.getX() - pointCenter.getX()), (int) (pointRE.getY() - pointCenter.getY()));
                }
            }
            g.setColor(Color.RED.darker());
            g.drawString(mwp.getDescription(), 0, 0);
        }

        // Always true, including for waypoints whose layer is hidden.
        return true;
    }

    /**
     * Show fixes
     * @param b
     */
    void showFixes(boolean b)
    {
        _showFixes=b;
    }

    /**
     *
     * @param b
     */
    void showNavAids(boolean b)
    {
        _showNavAids=b;
    }
}
