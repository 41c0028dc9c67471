/*
 * Maps a search definition to table SEARCH_CLASS: a VO_CLASS string of up to 800 characters, a
 * description, an ordered list of SearchClassField rows and one SearchClassFieldRes. Because @Id
 * sits on the getter, the JPA provider reads and writes state through the getters and setters, so
 * any new mapping belongs on a getter. Saves and deletes cascade from here to both the field list
 * and the result definition.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.Date;
import java.util.LinkedList;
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "SEARCH_CLASS")
public class SearchClass {

    private Long identificador;
    private String voClass;
    private String descricao;
    /**
     * Starts empty so a new instance can take fields before saving; on a managed instance change
     * this list in place, because Hibernate tracks orphan removal on the collection it loaded.
     */
    private List<SearchClassField> searchFields = new LinkedList<>();
    private SearchClassFieldRes searchFieldsRes;
    private Date dataUltimaModificacao;

    @Id
    @Column(name = "ID_SEARCH_CLASS")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SEARCH_CLASS")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "VO_CLASS", length = 800)
    public String getVoClass() {
        return voClass;
    }

    public void setVoClass(String voClass) {
        this.voClass = voClass;
    }

    @Column(name = "DESCRICAO", length = 200)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * SearchClassField.searchClass owns the foreign key, so each added field needs
     * setSearchClass(this) or its row is saved without a parent; the index column stores list
     * position, and an element removed from the list has its row deleted.
     */
    @OneToMany(mappedBy = "searchClass")
    @IndexColumn(name = "indice")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    public List<SearchClassField> getSearchFields() {
        return searchFields;
    }

    public void setSearchFields(List<SearchClassField> searchFields) {
        this.searchFields = searchFields;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        // The hash comes from the generated identifier alone, which the sequence sets only on
        // persist, so an unsaved instance's hash input changes once it is saved.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    /**
     * Cascade ALL includes remove, so deleting this SearchClass also removes the linked
     * SearchClassFieldRes and, through that, its items; with lazy fetching the value is a proxy
     * that needs an open session to load.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
    @JoinColumn(name = "ID_SEARCH_CLASS_FIELD_RES", foreignKey = @ForeignKey(name = "FK_SEARCH_CLASS_S_FIELD_R"))
    public SearchClassFieldRes getSearchFieldsRes() {
        return searchFieldsRes;
    }

    public void setSearchFieldsRes(SearchClassFieldRes searchFieldsRes) {
        this.searchFieldsRes = searchFieldsRes;
    }

    /**
     * TIMESTAMP keeps both the date and the time of day in the column.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dataUltimaModificacao")
    public Date getDataUltimaModificacao() {
        return dataUltimaModificacao;
    }

    public void setDataUltimaModificacao(Date dataUltimaModificacao) {
        this.dataUltimaModificacao = dataUltimaModificacao;
    }

}
