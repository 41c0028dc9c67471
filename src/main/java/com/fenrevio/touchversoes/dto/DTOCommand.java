/*
 * Carries a command string with a description and an optional working directory; Lombok @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.fenrevio.touchversoes.dto;

import java.io.File;

import lombok.Data;

@Data
public class DTOCommand {

    private String command;
    private String descricao;
    private File baseDir;

    /**
     * baseDir stays null when this constructor is used.
     */
    public DTOCommand(String command, String descricao) {
        this.command = command;
        this.descricao = descricao;
    }

    public DTOCommand(String command, File baseDir, String descricao) {
        this.command = command;
        this.baseDir = baseDir;
        this.descricao = descricao;
    }
}
