/*
 * Persists one query text belonging to a script in table QUERY_MENTOR_CONTROLE, with a lazy link
 * to its owning ScriptsVersoesMentorCont, an executado flag and an indice position. The owner's
 * querys list reads indice as each query's position when it is loaded. equals, hashCode and
 * toString delegate to ToolBaseMethodsVO using the identifier.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "QUERY_MENTOR_CONTROLE")
public class QueryMentorControle {

    private Long identificador;
    private String query;
    private ScriptsVersoesMentorCont scriptVersoes;
    /**
     * New queries start with executado and indice at 0 rather than null.
     */
    private Short executado = 0;
    private Integer indice = 0;

    @Id
    @Column(name = "ID_QUERY_MENTOR_CONTROLE")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_QUERY_MENTOR_CONTROLE")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Declared with length 32000 so a long query text fits in one row.
     */
    @Column(name = "QUERY", length = 32000)
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Owning side of the link. ID_SCRIPT_VERSOES is written from this field and not from the
     * owner's querys list, so a query added to that list must also have this field set to be
     * stored under that script.
     */
    @JoinColumn(name = "ID_SCRIPT_VERSOES", foreignKey = @ForeignKey(name = "FK_QUERY_MENTOR_CONTROLE_SCRIPT"))
    @ManyToOne(fetch = FetchType.LAZY)
    public ScriptsVersoesMentorCont getScriptVersoes() {
        return scriptVersoes;
    }

    public void setScriptVersoes(ScriptsVersoesMentorCont scriptVersoes) {
        this.scriptVersoes = scriptVersoes;
    }

    @Column(name = "EXECUTADO")
    public Short getExecutado() {
        return executado;
    }

    public void setExecutado(Short executado) {
        this.executado = executado;
    }

    @Column(name = "INDICE")
    public Integer getIndice() {
        return indice;
    }

    public void setIndice(Integer indice) {
        this.indice = indice;
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Uses only the identifier, so printing does not touch the lazy scriptVersoes.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        // Based on the identifier alone, which is null until the first save.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }
}
