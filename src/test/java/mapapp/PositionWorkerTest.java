/*
 * Runs PositionWorker directly on a fixed loopback port and checks the PlaneInformation it returns
 * for RMC lines in both hemispheres, for another sentence type and for a packet with no line end.
 * receive saves the port, starts the worker and keeps sending the packet until the worker is done,
 * then returns its result.
 */
package mapapp;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class PositionWorkerTest
{
    private static final int port = 55510;

    /** Sends the packet to the saved port until the worker has read one. */
    private static PlaneInformation receive(String packet) throws Exception
    {
        // The packet goes to the port saved here, so it is set before the worker is built.
        App.props.setProperty("port", Integer.toString(port));
        PositionWorker worker = new PositionWorker();
        worker.execute();
        byte[] data = packet.getBytes();
        try (DatagramSocket socket = new DatagramSocket())
        {
            while (!worker.isDone())
            {
                socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
                Thread.sleep(20);
            }
        }
        return worker.get();
    }

    @Test
    public void readsPositionSpeedAndTrackFromTheRmcLine() throws Exception
    {
        PlaneInformation north = receive("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n"
                + "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n");
        // 4807.038 is 48 + 7.038/60 = 48.1173° and 01131.000 is 11 + 31/60 = 11.5167°.
        assertEquals(48.1173, north.pos.getLatitude(), 1e-4);
        assertEquals(11.5167, north.pos.getLongitude(), 1e-4);
        assertEquals(22.4, north.speed, 0);
        assertEquals(84.4, north.bearing, 0);

        PlaneInformation south = receive("$GPRMC,123519,A,3330.000,S,15112.000,W,100.0,270.0,230394,,*00\r\n");
        // S and W make the values negative: 3330.000 S gives -33.5.
        assertEquals(-33.5, south.pos.getLatitude(), 1e-9);
        assertEquals(-151.2, south.pos.getLongitude(), 1e-9);
    }

    @Test
    public void otherSentencesGiveTheOriginAndNoLineGivesNothing() throws Exception
    {
        PlaneInformation other = receive("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n");
        // A packet with no RMC sentence still returns a PlaneInformation, with position and speed
        // left 0.
        assertEquals(0, other.pos.getLatitude(), 0);
        assertEquals(0, other.speed, 0);
        assertEquals(null, receive("$GPRMC,123519,A,4807.038,N"));
        // the failed worker has let its port go
        assertEquals(100.0, receive("$GPRMC,123519,A,3330.000,S,15112.000,W,100.0,270.0,230394,,*00\r\n").speed, 0);
    }
}
