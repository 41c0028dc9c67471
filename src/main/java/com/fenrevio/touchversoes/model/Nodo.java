/*
 * Persists one node of a tree in table NODO. Each row holds a description, report and frame class
 * names, short flag columns and, in ID_CHILD, the identifier of its parent node. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * getters and setters rather than through the fields. The constructor seeds the defaults a new
 * node starts with, and loading a row then overwrites them through the setters. Child nodes hang
 * off the childrens list, which cascades saves and deletes down the tree, while equals and
 * hashCode key on the generated identifier.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaWEB;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "NODO")
public class Nodo {

    /**
     * Null until the first save assigns it, and equals and hashCode behave differently before and
     * after that point.
     */
    private Long identificador;
    private String descricao;
    private String singleReport;
    private String frameClass;
    private String listReport;
    /**
     * Flag fields hold short codes from the yes/no enum. principal and bloqueado get NAO here, and
     * the other flags with defaults get them in the constructor.
     */
    private Short principal = EnumConstantsMentorSimNao.NAO.getValue();
    private Short bloqueado = EnumConstantsMentorSimNao.NAO.getValue();
    private Short bloqueadoDesktop;
    private Timestamp dataAtualizacao;
    private Integer indice;

    /**
     * Holds the ID_CHILD column, which the parent's childrens mapping fills with the parent's
     * identifier.
     */
    private Long idChild;
    private List<Nodo> childrens;

    private Short possuiFilhos;
    private String pathWeb;
    private String voClasses;

    private Short permiteInserir;
    private Short permiteEditar;
    private Short permiteExcluir;
    private Short permiteExcluirTodos;
    private Short permiteClonar;
    private Short permitePesquisar;
    private Short possuiFiltrosFixos = EnumConstantsMentorSimNao.NAO.getValue();
    private Date dataLiberacaoWeb;
    private Short tipoNodo;
    private Short tipoAcessoSistema;
    private Short utilizaCertificadoDigital;
    private Date dataUltimaModificacao;

    /**
     * A new node starts at position 0 with an empty child list and no children. All six permite
     * flags are SIM, it is not blocked on desktop, has no fixed filters, uses no digital
     * certificate and has type WEB. Fields not set here, such as tipoAcessoSistema and the dates,
     * start as null.
     */
    public Nodo() {
        this.possuiFiltrosFixos = EnumConstantsMentorSimNao.NAO.getValue();
        this.indice = 0;
        // Starts non-null so children can be added to a new node without a null check; Hibernate
        // replaces it with its own collection when the node is loaded.
        this.childrens = new ArrayList<Nodo>();
        this.possuiFilhos = EnumConstantsMentorSimNao.NAO.getValue();
        this.permiteEditar = EnumConstantsMentorSimNao.SIM.getValue();
        this.permiteExcluir = EnumConstantsMentorSimNao.SIM.getValue();
        this.permiteExcluirTodos = EnumConstantsMentorSimNao.SIM.getValue();
        this.permiteClonar = EnumConstantsMentorSimNao.SIM.getValue();
        this.permitePesquisar = EnumConstantsMentorSimNao.SIM.getValue();
        this.permiteInserir = EnumConstantsMentorSimNao.SIM.getValue();
        this.bloqueadoDesktop = EnumConstantsMentorSimNao.NAO.getValue();
        this.tipoNodo = EnumConstTipoSistemaWEB.WEB.getValue();
        this.utilizaCertificadoDigital = EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Id
    @Column(name = "ID_NODO")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NODO")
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

	@Column(name = "REL_INDIVIDUAL", length = 300)
    public String getSingleReport() {
        return singleReport;
    }

    public void setSingleReport(String relatorioIndividual) {
        this.singleReport = relatorioIndividual;
    }

    @Column(name = "FRAME_CLASS", length = 300)
    public String getFrameClass() {
        return frameClass;
    }

    public void setFrameClass(String frameClass) {
        this.frameClass = frameClass;
    }

    /**
     * A node whose possuiFilhos is 1 shows only its description. Other nodes show the id, followed
     * by the description when there is one. For id 7, description Clientes and possuiFilhos 0, the
     * pattern {0} - {1} is filled with 7 and Clientes.
     */
    @Override
    public String toString() {
        // The null check must come first, because comparing a null Short with 1 unboxes it and
        // throws NullPointerException.
        if (possuiFilhos != null && (possuiFilhos == 1)) {
            return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getDescricao()});
        } else {
            if (this.getDescricao() != null) {
                return ToolBaseMethodsVO.toString("{0} - {1}", new Object[]{this.getIdentificador(), this.getDescricao()});
            } else {
                return ToolBaseMethodsVO.toString("{0}", new Object[]{this.getIdentificador()});
            }
        }
    }

    /**
     * Two saved nodes are equal when their identifiers match, even if every other field differs.
     * The instanceof test also rejects null.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Nodo)) {
            return false;
        }
        Nodo castOther = (Nodo) other;
        if (castOther == null) {
            return false;
        }
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            // Falls back to Object identity, so two distinct unsaved nodes never match.
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from the identifier alone, which matches equals for saved nodes. The hash changes when
     * the identifier is first assigned, so a node put in a hash-based set before saving has to be
     * re-added afterwards to be found.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "LIST_REPORT", length = 200)
    public String getListReport() {
        return listReport;
    }

    public void setListReport(String listReport) {
        this.listReport = listReport;
    }

    @Column(name = "PRINCIPAL")
    public Short getPrincipal() {
        return principal;
    }

    public void setPrincipal(Short principal) {
        this.principal = principal;
    }

    @Column(name = "BLOQUEADO")
    public Short getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(Short bloqueado) {
        this.bloqueado = bloqueado;
    }

    /**
     * Version column: Hibernate sets it on each update and compares it in the update's WHERE
     * clause. A copy loaded before another change was saved therefore fails with an optimistic
     * lock error instead of overwriting that change.
     */
    @Column(name = "DATA_ATUALIZACAO")
    @Version
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "INDICE")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

    /**
     * Same column the parent's childrens mapping writes. With updatable=false, changing this field
     * does not move a saved node; reparenting goes through the parents' childrens lists.
     */
    @Column(updatable = false, name = "ID_CHILD")
    public Long getIdChild() {
        return idChild;
    }

    public void setIdChild(Long idChild) {
        this.idChild = idChild;
    }

    /**
     * One-to-many without mappedBy, so the ID_CHILD column on each child row is written by this
     * mapping. CascadeType.ALL saves and deletes children with the parent, and DELETE_ORPHAN
     * deletes a child removed from this list. The list is lazy, so reading it on a detached node
     * whose list was never loaded fails.
     */
    @OneToMany(targetEntity = Nodo.class, fetch = FetchType.LAZY)
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @JoinColumn(name = "ID_CHILD", foreignKey = @ForeignKey(name = "FK_NODO_NODO"))
    public List<Nodo> getChildrens() {
        return childrens;
    }

    /**
     * On a managed node, change the contents of the current list instead of passing a new one,
     * since Hibernate tracks orphans through the collection instance it loaded.
     */
    public void setChildrens(List<Nodo> childrens) {
        this.childrens = childrens;
    }

    @Column(name = "POSSUI_FILHOS")
    public Short getPossuiFilhos() {
        return possuiFilhos;
    }

    public void setPossuiFilhos(Short possuiFilhos) {
        this.possuiFilhos = possuiFilhos;
    }

    @Column(name = "PATH_WEB", length = 500)
    public String getPathWeb() {
        return pathWeb;
    }

    public void setPathWeb(String pathWeb) {
        this.pathWeb = pathWeb;
    }

    @Column(name = "VO_CLASSES", length = 2000)
    public String getVoClasses() {
        return voClasses;
    }

    public void setVoClasses(String voClasses) {
        this.voClasses = voClasses;
    }

    @Column(name = "PERMITE_EDITAR")
    public Short getPermiteEditar() {
        return permiteEditar;
    }

    public void setPermiteEditar(Short permiteEditar) {
        this.permiteEditar = permiteEditar;
    }

    @Column(name = "PERMITE_EXCLUIR")
    public Short getPermiteExcluir() {
        return permiteExcluir;
    }

    public void setPermiteExcluir(Short permiteExcluir) {
        this.permiteExcluir = permiteExcluir;
    }

    @Column(name = "PERMITE_EXCLUIR_TODOS")
    public Short getPermiteExcluirTodos() {
        return permiteExcluirTodos;
    }

    public void setPermiteExcluirTodos(Short permiteExcluirTodos) {
        this.permiteExcluirTodos = permiteExcluirTodos;
    }

    @Column(name = "PERMITE_CLONAR")
    public Short getPermiteClonar() {
        return permiteClonar;
    }

    public void setPermiteClonar(Short permiteClonar) {
        this.permiteClonar = permiteClonar;
    }

    @Column(name = "PERMITE_PESQUISAR")
    public Short getPermitePesquisar() {
        return permitePesquisar;
    }

    public void setPermitePesquisar(Short permitePesquisar) {
        this.permitePesquisar = permitePesquisar;
    }

    @Column(name = "PERMITE_INSERIR")
    public Short getPermiteInserir() {
        return permiteInserir;
    }

    public void setPermiteInserir(Short permiteInserir) {
        this.permiteInserir = permiteInserir;
    }

    @Column(name = "possui_filtros_fixos")
    public Short getPossuiFiltrosFixos() {
        return possuiFiltrosFixos;
    }

    public void setPossuiFiltrosFixos(Short possuiFiltrosFixos) {
        this.possuiFiltrosFixos = possuiFiltrosFixos;
    }

    /**
     * TemporalType.DATE stores only the calendar day, so any time of day set here is lost after a
     * round trip to the database.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_LIBERACAO_WEB")
    public Date getDataLiberacaoWeb() {
        return dataLiberacaoWeb;
    }

    public void setDataLiberacaoWeb(Date dataLiberacaoWeb) {
        this.dataLiberacaoWeb = dataLiberacaoWeb;
    }

    @Column(name = "BLOQUEADO_DESKTOP")
    public Short getBloqueadoDesktop() {
		return bloqueadoDesktop;
	}

	public void setBloqueadoDesktop(Short bloqueadoDesktop) {
		this.bloqueadoDesktop = bloqueadoDesktop;
	}

	@Column(name = "TIPO_NODO")
	public Short getTipoNodo() {
		return tipoNodo;
	}

	public void setTipoNodo(Short tipoNodo) {
		this.tipoNodo = tipoNodo;
	}

	@Column(name = "UTILIZA_CERTIFICADO_DIGITAL")
	public Short getUtilizaCertificadoDigital() {
		return utilizaCertificadoDigital;
	}

	public void setUtilizaCertificadoDigital(Short utilizaCertificadoDigital) {
		this.utilizaCertificadoDigital = utilizaCertificadoDigital;
	}

	@Column(name = "TIPO_ACESSO_SISTEMA")
	public Short getTipoAcessoSistema() {
		return tipoAcessoSistema;
	}

	public void setTipoAcessoSistema(Short tipoAcessoSistema) {
		this.tipoAcessoSistema = tipoAcessoSistema;
	}

	/**
	 * Keeps the time of day, unlike dataLiberacaoWeb. This is not the version column, which is
	 * dataAtualizacao.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_ULTIMA_MODIFICACAO")
	public Date getDataUltimaModificacao() {
		return dataUltimaModificacao;
	}

	public void setDataUltimaModificacao(Date dataUltimaModificacao) {
		this.dataUltimaModificacao = dataUltimaModificacao;
	}

}
