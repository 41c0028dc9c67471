/*
 * Maps one entry of a SearchClassFieldRes to table SEARCH_CLASS_FIELD_R_ITEM: a path of up to 1500
 * characters, its description, an active flag and a position. Mapping annotations sit on fields,
 * as in the parent, so the accessors carry no mapping. The item holds the foreign key back to its
 * parent.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "SEARCH_CLASS_FIELD_R_ITEM")
public class SearchClassFieldResItem {

    @Id
    @Column(name = "ID_SEARCH_CLASS_FIELD_R_IT")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SEARCH_CLASS_FIELD_R_IT")
    private Long identificador;

    @Column(name = "PATH_FIELD", length = 1500)
    private String pathField;

    @Column(name = "PATH_FIELD_DESC", length = 1500)
    private String pathFieldDesc;

    /**
     * Field initialisers give new items active 1 and index 0; rows loaded from the database
     * replace these values, null included.
     */
    @Column(name = "ATIVO")
    private Short ativo = 1;

    @Column(name = "INDICE")
    private Integer indice = 0;

    /**
     * Saving or merging an item cascades up to the parent; removing one does not, so its
     * SearchClassFieldRes and sibling items stay.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_SEARCH_CLASS_FIELD_RES", foreignKey = @ForeignKey(name = "FK_SEARCH_CLASS_SEARCH_FIELD_R"))
    private SearchClassFieldRes searchClassFieldRes;

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        // The text comes from pathField only.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getPathField()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, which is assigned on persist, so its input
        // changes when the item is first saved.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    public Long getIdentificador() {
        return identificador;
    }

    public String getPathField() {
        return pathField;
    }

    public String getPathFieldDesc() {
        return pathFieldDesc;
    }

    public Short getAtivo() {
        return ativo;
    }

    public Integer getIndice() {
        return indice;
    }

    public SearchClassFieldRes getSearchClassFieldRes() {
        return searchClassFieldRes;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setPathField(String pathField) {
        this.pathField = pathField;
    }

    public void setPathFieldDesc(String pathFieldDesc) {
        this.pathFieldDesc = pathFieldDesc;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public void setIndice(Integer indice) {
        this.indice = indice;
    }

    /**
     * The parent's fields list is mappedBy this property, so adding an item to that list without
     * calling this setter leaves ID_SEARCH_CLASS_FIELD_RES unset.
     */
    public void setSearchClassFieldRes(SearchClassFieldRes searchClassFieldRes) {
        this.searchClassFieldRes = searchClassFieldRes;
    }

}
