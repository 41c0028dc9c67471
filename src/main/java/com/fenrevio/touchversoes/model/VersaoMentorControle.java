/*
 * JPA entity for table VERSAO_MENTOR_CONTROLE. It ties a description to the version it was
 * released in and to a TipoBDVersao, and holds the list of ScriptsVersoesMentorCont rows that
 * point back at it. Both links are foreign keys held in this table and are fetched lazily, like
 * the script list.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Database scripts of a system type released in a version.
 */
@Entity
@Table(name = "VERSAO_MENTOR_CONTROLE")
public class VersaoMentorControle {

    /**
     * The identifier column is ID_VERSAO_MENTOR_CONT, shorter than the table name, and its values
     * come from sequence GEN_VERSAO_MENTOR_CONTROLE.
     */
    private Long identificador;
    private String descricao;
    private VersaoMentor versaoDisponibilizada;
    private TipoBDVersao tipoBdVersao;
    private List<ScriptsVersoesMentorCont> scriptVersoes = new ArrayList<>();

    @Id
    @Column(name = "ID_VERSAO_MENTOR_CONT")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VERSAO_MENTOR_CONTROLE")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "DESCRICAO", length = 200)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Lazy: the version is read on first access, which needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR_DISP", foreignKey = @ForeignKey(name = "FK_VERSAO_MENTOR_CONT_VER_DISP"))
    public VersaoMentor getVersaoDisponibilizada() {
        return versaoDisponibilizada;
    }

    public void setVersaoDisponibilizada(VersaoMentor versaoDisponibilizada) {
        this.versaoDisponibilizada = versaoDisponibilizada;
    }

    /**
     * The getter is getTipoBdVersao with a lower-case d, unlike
     * TipoBDVersaoArquivos.getTipoBDVersao. Since access is by property, queries naming this link
     * must use tipoBdVersao.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BD_VERSAO", foreignKey = @ForeignKey(name = "FK_VERSAO_MENTOR_CONT_TIPO_BD"))
    public TipoBDVersao getTipoBdVersao() {
        return tipoBdVersao;
    }

    public void setTipoBdVersao(TipoBDVersao tipoBdVersao) {
        this.tipoBdVersao = tipoBdVersao;
    }

    /**
     * Owned by ScriptsVersoesMentorCont.versaoMentorControle; editing this list alone is not
     * saved.
     */
    @OneToMany(mappedBy = "versaoMentorControle", fetch = FetchType.LAZY)
    public List<ScriptsVersoesMentorCont> getScriptVersoes() {
        return scriptVersoes;
    }

    public void setScriptVersoes(List<ScriptsVersoesMentorCont> scriptVersoes) {
        this.scriptVersoes = scriptVersoes;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public int hashCode() {
        // The hash comes from the identifier alone, so it changes when persisting assigns one.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }
}
