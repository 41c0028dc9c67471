// Stand-in for the maker's library (not available): yes/no flag codes.
package com.fenrevio.basementor.constants.enums;

public enum EnumConstantsMentorSimNao {
    SIM((short) 1), NAO((short) 0);

    private final Short value;

    EnumConstantsMentorSimNao(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }
}
