/*
 * Holds the patch list in the field path, which starts as an empty list so a new instance never
 * returns null from getPath; Patch is one entry, with Lombok generating accessors.
 */
package com.fenrevio.touchversoes.gui.patches.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * The patch list kept in paths.touch on the FTP server.
 */
@Data
public class DTOPatches {

    private List<Patch> path = new ArrayList<>();

    @Data
    public static class Patch {

        private Long numero;
        private String descricao;
        private String caminho;
        private String url;
        private String responsavel;
        private Date data;
        private String versaoPath;
        private Long versaoPathCodigo;
    }
}
