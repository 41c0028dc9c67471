/*
 * JPA entity for table TIPO_BD_VERSAO_ARQUIVOS: one file entry of a TipoBDVersao, with an optional
 * new name. It holds the foreign key ID_TIPO_BD_VERSAO, so it owns the link that
 * TipoBDVersao.getArquivos only mirrors.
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

/**
 * A file or folder of a system that always ships in its package, under a new name when one is set.
 */
@Entity
@Table(name = "TIPO_BD_VERSAO_ARQUIVOS")
public class TipoBDVersaoArquivos {

    private Long identificador;
    private TipoBDVersao tipoBDVersao;
    private String arquivo;
    private String novoNomeArquivo;

    @Id
    @Column(name = "ID_TIPO_BD_VERSAO_ARQUIVOS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_BD_VERSAO_ARQUIVOS")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy: the parent type is fetched on first access, which needs an open persistence context.
     * This join column decides which type's list the row appears in.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BD_VERSAO", foreignKey = @ForeignKey(name = "FK_TIPO_BD_VERSAO_ARQ_TIPO_BD"))
    public TipoBDVersao getTipoBDVersao() {
        return tipoBDVersao;
    }

    public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
        this.tipoBDVersao = tipoBDVersao;
    }

    @Column(name = "ARQUIVO", length = 500)
    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * A nullable column; an entry without a value keeps only its arquivo name.
     */
    @Column(name = "NOVO_NOME_ARQUIVO", length = 500)
    public String getNovoNomeArquivo() {
        return novoNomeArquivo;
    }

    public void setNovoNomeArquivo(String novoNomeArquivo) {
        this.novoNomeArquivo = novoNomeArquivo;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    /**
     * The hash comes from the identifier alone, so it changes when persisting assigns one.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public String toString() {
        // The text is the arquivo value alone.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getArquivo()});
    }
}
