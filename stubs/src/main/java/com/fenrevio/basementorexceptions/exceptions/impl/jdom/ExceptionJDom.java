// Stand-in for the maker's library (not available): XML (JDOM) read/write failure.
package com.fenrevio.basementorexceptions.exceptions.impl.jdom;

public class ExceptionJDom extends Exception {
    public ExceptionJDom(Throwable cause) {
        super(cause);
    }
}
