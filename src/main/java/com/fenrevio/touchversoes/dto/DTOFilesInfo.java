package com.fenrevio.touchversoes.dto;

import lombok.Data;

/**
 * A file of an application version: its path relative to the app folder and its size in bytes.
 */
@Data
public class DTOFilesInfo {

    private String filePath;
    private Long lenght;
}
