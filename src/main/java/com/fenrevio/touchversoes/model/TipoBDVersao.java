/*
 * JPA entity for table TIPO_BD_VERSAO describing one system type: its codes and flags, and path
 * settings for the project folder, the application file, the installer and its version file. It
 * also holds the list of TipoBDVersaoArquivos that belong to it. Annotations on the getters make
 * the provider use property access, so every persisted value passes through a getter and setter
 * pair. The arquivos collection is loaded eagerly with the type, unlike the lazy relations of the
 * other entities.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A system of the suite: its type of update package, its project folders and its installers.
 */
@Entity
@Table(name = "TIPO_BD_VERSAO")
public class TipoBDVersao {

    private Long identificador;
    private String descricao;
    /**
     * The boxed Short fields hold null when their column is null. Code that unboxes them, for
     * example comparing ativo to an int, throws NullPointerException on such a row.
     */
    private Short codigoSistema;
    private Short tipo;
    private Short tipoUpdate;
    private Short ativo;
    private Short obrigarInfModificacoes;
    /**
     * Paths are plain strings whose column sizes come from each annotation's length (500 for the
     * path columns); the length sizes the column when the schema is generated.
     */
    private String pathRelativoProjetoDir;
    private String pathArquivoApp;
    private String nomePadraoArquivo;
    private String extensoesArquivos;
    private String classeControleVersao;
    private String pathInstalador;
    private String pathInstaladorJava;
    private String arqVersaoInstalador;
    private String tagArqVersaoInstalador;
    /**
     * Starts as an empty list so a new, unsaved type returns no files rather than null. When the
     * provider loads a row, it sets its own list through setArquivos.
     */
    private List<TipoBDVersaoArquivos> arquivos = new ArrayList<>();

    /**
     * The identifier comes from sequence GEN_TIPO_BD_VERSAO and is assigned on persist.
     */
    @Id
    @Column(name = "ID_TIPO_BD_VERSAO")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_BD_VERSAO")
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

    @Column(name = "CODIGO_SISTEMA")
    public Short getCodigoSistema() {
        return codigoSistema;
    }

    public void setCodigoSistema(Short codigoSistema) {
        this.codigoSistema = codigoSistema;
    }

    @Column(name = "TIPO")
    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }

    @Column(name = "TIPO_UPDATE")
    public Short getTipoUpdate() {
        return tipoUpdate;
    }

    public void setTipoUpdate(Short tipoUpdate) {
        this.tipoUpdate = tipoUpdate;
    }

    @Column(name = "ATIVO")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Column(name = "OBRIGAR_INF_MODIFICACOES")
    public Short getObrigarInfModificacoes() {
        return obrigarInfModificacoes;
    }

    public void setObrigarInfModificacoes(Short obrigarInfModificacoes) {
        this.obrigarInfModificacoes = obrigarInfModificacoes;
    }

    @Column(name = "PATH_RELATIVO_PROJETO_DIR", length = 500)
    public String getPathRelativoProjetoDir() {
        return pathRelativoProjetoDir;
    }

    public void setPathRelativoProjetoDir(String pathRelativoProjetoDir) {
        this.pathRelativoProjetoDir = pathRelativoProjetoDir;
    }

    @Column(name = "PATH_ARQUIVO_APP", length = 500)
    public String getPathArquivoApp() {
        return pathArquivoApp;
    }

    public void setPathArquivoApp(String pathArquivoApp) {
        this.pathArquivoApp = pathArquivoApp;
    }

    @Column(name = "NOME_PADRAO_ARQUIVO", length = 200)
    public String getNomePadraoArquivo() {
        return nomePadraoArquivo;
    }

    public void setNomePadraoArquivo(String nomePadraoArquivo) {
        this.nomePadraoArquivo = nomePadraoArquivo;
    }

    @Column(name = "EXTENSOES_ARQUIVOS", length = 500)
    public String getExtensoesArquivos() {
        return extensoesArquivos;
    }

    public void setExtensoesArquivos(String extensoesArquivos) {
        this.extensoesArquivos = extensoesArquivos;
    }

    @Column(name = "CLASSE_CONTROLE_VERSAO", length = 500)
    public String getClasseControleVersao() {
        return classeControleVersao;
    }

    public void setClasseControleVersao(String classeControleVersao) {
        this.classeControleVersao = classeControleVersao;
    }

    @Column(name = "PATH_INSTALADOR", length = 500)
    public String getPathInstalador() {
        return pathInstalador;
    }

    public void setPathInstalador(String pathInstalador) {
        this.pathInstalador = pathInstalador;
    }

    @Column(name = "PATH_INSTALADOR_JAVA", length = 500)
    public String getPathInstaladorJava() {
        return pathInstaladorJava;
    }

    public void setPathInstaladorJava(String pathInstaladorJava) {
        this.pathInstaladorJava = pathInstaladorJava;
    }

    @Column(name = "ARQ_VERSAO_INSTALADOR", length = 500)
    public String getArqVersaoInstalador() {
        return arqVersaoInstalador;
    }

    public void setArqVersaoInstalador(String arqVersaoInstalador) {
        this.arqVersaoInstalador = arqVersaoInstalador;
    }

    @Column(name = "TAG_ARQ_VERSAO_INSTALADOR", length = 200)
    public String getTagArqVersaoInstalador() {
        return tagArqVersaoInstalador;
    }

    public void setTagArqVersaoInstalador(String tagArqVersaoInstalador) {
        this.tagArqVersaoInstalador = tagArqVersaoInstalador;
    }

    /**
     * Loaded with the type: the version and installer threads of a run read it at the same time,
     * and two lazy loads of one collection in parallel fail.
     */
    @OneToMany(mappedBy = "tipoBDVersao", fetch = FetchType.EAGER)
    public List<TipoBDVersaoArquivos> getArquivos() {
        return arquivos;
    }

    /**
     * mappedBy makes TipoBDVersaoArquivos.tipoBDVersao the owning side. Replacing or changing this
     * list is not written to the database, so linking a file means setting its tipoBDVersao.
     */
    public void setArquivos(List<TipoBDVersaoArquivos> arquivos) {
        this.arquivos = arquivos;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    /**
     * The hash takes only the identifier, so a new type should not be in a hash-based collection
     * when persisting assigns its identifier.
     */
    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public String toString() {
        // The text is the description alone.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }
}
