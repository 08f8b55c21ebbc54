package evbeto.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This class provides a prototype for various utility methods dealing with files
 */
 
public class FileHandler 
{
    /**
     * Walks the path one component at a time and throws for the first component that does not
     * exist, so the message names the shortest missing prefix.
     */
    public static void CheckFileExists(String filePath) throws FileNotFoundException
    {
        // split path
        String fs = File.separator;
        String escaped_fs = fs;
        boolean windows = false;
        // String.split takes a regex, so a backslash separator must be doubled to match literally.
        if(fs.equals("\\")){escaped_fs = "\\\\";windows = true;}
        String[] pathParts = filePath.split(escaped_fs);
        
        // Check each element in path
        String pathSoFar = "";
        int start = 0;
        // An absolute Unix path such as "/opt/fg" splits into "", "opt", "fg"; skipping the empty
        // first element leaves "/opt", then "/opt/fg" to check. A relative path such as "fg/data"
        // checks "fg" first.
        if(!windows && filePath.startsWith(fs)){start = 1;}
        for(int i = start; i < pathParts.length; i++)
        {
            // On Windows the first component is the drive, e.g. "C:", so no separator goes in
            // front of it.
            if(i > 0){pathSoFar += fs;}
            pathSoFar += pathParts[i];
            File f = new File(pathSoFar);
            if(!f.exists())
            {
                pathSoFar = pathSoFar.replaceAll("\\\\\\\\", "\\"); // UNESCAPE (double backslash to single)
                throw new FileNotFoundException(pathSoFar + " does not exist");
            }
        }
    }
}
