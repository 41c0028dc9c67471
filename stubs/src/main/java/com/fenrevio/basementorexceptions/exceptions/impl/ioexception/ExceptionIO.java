// Stand-in for the maker's library (not available): checked I/O failure of the tool methods.
package com.fenrevio.basementorexceptions.exceptions.impl.ioexception;

public class ExceptionIO extends Exception {
    public ExceptionIO(Throwable cause) {
        super(cause);
    }
}
