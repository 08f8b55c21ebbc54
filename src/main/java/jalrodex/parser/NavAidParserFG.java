/*
 * Reads a navaid file, gzip-compressed or plain text, and adds one NavAid for each line whose
 * first character is 2 or 3, marking 2 as NDB and 3 as VOR. Every other line is skipped. After the
 * type token, each kept line gives latitude, longitude, elevation, frequency, range, the magVar
 * token kept as text, an id, and a name made of the remaining tokens joined by single spaces. A
 * malformed kept line is not caught: its exception leaves parse once the finally block has closed
 * the reader, and the navaids added so far stay in the list.
 */
package jalrodex.parser;

import jalrodex.model.NavAid;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

public class NavAidParserFG {
    
    public void parse(List<NavAid> navaids, String path) throws IOException{
        BufferedReader in = null;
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
                    in = new BufferedReader(new InputStreamReader(
                             new FileInputStream(path)));
                }
        NavAid navAid=null;
        try{
            while (true)
            {
                String buf=in.readLine();
                if (buf!=null)
                {     
                    if (buf.length()>0)
                    {
                        // Only the first character decides the case, so any line starting with 2
                        // or 3 is parsed, whatever follows that character.
                        switch (buf.charAt(0)){                                   
                            case '2':
                            case '3':
                                StringTokenizer tokenizer=new StringTokenizer(buf);
                                tokenizer.nextToken();
                                double latitude=Double.parseDouble(tokenizer.nextToken());
                                double longitude=Double.parseDouble(tokenizer.nextToken());
                                double elevation=Double.parseDouble(tokenizer.nextToken());
                                double freq=Double.parseDouble(tokenizer.nextToken());
                                double range=Double.parseDouble(tokenizer.nextToken());
                                String magVar=tokenizer.nextToken();
                                String id=tokenizer.nextToken();
                                StringBuffer name=new StringBuffer();
                                while (tokenizer.hasMoreTokens()){
                                    name.append(tokenizer.nextToken());
                                    name.append(" ");                                        
                                }
                                // The outer case limits the first character to 2 or 3, so one of
                                // these branches always assigns navAid before it is added.
                                switch (buf.charAt(0)){                                   
                                    case '2':
                                        navAid=new NavAid(id,latitude, longitude, elevation, freq, range, magVar, name.toString().trim());
                                        navAid.setType(NavAid.NDB);
                                        break;
                                    case '3':
                                        // VOR frequencies are divided by 100, so 11390 becomes
                                        // 113.9, while NDB frequencies are kept as read.
                                        navAid=new NavAid(id,latitude, longitude, elevation, freq / 100, range, magVar, name.toString().trim());
                                        navAid.setType(NavAid.VOR);
                                        break;
                                }
                                navaids.add(navAid);
                                continue;
                        }
                    }
                }
                else
                {
                    //todo:should report back how many records were read.
                    return;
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
