/*
 * JPA entity for table VERSAO_MENTOR: a version with a numeric code, description, branch name,
 * flags and three timestamps. It also holds a link to the previous version and the list of
 * VersaoMentorSistema rows pointing at it. Both relations are lazy, so reading them needs an open
 * persistence context. Mapping is on the getters, so the provider uses property access.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A version of the ERP suite, with the systems it ships.
 */
@Entity
@Table(name = "VERSAO_MENTOR")
public class VersaoMentor {

    private Long identificador;
    /**
     * codigo is separate from the generated identificador. A null codigo makes any comparison that
     * unboxes it, as in App.choose, throw NullPointerException.
     */
    private Long codigo;
    private String descricao;
    private String nomeBranch;
    /**
     * The boxed Short flags are null when their column is null.
     */
    private Short ativo;
    private Short maturidade;
    private Short liberarVersao;
    private Short versaoPatch;
    /**
     * TIMESTAMP keeps both the date and the time of day; all three dates may be null.
     */
    private Date dataInicial;
    private Date dataFinal;
    private Date dataInicialDesenvolvimento;
    /**
     * Points at another row of the same table, so versions form a chain back through
     * versaoAnterior until one has none.
     */
    private VersaoMentor versaoAnterior;
    private List<VersaoMentorSistema> sistemasVersao = new ArrayList<>();

    @Id
    @Column(name = "ID_VERSAO_MENTOR")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VERSAO_MENTOR")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "CODIGO")
    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    @Column(name = "DESCRICAO", length = 200)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "NOME_BRANCH", length = 200)
    public String getNomeBranch() {
        return nomeBranch;
    }

    public void setNomeBranch(String nomeBranch) {
        this.nomeBranch = nomeBranch;
    }

    @Column(name = "ATIVO")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Column(name = "MATURIDADE")
    public Short getMaturidade() {
        return maturidade;
    }

    public void setMaturidade(Short maturidade) {
        this.maturidade = maturidade;
    }

    @Column(name = "LIBERAR_VERSAO")
    public Short getLiberarVersao() {
        return liberarVersao;
    }

    public void setLiberarVersao(Short liberarVersao) {
        this.liberarVersao = liberarVersao;
    }

    @Column(name = "VERSAO_PATCH")
    public Short getVersaoPatch() {
        return versaoPatch;
    }

    public void setVersaoPatch(Short versaoPatch) {
        this.versaoPatch = versaoPatch;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_INICIAL")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_FINAL")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_INICIAL_DESENVOLVIMENTO")
    public Date getDataInicialDesenvolvimento() {
        return dataInicialDesenvolvimento;
    }

    public void setDataInicialDesenvolvimento(Date dataInicialDesenvolvimento) {
        this.dataInicialDesenvolvimento = dataInicialDesenvolvimento;
    }

    /**
     * A lazy self-reference through ID_VERSAO_MENTOR_ANTERIOR; walking the chain loads one version
     * per step.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR_ANTERIOR", foreignKey = @ForeignKey(name = "FK_VERSAO_MENTOR_VER_ANT"))
    public VersaoMentor getVersaoAnterior() {
        return versaoAnterior;
    }

    public void setVersaoAnterior(VersaoMentor versaoAnterior) {
        this.versaoAnterior = versaoAnterior;
    }

    /**
     * Owned by VersaoMentorSistema.versaoMentor. Changing this list alone writes nothing, and the
     * list is not loaded until it is first read.
     */
    @OneToMany(mappedBy = "versaoMentor", fetch = FetchType.LAZY)
    public List<VersaoMentorSistema> getSistemasVersao() {
        return sistemasVersao;
    }

    public void setSistemasVersao(List<VersaoMentorSistema> sistemasVersao) {
        this.sistemasVersao = sistemasVersao;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public int hashCode() {
        // The hash comes from the identifier alone, which persisting assigns, so new versions
        // should not sit in hash-based collections across that step.
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public String toString() {
        // The text fills the '{0} - {1}' pattern from code and description, e.g. 12 and Base give
        // 12 - Base.
        return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{getCodigo(), getDescricao()});
    }
}
