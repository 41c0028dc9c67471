/*
 * Maps one file of a SuiteVersao to table SUITE_VERSAO_ITEM: the file name and several URLs of up
 * to 1000 characters, a TipoBDVersao link, load and validation flags, a file size and a free-text
 * column. Property access applies, so column mappings stay on getters; that is why the annotation
 * for urlArquivoChecagemBanco sits on its getter even though the setter comes first. This side
 * holds ID_SUITE_VERSAO, the foreign key that SuiteVersao.itens maps by name.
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
@Table(name = "SUITE_VERSAO_ITEM")
public class SuiteVersaoItem {

    private Long identificador;
    private SuiteVersao suiteVersao;
    private TipoBDVersao tipoBDVersao;
    private String arquivo;
    private String url;
    private String urlModificacoes;
    private Short arquivoCarregado;
    private Short validado;
    private Long tamanhoArquivo;
    private String urlArquivoChecagemBanco;
    private String dadosArquivos;

    /**
     * New items start not loaded, not validated and with size 0; on load Hibernate overwrites
     * these from the row, so a NULL column reads back as null.
     */
    public SuiteVersaoItem() {
        arquivoCarregado = 0;
        validado = 0;
        tamanhoArquivo = 0L;

    }

    @Id
    @Column(name = "ID_SUITE_VERSAO_ITENS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SUITE_VERSAO_ITENS")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This is the owning side of SuiteVersao.itens: setting it is what writes ID_SUITE_VERSAO, and
     * leaving it null saves an item with no suite.
     */
    @JoinColumn(name = "ID_SUITE_VERSAO", foreignKey = @ForeignKey(name = "FK_SUITE_VERSAO_ITEM_SUI_VER"))
    @ManyToOne(fetch = FetchType.LAZY)
    public SuiteVersao getSuiteVersao() {
        return suiteVersao;
    }

    public void setSuiteVersao(SuiteVersao suiteVersao) {
        this.suiteVersao = suiteVersao;
    }

    /**
     * This is a lazy proxy with no cascade, so the TipoBDVersao must be saved separately and read
     * inside an open session.
     */
    @JoinColumn(name = "ID_TIPO_BD_VERSAO", foreignKey = @ForeignKey(name = "FK_SUITE_VERSAO_ITEM_TIPO_BD"))
    @ManyToOne(fetch = FetchType.LAZY)
    public TipoBDVersao getTipoBDVersao() {
        return tipoBDVersao;
    }

    public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
        this.tipoBDVersao = tipoBDVersao;
    }

    @Column(name = "ARQUIVO", length = 1000)
    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    @Column(name = "URL", length = 1000)
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Column(name = "ARQUIVO_CARREGADO")
    public Short getArquivoCarregado() {
        return arquivoCarregado;
    }

    public void setArquivoCarregado(Short arquivoCarregado) {
        this.arquivoCarregado = arquivoCarregado;
    }

    @Column(name = "URL_MODIFICACOES", length = 1000)
    public String getUrlModificacoes() {
        return urlModificacoes;
    }

    public void setUrlModificacoes(String urlModificacoes) {
        this.urlModificacoes = urlModificacoes;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        // The text comes from the lazily fetched TipoBDVersao, not from a column of this row.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getTipoBDVersao()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, so its input changes when the item is first
        // persisted.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    /**
     * Starts at 0 in the constructor rather than null.
     */
    @Column(name = "TAMANHO_ARQUIVO", precision = 15)
    public Long getTamanhoArquivo() {
        return tamanhoArquivo;
    }

    public void setTamanhoArquivo(Long tamanhoArquivo) {
        this.tamanhoArquivo = tamanhoArquivo;
    }

    @Column(name = "VALIDADO")
    public Short getValidado() {
        return validado;
    }

    public void setValidado(Short validado) {
        this.validado = validado;
    }

    public void setUrlArquivoChecagemBanco(String urlArquivoChecagemBanco) {
        this.urlArquivoChecagemBanco = urlArquivoChecagemBanco;
    }

    @Column(name = "URL_ARQUIVO_CHEC_BANCO", length = 1000)
    public String getUrlArquivoChecagemBanco() {
        return urlArquivoChecagemBanco;
    }

    /**
     * The column name is lower case and has no length, so the JPA default of 255 characters
     * applies to the generated column.
     */
    @Column(name = "dados_arquivos")
    public String getDadosArquivos() {
        return dadosArquivos;
    }

    public void setDadosArquivos(String dadosArquivos) {
        this.dadosArquivos = dadosArquivos;
    }

}
