/*
 * Maps a suite release to table SUITE_VERSAO: it links one VersaoMentor and one ServidorFTP,
 * carries three Short flags and owns a list of SuiteVersaoItem rows. Property access is used, so
 * mappings go on getters. Items are saved and deleted along with the suite, while the foreign key
 * itself lives on SuiteVersaoItem.suiteVersao.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "SUITE_VERSAO")
public class SuiteVersao {

    private Long identificador;
    private VersaoMentor versaoMentor;
    private Short maturidade;
    private Short liberarVersao;
    private Short versaoAtualizador;
    private List<SuiteVersaoItem> itens = new ArrayList<>();
    private ServidorFTP servidorFTP;

    /**
     * New suites start with maturity, release and updater-version flags at 0; values loaded from
     * the database replace these, nulls included.
     */
    public SuiteVersao() {
        maturidade = 0;
        liberarVersao = 0;
        versaoAtualizador = 0;
    }

    @Id
    @Column(name = "ID_SUITE_VERSAO")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SUITE_VERSAO")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy: the VersaoMentor is a proxy until it is first read, which needs an open session.
     */
    @JoinColumn(name = "ID_VERSAO_MENTOR", foreignKey = @ForeignKey(name = "FK_SUITE_VERSAO_VER_MENTOR"))
    @ManyToOne(fetch = FetchType.LAZY)
    public VersaoMentor getVersaoMentor() {
        return versaoMentor;
    }

    public void setVersaoMentor(VersaoMentor versaoMentor) {
        this.versaoMentor = versaoMentor;
    }

    /**
     * No index or order column is mapped, so this mapping does not fix the list order after a
     * reload; an element removed from the list has its row deleted, and each item needs
     * setSuiteVersao(this) for its foreign key to be written.
     */
    @OneToMany(mappedBy = "suiteVersao")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    public List<SuiteVersaoItem> getItens() {
        return itens;
    }

    public void setItens(List<SuiteVersaoItem> itens) {
        this.itens = itens;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        // The text is built from the related VersaoMentor, a lazy association, rather than from a
        // column of this row.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getVersaoMentor()});
    }

    @Override
    public int hashCode() {
        // The hash comes only from the identifier, so its input changes when the sequence assigns
        // one on persist.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    @Column(name = "MATURIDADE")
    public Short getMaturidade() {
        return maturidade;
    }

    public void setMaturidade(Short maturidade) {
        this.maturidade = maturidade;
    }

    /**
     * Lazy like versaoMentor; no cascade is set, so the ServidorFTP must already be persisted or
     * be saved on its own.
     */
    @JoinColumn(name = "ID_SERVIDOR_FTP", foreignKey = @ForeignKey(name = "FK_SUITE_VERSAO_SERV_FTP"))
    @ManyToOne(fetch = FetchType.LAZY)
    public ServidorFTP getServidorFTP() {
        return servidorFTP;
    }

    public void setServidorFTP(ServidorFTP servidorFTP) {
        this.servidorFTP = servidorFTP;
    }

    @Column(name = "LIBERAR_VERSAO")
    public Short getLiberarVersao() {
        return liberarVersao;
    }

    public void setLiberarVersao(Short liberarVersao) {
        this.liberarVersao = liberarVersao;
    }

    @Column(name = "VERSAO_ATUALIZADOR")
    public Short getVersaoAtualizador() {
        return versaoAtualizador;
    }

    public void setVersaoAtualizador(Short versaoAtualizador) {
        this.versaoAtualizador = versaoAtualizador;
    }
}
