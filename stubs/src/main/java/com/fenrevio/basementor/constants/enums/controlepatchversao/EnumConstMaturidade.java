// Stand-in for the maker's library (not available): version maturity levels.
package com.fenrevio.basementor.constants.enums.controlepatchversao;

public enum EnumConstMaturidade {
    VERSAO_MATURIDADE_NIVEL_1((short) 1, "Nivel 1"),
    VERSAO_MATURIDADE_NIVEL_2((short) 2, "Nivel 2"),
    VERSAO_MATURIDADE_NIVEL_3((short) 3, "Nivel 3");

    private final Short value;
    private final String descricao;

    EnumConstMaturidade(Short value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstMaturidade get(Short code) {
        for (EnumConstMaturidade e : values()) {
            if (e.value.equals(code)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
