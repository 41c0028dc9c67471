/*
 * Turns search-class definitions changed since a version's cut-off date into SQL text that brings
 * another database up to date. getComandosSearchClass picks the date and loads the changed
 * SearchClass records through the injected RepoSearchClass. For each record it emits UPDATE OR
 * INSERT statements for the result-field record and its items, then the class row, then its search
 * fields. Each statement fills a fixed template's @...@ placeholders from a list of StringToken
 * values, and every text value passes through escapeLiteralSQL before it is placed inside quotes.
 * The other two public methods pass straight through to the repository.
 */
package com.fenrevio.touchversoes.service.searchclass;

import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchversoes.dao.RepoSearchClass;
import com.fenrevio.touchversoes.model.SearchClass;
import com.fenrevio.touchversoes.model.SearchClassField;
import com.fenrevio.touchversoes.model.SearchClassFieldResItem;
import com.fenrevio.touchversoes.model.VersaoMentor;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSearchClassImpl {

    @Autowired
    RepoSearchClass repo;

    /**
     * Delegates the lookup by class name to the repository; what an unknown name returns is
     * decided there.
     */
    public SearchClass getSearchClass(String voClass) {
        return repo.getSearchClass(voClass);
    }

    /**
     * Delegates to the repository; getComandosSearchClass calls it with the already widened date.
     */
    public List<SearchClass> getSearchClassAlterados(Date dataBase) {
        return repo.getSearchClassAlterados(dataBase);
    }

    /**
     * Returns one statement string per row, ordered so each referenced row comes before the row
     * that refers to it: result record, result items, class, fields. The list is empty when the
     * repository returns no changed classes.
     */
    public List<String> getComandosSearchClass(VersaoMentor versao) {
        // The start date falls back from the development start date to the version's initial date,
        // and then to the current time, so the window always has a start.
        Date dataBase = versao.getDataInicialDesenvolvimento();
        if (dataBase == null) {
            dataBase = versao.getDataInicial();
        }
        if (dataBase == null) {
            dataBase = new Date();
        }
        // Moves the start back 60 days through ToolDate.previousDays, so records changed shortly
        // before the version's date are still exported.
        dataBase = ToolDate.previousDays(dataBase, 60);
        List<SearchClass> searchs = getSearchClassAlterados(dataBase);
        List<String> queries = new LinkedList();
        for (SearchClass searchClass : searchs) {
            // One token list per class, cleared before each new template so tokens from the
            // previous statement never carry into the next.
            List<StringToken> tks = new ArrayList<>();
            // A class without a result-field record has neither the result row nor its items.
            if (searchClass.getSearchFieldsRes() != null) {
                // UPDATE OR INSERT (Firebird syntax) matches on the primary key, so replaying the
                // script updates existing rows instead of failing on duplicates.
                String defaultQueryRes = "UPDATE OR INSERT INTO SEARCH_CLASS_FIELD_RES (ID_SEARCH_CLASS_FIELD_RES, MASCARA,MASCARA_RES) VALUES (@id_search_class@, '@mascara@','@mascara_res@');";
                tks.add(new StringToken("id_search_class", searchClass.getSearchFieldsRes().getIdentificador().toString()));
                tks.add(new StringToken("mascara", escapeLiteralSQL(searchClass.getSearchFieldsRes().getMascara())));
                tks.add(new StringToken("mascara_res", escapeLiteralSQL(searchClass.getSearchFieldsRes().getMascaraRes())));
                // The result record goes first because the SEARCH_CLASS row below stores its id in
                // ID_SEARCH_CLASS_FIELD_RES.
                queries.add(ToolString.build(defaultQueryRes, tks));
                String defaultQueryResField = "UPDATE OR INSERT INTO SEARCH_CLASS_FIELD_R_ITEM (ID_SEARCH_CLASS_FIELD_R_IT, PATH_FIELD, ATIVO, ID_SEARCH_CLASS_FIELD_RES, INDICE,PATH_FIELD_DESC) VALUES (@id_field@, '@field@', @ativo@, @res_id_search_class@, @indice@,'@PATH_FIELD_DESC@');";
                for (SearchClassFieldResItem field : searchClass.getSearchFieldsRes().getFields()) {
                    // Clearing here drops the three result-record tokens added above, and later
                    // the previous item's tokens.
                    tks.clear();
                    if (field != null) {
                        tks.add(new StringToken("id_field", TString.onlyNumbers(field.getIdentificador().toString())));
                        tks.add(new StringToken("field", escapeLiteralSQL(field.getPathField())));
                        // A null active flag is written as 0.
                        tks.add(new StringToken("ativo", field.getAtivo() != null ? field.getAtivo().toString() : "0"));
                        tks.add(new StringToken("res_id_search_class", TString.onlyNumbers(searchClass.getSearchFieldsRes().getIdentificador().toString())));
                        tks.add(new StringToken("indice", String.valueOf(field.getIndice())));
                        tks.add(new StringToken("PATH_FIELD_DESC", escapeLiteralSQL(field.getPathFieldDesc())));
                        queries.add(ToolString.build(defaultQueryResField, tks));
                    }
                }
            }
            // The class row comes after its result record and before its fields, which reference
            // ID_SEARCH_CLASS.
            String defaultQuery = "update or INSERT INTO SEARCH_CLASS (ID_SEARCH_CLASS, VO_CLASS, DESCRICAO,ID_SEARCH_CLASS_FIELD_RES) VALUES  (@id_search_class@, '@class@', '@descricao@', @id_search_class_res@);";
            // Without this clear, the tokens of the last result item would still be in the list.
            tks.clear();
            tks.add(new StringToken("id_search_class", TString.onlyNumbers(searchClass.getIdentificador().toString())));
            tks.add(new StringToken("class", escapeLiteralSQL(searchClass.getVoClass())));
            tks.add(new StringToken("descricao", escapeLiteralSQL(searchClass.getDescricao())));
            // With no result record the token value is null, and the template leaves that
            // placeholder unquoted.
            tks.add(new StringToken("id_search_class_res", searchClass.getSearchFieldsRes() != null ? TString.onlyNumbers(searchClass.getSearchFieldsRes().getIdentificador().toString()) : null));
            queries.add(ToolString.build(defaultQuery, tks));
            // Numeric columns default to 0 when the field value is null, except TIPO_SMART_SEARCH,
            // which gets the literal text null; only text columns are wrapped in quotes.
            String defaultQueryFields = "update or INSERT INTO SEARCH_FIELDS (ID_SEARCH_FIELD, DESCRICAO, PATH_FIELD, ID_SEARCH_CLASS, FIELD_CLASS, PERC_SIZE, INDICE, FIELD_TYPE_OPT, DEFAULT_VALUE, DEFAULT_CRITERIA, VISIBLE_OPT, ATIVO,TIPO_SMART_SEARCH) VALUES (@id_field@, '@desc_field@', '@path_field@', @id_search@, '@field_class@', @perc_size@, @indice@, @field_type@,@default_value@, @default_criteria@, @visible_opt@,@ativo_opt@,@TIPO_SMART_SEARCH@);";
            for (SearchClassField field : searchClass.getSearchFields()) {
                if (field != null) {
                    tks.clear();
                    tks.add(new StringToken("id_field", TString.onlyNumbers(field.getIdentificador().toString())));
                    tks.add(new StringToken("desc_field", escapeLiteralSQL(field.getDescricao())));
                    tks.add(new StringToken("path_field", escapeLiteralSQL(field.getPathField())));
                    tks.add(new StringToken("id_search", searchClass.getIdentificador().toString()));
                    tks.add(new StringToken("field_class", escapeLiteralSQL(field.getFieldClass())));
                    tks.add(new StringToken("perc_size", field.getPercSize() != null ? TString.onlyNumbers(field.getPercSize().toString()) : "0"));
                    tks.add(new StringToken("indice", String.valueOf(field.getIndice())));
                    tks.add(new StringToken("field_type", field.getFieldTypeOpt() != null ? TString.onlyNumbers(field.getFieldTypeOpt().toString()) : "0"));
                    // The default value is quoted here, so a missing one becomes SQL NULL.
                    tks.add(new StringToken("default_value", TMethods.isStrWithData(field.getDefaultValue()) ? "'" + escapeLiteralSQL(field.getDefaultValue()) + "'" : "null"));
                    tks.add(new StringToken("default_criteria", field.getDefaultCriteria() != null ? TString.onlyNumbers(field.getDefaultCriteria().toString()) : "0"));
                    tks.add(new StringToken("visible_opt", field.getVisibleOpt() != null ? TString.onlyNumbers(field.getVisibleOpt().toString()) : "0"));
                    tks.add(new StringToken("ativo_opt", field.getAtivo() != null ? TString.onlyNumbers(field.getAtivo().toString()) : "0"));
                    tks.add(new StringToken("TIPO_SMART_SEARCH", field.getTipoSmartSearch() != null ? TString.onlyNumbers(field.getTipoSmartSearch().toString()) : "null"));
                    queries.add(ToolString.build(defaultQueryFields, tks));
                }
            }
        }
        return queries;
    }

    // Doubling single quotes keeps the text inside its quoted literal; null stays null.
    private static String escapeLiteralSQL(String value) {
        // Example: O'Brien becomes O''Brien, which stays one literal inside '...'.
        return value != null ? value.replace("'", "''") : null;
    }
}
