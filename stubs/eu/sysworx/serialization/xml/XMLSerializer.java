// Stand-in for the sysworx XML serialization library, which no registry serves:
// it hands the work to the JDK's java.beans.XMLEncoder.
package eu.sysworx.serialization.xml;

import java.beans.XMLEncoder;
import java.io.OutputStream;

public class XMLSerializer {

    public static void serialize(Object object, OutputStream out) {
        XMLEncoder encoder = new XMLEncoder(out);
        encoder.writeObject(object);
        encoder.close();
    }

}
