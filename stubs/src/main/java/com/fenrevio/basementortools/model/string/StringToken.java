// Stand-in for the maker's library (not available): placeholder name and replacement value.
package com.fenrevio.basementortools.model.string;

public class StringToken {

    private final String chave;
    private final String valor;

    public StringToken(String chave, String valor) {
        this.chave = chave;
        this.valor = valor;
    }

    public String getChave() {
        return chave;
    }

    public String getValor() {
        return valor;
    }
}
