/*
 * Mutable holder for configuration paths, Docker repository names, a Sonar token and a WildFly
 * location, with Lombok-generated accessors.
 */
package com.fenrevio.touchversoes.dto;

import lombok.Data;

@Data
public class DTOConfiguracoes {

    /**
     * Defaults to false until it is set.
     */
    private boolean configurado;
    private String localProjetoBase;
    private String localInstaladoresBaseERP;
    private String localInstaladoresBaseNFCe;
    private String localInstaladoresBaseWEB;
    private String dockerRepo;
    private String dockerRepoApiWin;
    private String dockerRepoFrontWin;
    private String dockerRepoApiLin;
    private String dockerRepoFrontLin;
    private String tokenSonarCube;
    private String localWildfly;

}
