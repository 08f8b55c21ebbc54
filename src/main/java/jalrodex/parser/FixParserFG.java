/*
 * Reads a fix file, gzip-compressed or plain text, and adds one Fix to the given list for each
 * data line, built from its latitude, longitude and id tokens. The first two lines are always
 * skipped. After that, lines starting with // or 99 and blank lines are passed over.
 */
package jalrodex.parser;

import jalrodex.model.Fix;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

public class FixParserFG {
    
    public void parse(List<Fix> fixes, String path) throws IOException{
        BufferedReader in =null;
        FileInputStream fis = new FileInputStream(path);
        // If the gzip header can't be read, the file is reopened as plain text.
        try
        {
        in = new BufferedReader(
                             new InputStreamReader(
                             new GZIPInputStream(
                             fis)));
        
        }
        catch (IOException ioex)
                {
        fis.close();
        in = new BufferedReader( new InputStreamReader( new FileInputStream(path)));
                }
        Fix fix=null;
        try{
            // skip the two header lines
            String buf=in.readLine();
            // On a file shorter than two lines these reads return null, and the loop below then
            // ends on its first read.
            buf=in.readLine();
            while (true)
            {
                buf=in.readLine();
                if (buf==null)
                    break;
                if (buf.length()>0)
                {
                    // A failure while parsing a line, such as a bad number or a missing token,
                    // drops only that line, and reading goes on.
                    try
                    { 
                        if (buf.startsWith("//"))
                            continue;
                        if (buf.startsWith("99"))
                            continue;
                        if (buf.trim().length()==0)
                            continue;                        
                        StringTokenizer tokenizer=new StringTokenizer(buf);
                        // Any tokens after the id are ignored.
                        double latitude=Double.parseDouble(tokenizer.nextToken());
                        double longitude=Double.parseDouble(tokenizer.nextToken());
                        String id=tokenizer.nextToken();
                        fix=new Fix(id, latitude, longitude);
                        fixes.add(fix);
                    }
                    catch (Exception e1)
                    {
                    //todo: should log the exception.
                    }
                }
            }
        } 
        catch(EOFException e)
        {
            //load complete
        }
        finally
        {
            in.close();
        }
    } 
}
