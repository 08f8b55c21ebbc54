package mapapp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.imageio.ImageIO;

import org.jdesktop.swingx.mapviewer.TileCache;

public class TileCacheDisk extends TileCache {
    private String prefix = "cache"+File.separator;
    public TileCacheDisk(){
        File f = new File("."+File.separator + "cache"+File.separator);
        if(f.exists() == false) {
            f.mkdir();
        }
    }
    /**
     * Called when more memory is required.
     * This implementation logs a message.
     */
    public void needMoreMemory() {
        p("more memory");
    }

    /**
     * Writes image to the cache with given uri as a key
     * @param uri key
     * @param bimg byte[] images bytes
     * @param img image
     */
    public void put(URI uri, byte[] bimg, BufferedImage img) {
        // Locking on this keeps get from reading a file while put on this instance is still
        // writing it.
        synchronized(this) {
            // Slashes become hyphens, so the path "/a/3/1.png" is stored as "-a-3-1.png" under
            // cache; get must use the same mapping.
            String path = uri.getPath().replace('/','-');
            try {
                ImageIO.write(img,"png", new File(prefix+path));
            }
            catch(IOException ex){
            }
      
        }
    }

    /**
     * Checks cache and read file into memory
     * @param uri key
     * @return cached image or null
     */
    public BufferedImage get(URI uri) {
        synchronized(this) {
            String path = uri.getPath().replace('/','-');
            try {
                BufferedImage im = ImageIO.read(new File(prefix+path)); 
                return im;
            }
            catch(IOException ex){
                // A missing file makes ImageIO.read throw, so a cache miss returns null.
                return null;
            }        
        }
    }
  
    /** Logs given message */
    public void p(String message) {
        System.out.println(message);
    }
}
