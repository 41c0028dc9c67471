/*
 * Groups an ordered list of QueryMentorControle rows under one script record in table
 * SCRIPTS_VERSOES_MEN_CONT, linked lazily to a VersaoMentorControle. The queries are loaded
 * eagerly with the script and cascade with it. equals, hashCode and toString delegate to
 * ToolBaseMethodsVO using the identifier.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "SCRIPTS_VERSOES_MEN_CONT")
public class ScriptsVersoesMentorCont {

    private Long identificador;
    private VersaoMentorControle versaoMentorControle;
    /**
     * Starts empty so queries can be added to a new script without a null check.
     */
    private List<QueryMentorControle> querys = new ArrayList<>();

    @Id
    @Column(name = "ID_SCRIPTS_VERSOES_MEN_CONT")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SCRIPTS_VERSOES_MEN_CONT")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR_CONT", foreignKey = @ForeignKey(name = "FK_SCRIPTS_VERSOES_MEN_CONT_V_C"))
    public VersaoMentorControle getVersaoMentorControle() {
        return versaoMentorControle;
    }

    public void setVersaoMentorControle(VersaoMentorControle versao) {
        this.versaoMentorControle = versao;
    }

    @Override
    public boolean equals(Object other) {
        return ToolBaseMethodsVO.equalsVO(this, other);
    }

    @Override
    public String toString() {
        // Uses only the identifier, so printing does not load the lazy versaoMentorControle.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    /**
     * Inverse side: each query's scriptVersoes decides its ID_SCRIPT_VERSOES column, so adding a
     * query to this list alone does not link it. Saving or deleting the script cascades to its
     * queries, and a query removed from the list is deleted as an orphan. On load, the indice
     * column, counted from 0, gives each query's position.
     */
    @OneToMany(mappedBy = "scriptVersoes", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @IndexColumn(name = "indice", base = 0, columnDefinition = "indice")
    public List<QueryMentorControle> getQuerys() {
        return querys;
    }

    /**
     * On a loaded script, change the contents of the current list rather than swapping in a new
     * one, since orphan deletion is tracked on the loaded collection.
     */
    public void setQuerys(List<QueryMentorControle> querys) {
        this.querys = querys;
    }
}
