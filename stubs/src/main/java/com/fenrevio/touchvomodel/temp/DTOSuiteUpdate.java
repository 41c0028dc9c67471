// Stand-in for the maker's library (not available): JAXB model of the suite update file.
package com.fenrevio.touchvomodel.temp;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DTOSuiteUpdate {

    private List<DTOVersao> versao = new ArrayList<>();

    public List<DTOVersao> getVersao() {
        return versao;
    }

    public void setVersao(List<DTOVersao> versao) {
        this.versao = versao;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class DTOVersao {

        private Long codigo;
        private String descricao;
        private Short liberada;
        private Short maturidade;
        private Short versaoPatch;
        private Short versaoAtualizador;
        private List<DTOVersaoItem> item = new ArrayList<>();

        public Long getCodigo() {
            return codigo;
        }

        public void setCodigo(Long codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Short getLiberada() {
            return liberada;
        }

        public void setLiberada(Short liberada) {
            this.liberada = liberada;
        }

        public Short getMaturidade() {
            return maturidade;
        }

        public void setMaturidade(Short maturidade) {
            this.maturidade = maturidade;
        }

        public Short getVersaoPatch() {
            return versaoPatch;
        }

        public void setVersaoPatch(Short versaoPatch) {
            this.versaoPatch = versaoPatch;
        }

        public void setVersaoAtualizador(Short versaoAtualizador) {
            this.versaoAtualizador = versaoAtualizador;
        }

        public List<DTOVersaoItem> getItem() {
            return item;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class DTOVersaoItem {

        private Short codigoAplicacao;
        private Short tipoAplicacao;
        private Short update;
        private Long codigoVersao;
        private Long tamanhoArquivo;
        private String descricao;
        private String urlArquivo;
        private String urlArquivoChecagemBanco;
        private String urlArquivoModificacoes;
        private String hash;

        public Short getCodigoAplicacao() {
            return codigoAplicacao;
        }

        public void setCodigoAplicacao(Short codigoAplicacao) {
            this.codigoAplicacao = codigoAplicacao;
        }

        public void setTipoAplicacao(Short tipoAplicacao) {
            this.tipoAplicacao = tipoAplicacao;
        }

        public void setUpdate(Short update) {
            this.update = update;
        }

        public void setCodigoVersao(Long codigoVersao) {
            this.codigoVersao = codigoVersao;
        }

        public void setTamanhoArquivo(Long tamanhoArquivo) {
            this.tamanhoArquivo = tamanhoArquivo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getUrlArquivo() {
            return urlArquivo;
        }

        public void setUrlArquivo(String urlArquivo) {
            this.urlArquivo = urlArquivo;
        }

        public String getUrlArquivoChecagemBanco() {
            return urlArquivoChecagemBanco;
        }

        public String getUrlArquivoModificacoes() {
            return urlArquivoModificacoes;
        }

        public void setUrlArquivoModificacoes(String urlArquivoModificacoes) {
            this.urlArquivoModificacoes = urlArquivoModificacoes;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }
    }
}
