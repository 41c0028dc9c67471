// Stand-in for the maker's library (not available): invalid data, carrying a message code.
package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

public class ExceptionInvalidData extends Exception {
    public ExceptionInvalidData(String messageCode) {
        super(messageCode);
    }
}
