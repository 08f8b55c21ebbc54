// Stand-in for the OpenStreetMap tile server, which no machine here reaches. It answers any path
// ending in /Z/X/Y.png with a plain 256x256 PNG showing Z/X/Y, so tiles can be told apart. Start
// the program with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT: Java's HTTP client then sends
// the full tile URL here as a proxy request, and the path is read from it.
// Run from its source file:
//   java stubs/TileServer.java [port]

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TileServer
{

    private static final Pattern TILE = Pattern.compile("/(\\d+)/(\\d+)/(\\d+)\\.png$");

    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Matcher m = TILE.matcher(exchange.getRequestURI().getPath());
            if (!m.find())
            {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = tile.createGraphics();
            g.setColor(new Color(238, 236, 226));
            g.fillRect(0, 0, 256, 256);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, 255, 255);
            g.setColor(Color.GRAY);
            g.drawString(m.group(1) + "/" + m.group(2) + "/" + m.group(3), 10, 20);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(tile, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody())
            {
                png.writeTo(body);
            }
        });
        server.start();
        System.out.println("Tile server stand-in on localhost:" + port);
    }
}
