/*
 * Maps table REL_PESSOA_CONTATO: one record with a protocol number, subject, solution, technical
 * description and finalizado flag, plus a lazy link to a VersaoMentor. Lombok generates all
 * accessors from the class annotations, and because @Id is on a field, the provider reads and
 * writes the fields directly.
 */
package com.fenrevio.touchversoes.model;

import java.io.Serializable;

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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's generated equals, hashCode and toString read every field except the lazy
 * versaoSerDisponibilizada, so they also work outside the session that loaded the row.
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
@Entity
@Table(name = "REL_PESSOA_CONTATO")
public class RelPessoaContato implements Serializable {

    /**
     * Drawn from sequence GEN_REL_PESSOA_CONTATO on the first save. Lombok's equals and hashCode
     * include this field, so an object's hash changes once it is saved.
     */
    @Id
    @Column(name = "ID_REL_PESSOA_CONTATO", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_REL_PESSOA_CONTATO")
    private Long identificador;

    @Column(name = "NUMERO_PROTOCOLO")
    private Long nrProtocolo;

    @Column(name = "ASSUNTO")
    private String assunto;

    @Column(name = "SOLUCAO")
    private String solucao;

    @Column(name = "FINALIZADO")
    private Short finalizado;

    /**
     * Stored in ID_VERSAO_MENTOR_DISP and loaded only when first read inside an open session.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR_DISP", foreignKey = @ForeignKey(name = "FK_REL_PESSOA_CONT_VER_DISP"))
    private VersaoMentor versaoSerDisponibilizada;

    @Column(name = "DESCRICAO_TECNICA")
    private String descricaoTecnica;

    @Column(name = "atend_listagem_versao")
    private Short atendListagemVersao;
}
