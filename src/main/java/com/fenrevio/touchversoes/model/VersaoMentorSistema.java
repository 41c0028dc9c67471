/*
 * JPA entity for one row of VERSAO_MENTOR_SISTEMA. Each row ties a VersaoMentor to a TipoBDVersao
 * and a modifications URL, and may point to an earlier row of the same table, so rows can form a
 * chain back through previous versions. All three relations are lazy. Equality, hashing and text
 * output are delegated to ToolBaseMethodsVO, with the hash built from the identifier alone.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "VERSAO_MENTOR_SISTEMA")
public class VersaoMentorSistema {

    /**
     * The key comes from the GEN_VERSAO_MENTOR_SISTEMA sequence when the entity is persisted, so a
     * new instance has a null identifier until then.
     */
    @Id
    @Column(nullable = false, name = "ID_VERSAO_MENTOR_SISTEMA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VERSAO_MENTOR_SISTEMA")
    private Long identificador;
    /**
     * Lazy relations are fetched only when first read, so reading them after the persistence
     * session is gone depends on how the provider handles unloaded proxies.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR")
    private VersaoMentor versaoMentor;
    /**
     * Self-reference to the previous row; the first row of a chain leaves ID_VERSAO_MENTOR_SIS_ANT
     * empty.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR_SIS_ANT")
    private VersaoMentorSistema versaoMentorAnterior;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BD_VERSAO")
    private TipoBDVersao tipoBDVersao;
    /**
     * Declared non-null, so a row cannot be flushed with this left unset.
     */
    @Column(nullable = false, name = "URL_MODIFICACOES")
    private String urlModificacoes;

    @Override
    public boolean equals(Object o) { return ToolBaseMethodsVO.equalsVO(this, o); }
    /**
     * The text holds only the TipoBDVersao, placed into the "{0}" pattern.
     */
    @Override
    public String toString() { return ToolBaseMethodsVO.toString("{0}", new Object[]{getTipoBDVersao()}); }
    /**
     * Only the identifier is passed in, so the hash is computed from it alone.
     */
    @Override
    public int hashCode() { return ToolBaseMethodsVO.hashCode(getIdentificador()); }

    public Long getIdentificador() {
        return identificador;
    }

    public VersaoMentor getVersaoMentor() {
        return versaoMentor;
    }

    public VersaoMentorSistema getVersaoMentorAnterior() {
        return versaoMentorAnterior;
    }

    public TipoBDVersao getTipoBDVersao() {
        return tipoBDVersao;
    }

    public String getUrlModificacoes() {
        return urlModificacoes;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setVersaoMentor(VersaoMentor versaoMentor) {
        this.versaoMentor = versaoMentor;
    }

    public void setVersaoMentorAnterior(VersaoMentorSistema versaoMentorAnterior) {
        this.versaoMentorAnterior = versaoMentorAnterior;
    }

    public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
        this.tipoBDVersao = tipoBDVersao;
    }

    public void setUrlModificacoes(String urlModificacoes) {
        this.urlModificacoes = urlModificacoes;
    }
}
