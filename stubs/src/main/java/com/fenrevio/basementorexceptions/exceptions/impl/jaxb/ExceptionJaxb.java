// Stand-in for the maker's library (not available): JAXB (un)marshalling failure.
package com.fenrevio.basementorexceptions.exceptions.impl.jaxb;

public class ExceptionJaxb extends Exception {
    public ExceptionJaxb(Throwable cause) {
        super(cause);
    }
}
