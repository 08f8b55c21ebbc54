/*
 * Waits for one datagram on a UDP port, read from the app properties when the worker is built, and
 * turns an NMEA $GPRMC sentence in it into a PlaneInformation with position, speed and bearing.
 * Any failure prints a message and yields null. The socket is opened and closed within each run.
 */
package mapapp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import javax.swing.SwingWorker;

import org.jdesktop.swingx.mapviewer.GeoPosition;

/**
 * This class just retrieves GPS coordinates from the given port
 * it is separated from the main app, because it would block the GUI thread
 */
public class PositionWorker extends SwingWorker<PlaneInformation, Object> {

    private int port;

    public PositionWorker()
    {
        String p = App.props.getProperty("port");
        this.port = Integer.parseInt(p);
    }

    @Override
    protected PlaneInformation doInBackground() throws Exception
    {
        DatagramSocket sock = null;
        try
        {
            byte b[] = new byte[256];

            // Our default GPS position is 0,0
            double lat=0, lon=0;
            double speed=0, ang=0;

            sock = new DatagramSocket(port);
            DatagramPacket rx_packet = new DatagramPacket(b, b.length);
            sock.receive(rx_packet);
            // The whole 256-byte buffer becomes the string, so the sentence is cut at its first
            // newline; without one, substring fails and the run returns null.
            String s = new String(rx_packet.getData());
            int ind = s.indexOf("\n");
            String sentence = s.substring(0, ind);

            if(sentence.startsWith("$GPRMC")) // only RMC sentences are parsed for the position
            {
                String[] fields = sentence.split(",");

                String data = fields[3];
                // Latitude is ddmm.mmm: "4807.038" gives 48 + 7.038/60 = 48.1173, and an S flag
                // negates it.
                double lat_1 = Double.parseDouble(data.substring(0, 2));
                double lat_2 = Double.parseDouble(data.substring(2));
                lat = lat_1 + lat_2 / 60;
                data = fields[4];
                if(data.equalsIgnoreCase("S")) {
                    lat = -lat;
                }

                data = fields[5];
                // Longitude has three degree digits: "01131.000" gives 11 + 31/60 = 11.5167,
                // negated for W.
                double lon_1 = Double.parseDouble(data.substring(0, 3));
                double lon_2 = Double.parseDouble(data.substring(3));
                lon = lon_1 + lon_2 / 60;
                data = fields[6];
                if(data.equalsIgnoreCase("W")) {
                    lon = -lon;
                }

                // In an RMC sentence, field 7 is speed over ground in knots and field 8 is the
                // track angle in degrees.
                data = fields[7];
                speed = Double.parseDouble(data);

                data = fields[8];
                ang = Double.parseDouble(data);
            }
            PlaneInformation pi = new PlaneInformation();
            GeoPosition pos = new GeoPosition(lat, lon);
            pi.pos = pos;
            pi.speed = speed;
            pi.bearing = ang;
            return pi;
        }
        catch(Exception e)
        {
            System.out.println("PositionWorker Thread"+e.toString());
            return null;
        }
        finally
        {
            // closed on failure too, so the next run can bind the port again
            if(sock != null) {
                sock.close();
            }
        }
    }
}
