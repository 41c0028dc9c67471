// Stand-in for the maker's library (not available): unexpected programming error.
package com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao;

public class ExceptionErroProgramacao extends RuntimeException {
    public ExceptionErroProgramacao(String message) {
        super(message);
    }
}
