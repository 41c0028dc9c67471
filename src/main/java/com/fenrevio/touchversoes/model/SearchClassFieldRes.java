/*
 * Maps a result layout to table SEARCH_CLASS_FIELD_RES: two mask strings and an ordered list of
 * SearchClassFieldResItem rows. Unlike SearchClass, @Id is on the field, so the provider reads
 * fields directly and the getters and setters are plain accessors with no mapping. Items belong to
 * this record: saving cascades to them, and an item dropped from the list is deleted.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "SEARCH_CLASS_FIELD_RES")
public class SearchClassFieldRes implements Serializable {

    @Id
    @Column(name = "ID_SEARCH_CLASS_FIELD_RES")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SEARCH_CLASS_FIELD_RES")
    private Long identificador;

    @Column(name = "MASCARA", length = 500)
    private String mascara;

    @Column(name = "MASCARA_RES", length = 500)
    private String mascaraRes;

    /**
     * The item's searchClassFieldRes property holds the foreign key, so set it on each item; the
     * indice column keeps the list order between loads.
     */
    @OneToMany(mappedBy = "searchClassFieldRes", cascade = CascadeType.ALL, orphanRemoval = true)
    @IndexColumn(name = "indice")
    private List<SearchClassFieldResItem> fields = new LinkedList<>();

    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public String toString() {
        // The text is built from the mask alone.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getMascara()});
    }

    @Override
    public int hashCode() {
        // The hash follows only the generated identifier, so its input is not fixed before the
        // first persist.
        return ToolBaseMethodsVO.hashCode(this.getIdentificador());
    }

    public Long getIdentificador() {
        return identificador;
    }

    public String getMascara() {
        return mascara;
    }

    public String getMascaraRes() {
        return mascaraRes;
    }

    public List<SearchClassFieldResItem> getFields() {
        return fields;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public void setMascaraRes(String mascaraRes) {
        this.mascaraRes = mascaraRes;
    }

    /**
     * Replacing the list on a managed instance swaps out the collection Hibernate watches for
     * orphan removal; adding to or clearing getFields() keeps that tracking.
     */
    public void setFields(List<SearchClassFieldResItem> fields) {
        this.fields = fields;
    }

}
