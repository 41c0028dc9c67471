// Stand-in for the maker's library (not available): JAXB (javax.xml.bind) conversions.
package com.fenrevio.basementortools.tools.jaxb;

import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;

import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class ToolJaxb {

    public static Object toObject(String xml, Class<?> c) throws ExceptionJaxb {
        try {
            return JAXBContext.newInstance(c).createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new ExceptionJaxb(e);
        }
    }

    public static String toXMl(Object o, boolean formatted) throws ExceptionJaxb {
        try {
            Marshaller m = JAXBContext.newInstance(o.getClass()).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatted);
            StringWriter out = new StringWriter();
            m.marshal(o, out);
            return out.toString();
        } catch (JAXBException e) {
            throw new ExceptionJaxb(e);
        }
    }
}
