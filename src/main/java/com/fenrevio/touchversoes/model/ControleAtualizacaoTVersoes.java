/*
 * Maps one row of CONTROLE_AT_TOUCH_VERSOES, holding a minimum version code with its release
 * moment and description. Equality, hashing and text output are delegated to ToolBaseMethodsVO.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CONTROLE_AT_TOUCH_VERSOES")
public class ControleAtualizacaoTVersoes {

    /**
     * The id comes from the database sequence GEN_CONTROLE_AT_TOUCH_VERSOES through the generator
     * named "sequence".
     */
    @Id
    @Column(name = "ID_CONTROLE_AT_TOUCH_VERSOES")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_AT_TOUCH_VERSOES")
    @Getter
    @Setter
    private Long identificador;

    /**
     * The repository's latest-version query picks the row whose value here is the maximum.
     */
    @Column(name = "CODIGO_VERSAO_MINIMA")
    @Getter
    @Setter
    private Integer codigoVersaoMinima;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_LIBERACAO")
    @Getter
    @Setter
    private Date dataLiberacao;

    @Column(name = "DESCRICAO")
    @Getter
    @Setter
    private String descricao;

    @Override
    public boolean equals(
            Object o) {
        return ToolBaseMethodsVO.equalsVO(this, o);
    }

    @Override
    public String toString() {
        // Only the version and description are passed in, so the id and release date never appear
        // in the text.
        return ToolBaseMethodsVO.toString("Versao Minima: {0}, Descricao: {1}", new Object[]{getCodigoVersaoMinima(), getDescricao()});
    }

    @Override
    public int hashCode() {
        // Only identificador is passed in, so version, date and description never affect the hash.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }
}
