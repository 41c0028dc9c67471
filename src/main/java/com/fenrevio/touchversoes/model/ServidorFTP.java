/*
 * JPA entity for table SERVIDOR_FTP that holds how to reach an FTP server: address, base path,
 * user name and password, plus a description. Mapping annotations sit on the getters, so the
 * provider reads and writes state through the getters and setters rather than the fields.
 */
package com.fenrevio.touchversoes.model;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * FTP server where update packages, the suite file and patches are published.
 */
@Entity
@Table(name = "SERVIDOR_FTP")
public class ServidorFTP {

    private Long identificador;
    private String descricao;
    private String endereco;
    private String caminhoBaseFtp;
    private String usuario;
    private String senha;

    /**
     * The identifier is drawn from database sequence GEN_SERVIDOR_FTP when the entity is
     * persisted, and is null before that.
     */
    @Id
    @Column(name = "ID_SERVIDOR_FTP")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVIDOR_FTP")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "DESCRICAO", length = 100)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "ENDERECO", length = 200)
    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    @Column(name = "CAMINHO_BASE_FTP", length = 500)
    public String getCaminhoBaseFtp() {
        return caminhoBaseFtp;
    }

    public void setCaminhoBaseFtp(String caminhoBaseFtp) {
        this.caminhoBaseFtp = caminhoBaseFtp;
    }

    @Column(name = "USUARIO", length = 100)
    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    @Column(name = "SENHA", length = 100)
    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    /**
     * Equality and hashing are left to ToolBaseMethodsVO. The hash takes only the identifier, so
     * an entity should not be given its identifier while it is a key in a hash-based collection.
     */
    @Override
    public boolean equals(Object object) {
        return ToolBaseMethodsVO.equalsVO(this, object);
    }

    @Override
    public int hashCode() {
        return ToolBaseMethodsVO.hashCode(getIdentificador());
    }

    @Override
    public String toString() {
        // The text is built from the description alone.
        return ToolBaseMethodsVO.toString("{0}", new Object[]{getDescricao()});
    }
}
