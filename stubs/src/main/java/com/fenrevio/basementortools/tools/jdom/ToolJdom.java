// Stand-in for the maker's library (not available): JDOM 2 read/write helpers.
package com.fenrevio.basementortools.tools.jdom;

import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class ToolJdom {

    public static Document getDocument(File f) throws ExceptionJDom {
        try {
            return new SAXBuilder().build(f);
        } catch (JDOMException | IOException e) {
            throw new ExceptionJDom(e);
        }
    }

    public static void writeXMLPretty(Document d, File f) throws ExceptionJDom {
        try (OutputStream out = new FileOutputStream(f)) {
            new XMLOutputter(Format.getPrettyFormat()).output(d, out);
        } catch (IOException e) {
            throw new ExceptionJDom(e);
        }
    }
}
