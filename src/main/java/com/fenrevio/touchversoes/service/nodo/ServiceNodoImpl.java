/*
 * Spring service over RepoNodo. Three methods pass repository queries straight through.
 * getComandosNodos turns recently changed NODO rows into Firebird UPDATE OR INSERT statements,
 * keyed on ID_NODO. It chooses a reference date from the version, moves it back 60 days, loads the
 * nodes altered since then, and fills one SQL template per node from a map of column values.
 */
package com.fenrevio.touchversoes.service.nodo;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchversoes.dao.RepoNodo;
import com.fenrevio.touchversoes.model.Nodo;
import com.fenrevio.touchversoes.model.VersaoMentor;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNodoImpl {

    /**
     * Field injection, so repo is null unless the object is created by Spring.
     */
    @Autowired
    RepoNodo repo;

    public List<Nodo> getNodosWEBAll() {
        return repo.getNodosWEBAll();
    }

    public List<Nodo> getNodosWEBCrud() {
        return repo.getNodosWEBCrud();
    }

    public List<Nodo> getNodosAlterados(Date dataBase) {
        return repo.getNodosAlterados(dataBase);
    }

    /**
     * The reference date is the development start date, else the initial date, else now. For
     * example, with only dataInicial set, nodes changed within the 60 days before it and anything
     * later are included. Returns an empty list when no node matches.
     */
    public List<String> getComandosNodos(VersaoMentor versao) {
        Date dataBase = versao.getDataInicialDesenvolvimento();
        if (dataBase == null) {
            dataBase = versao.getDataInicial();
        }
        if (dataBase == null) {
            dataBase = new Date();
        }
        dataBase = ToolDate.previousDays(dataBase, 60);
        List<Nodo> nodos = repo.getNodosAlterados(dataBase);
        List<String> queries = new LinkedList<>();
        // Each @NAME@ is replaced with the map value of that key. DESCRICAO and DATA_ATUALIZACAO
        // are quoted here; the other text values are quoted, or written as null, where they are
        // put in the map.
        String base = "UPDATE OR INSERT INTO NODO (ID_NODO, DESCRICAO, REL_INDIVIDUAL,"
                + "FRAME_CLASS, ID_CHILD, INDICE,LIST_REPORT,PRINCIPAL,BLOQUEADO,"
                + "DATA_ATUALIZACAO,PATH_WEB,VO_CLASSES,PERMITE_INSERIR,PERMITE_EDITAR,"
                + "PERMITE_EXCLUIR,PERMITE_EXCLUIR_TODOS,PERMITE_CLONAR,PERMITE_PESQUISAR,"
                + "POSSUI_FILTROS_FIXOS, BLOQUEADO_DESKTOP,TIPO_NODO,DATA_LIBERACAO_WEB,UTILIZA_CERTIFICADO_DIGITAL)"
                + " VALUES (@ID_NODO@, '@DESCRICAO@', @REL_INDIVIDUAL@, @FRAME_CLASS@, @ID_CHILD@,"
                + "@INDICE@,@LIST_REPORT@,@PRINCIPAL@,@BLOQUEADO@,"
                + "'@DATA_ATUALIZACAO@',@PATH_WEB@,@VO_CLASSES@,@PERMITE_INSERIR@,@PERMITE_EDITAR@,"
                + "@PERMITE_EXCLUIR@,@PERMITE_EXCLUIR_TODOS@,@PERMITE_CLONAR@,@PERMITE_PESQUISAR@,"
                + "@POSSUI_FILTROS_FIXOS@,@BLOQUEADO_DESKTOP@,@TIPO_NODO@,@DATA_LIBERACAO_WEB@,@UTILIZA_CERTIFICADO_DIGITAL@)"
                + "MATCHING (ID_NODO);";
        for (Nodo nodo : nodos) {
            // A fresh map per node, so a value from one node cannot carry over into the next
            // statement.
            HashMap h = new HashMap();
            h.put("ID_NODO", nodo.getIdentificador());
            // A null description becomes an empty string, giving '' between the template's quotes;
            // otherwise apostrophes are doubled.
            h.put("DESCRICAO", nodo.getDescricao() != null ? escapeLiteralSQL(nodo.getDescricao()) : "");
            // The nullable text columns go through literalSQL, so they arrive already quoted or as
            // unquoted null.
            h.put("REL_INDIVIDUAL", literalSQL(nodo.getSingleReport()));
            h.put("FRAME_CLASS", literalSQL(nodo.getFrameClass()));
            h.put("ID_CHILD", nodo.getIdChild());
            h.put("INDICE", nodo.getIndice());
            h.put("LIST_REPORT", literalSQL(nodo.getListReport()));
            h.put("PRINCIPAL", nodo.getPrincipal());
            h.put("BLOQUEADO", nodo.getBloqueado());
            // Passed as a Date object, with no formatting here, unlike DATA_LIBERACAO_WEB below.
            h.put("DATA_ATUALIZACAO", nodo.getDataAtualizacao());
            h.put("PATH_WEB", literalSQL(nodo.getPathWeb()));
            h.put("VO_CLASSES", literalSQL(nodo.getVoClasses()));
            h.put("PERMITE_INSERIR", nodo.getPermiteInserir());
            h.put("PERMITE_EDITAR", nodo.getPermiteEditar());
            h.put("PERMITE_EXCLUIR", nodo.getPermiteExcluir());
            h.put("PERMITE_EXCLUIR_TODOS", nodo.getPermiteExcluirTodos());
            h.put("PERMITE_CLONAR", nodo.getPermiteClonar());
            h.put("PERMITE_PESQUISAR", nodo.getPermitePesquisar());
            h.put("POSSUI_FILTROS_FIXOS", nodo.getPossuiFiltrosFixos());
            h.put("TIPO_NODO", nodo.getTipoNodo());
            h.put("BLOQUEADO_DESKTOP", String.valueOf(nodo.getBloqueadoDesktop()));
            h.put("UTILIZA_CERTIFICADO_DIGITAL", String.valueOf(nodo.getUtilizaCertificadoDigital()));
            // Formatted as dd.MM.yyyy inside quotes; a null date becomes the SQL keyword null.
            if (nodo.getDataLiberacaoWeb() != null) {
                h.put("DATA_LIBERACAO_WEB", "'" + ToolDate.dateToStr(nodo.getDataLiberacaoWeb(), "dd.MM.yyyy") + "'");
            } else {
                h.put("DATA_LIBERACAO_WEB", "null");
            }
            // build replaces each @KEY@ with its map value to produce one statement per node, kept
            // in repository order.
            queries.add(ToolString.build(base, h));
        }
        return queries;
    }

    /**
     * Doubles each apostrophe, so a'b becomes a''b inside a SQL string literal.
     */
    private static String escapeLiteralSQL(String value) {
        return value.replace("'", "''");
    }

    /**
     * For example, "x'y" gives 'x''y' including the quotes, and null gives null with no quotes.
     */
    private static String literalSQL(String value) {
        return value != null ? "'" + escapeLiteralSQL(value) + "'" : "null";
    }

}
