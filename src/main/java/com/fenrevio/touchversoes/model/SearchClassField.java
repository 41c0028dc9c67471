/*
 * Maps one searchable field of a SearchClass to table SEARCH_FIELDS: a description, an
 * 800-character path, a field class string, layout and default settings, an active flag and
 * smart-search options. Like SearchClass it uses property access, so column annotations live on
 * the getters. This side holds the ID_SEARCH_CLASS foreign key that SearchClass.searchFields maps
 * by name, so it decides which parent a row belongs to.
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
@Table(name = "SEARCH_FIELDS")
public class SearchClassField {

    private Long identificador;
    private String descricao;
    private String pathField;
    private String fieldClass;
    private SearchClass searchClass;
    private Integer percSize;
    private Integer fieldTypeOpt;
    private String defaultValue;
    private Integer defaultCriteria;
    private Integer visibleOpt;
    private Integer indice;
    private Short ativo;

    private Short tipoSmartSearch;
    private String codigoPesqInteligenteEspec;

    /**
     * These defaults hold only for objects built with new: active 1, type option 1, visible option
     * 1, and criteria, size and index 0. Hibernate also calls this constructor when loading, but
     * it then sets every mapped property from the row, so a NULL column still reads back as null.
     */
    public SearchClassField() {
        this.ativo = 1;
        this.fieldTypeOpt = 1;
        this.visibleOpt = 1;
        this.defaultCriteria = 0;
        this.percSize = 0;
        this.indice = 0;

    }

    @Id
    @Column(name = "ID_SEARCH_FIELD")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SEARCH_FIELD")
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

    @Column(name = "PATH_FIELD", length = 800)
    public String getPathField() {
        return pathField;
    }

    public void setPathField(String pathField) {
        this.pathField = pathField;
    }

    /**
     * Must point at the owning SearchClass before flush; adding this field to
     * SearchClass.getSearchFields() alone leaves ID_SEARCH_CLASS empty.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SEARCH_CLASS", foreignKey = @ForeignKey(name = "FK_SEARCH_FIELDS_SEARCH_CLASS"))
    public SearchClass getSearchClass() {
        return searchClass;
    }

    public void setSearchClass(SearchClass searchClass) {
        this.searchClass = searchClass;
    }

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        // The text is built from the description alone.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }

    @Override
    public int hashCode() {
        // The hash depends only on the identifier, so its input changes when the sequence assigns
        // one at persist time.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    @Column(name = "FIELD_CLASS", length = 300)
    public String getFieldClass() {
        return fieldClass;
    }

    public void setFieldClass(String fieldClass) {
        this.fieldClass = fieldClass;
    }

    @Column(name = "PERC_SIZE")
    public Integer getPercSize() {
        return percSize;
    }

    public void setPercSize(Integer percSize) {
        this.percSize = percSize;
    }

    @Column(name = "FIELD_TYPE_OPT")
    public Integer getFieldTypeOpt() {
        return fieldTypeOpt;
    }

    public void setFieldTypeOpt(Integer fieldTypeOpt) {
        this.fieldTypeOpt = fieldTypeOpt;
    }

    @Column(name = "DEFAULT_VALUE", length = 300)
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Column(name = "DEFAULT_CRITERIA")
    public Integer getDefaultCriteria() {
        return defaultCriteria;
    }

    public void setDefaultCriteria(Integer defaultCriteria) {
        this.defaultCriteria = defaultCriteria;
    }

    @Column(name = "VISIBLE_OPT")
    public Integer getVisibleOpt() {
        return visibleOpt;
    }

    public void setVisibleOpt(Integer visibleOpt) {
        this.visibleOpt = visibleOpt;
    }

    /**
     * Starts at 0 in the constructor; SearchClass.searchFields also names an index column "indice"
     * on this same table for list position.
     */
    @Column(name = "INDICE")
    public Integer getIndice() {
        return indice;
    }

    public void setIndice(Integer indice) {
        this.indice = indice;
    }

    /**
     * Stored as a Short rather than a boolean; the constructor starts it at 1.
     */
    @Column(name = "ATIVO")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Column(name = "TIPO_SMART_SEARCH")
    public Short getTipoSmartSearch() {
        return tipoSmartSearch;
    }

    public void setTipoSmartSearch(Short tipoSmartSearch) {
        this.tipoSmartSearch = tipoSmartSearch;
    }

    /**
     * No length is given, so the JPA default of 255 characters applies to the generated column.
     */
    @Column(name = "CODIGO_PESQ_INTEL_ESPEC")
    public String getCodigoPesqInteligenteEspec() {
        return codigoPesqInteligenteEspec;
    }

    public void setCodigoPesqInteligenteEspec(String codigoPesqInteligenteEspec) {
        this.codigoPesqInteligenteEspec = codigoPesqInteligenteEspec;
    }

}
