/*
 * Builds the database update package for one suite item and version. The scripts of the version's
 * control record become XML .upd files, and the search-class and node commands become plain .upd
 * files. For MENTOR_BD systems a validation file is also produced, holding one select per entity
 * class found by parsing Java sources with JavaParser. All these files are zipped into the path
 * given by AuxBaseCriacao, and criarArquivoAtualizacao then passes that zip on to
 * UtilVersao.createZipFile. The three services passed to the constructor supply all the data.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.gui.suiteversao.auxiliar.UtilVersao;
import com.fenrevio.touchversoes.model.ScriptsVersoesMentorCont;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorControle;
import com.fenrevio.touchversoes.service.nodo.ServiceNodoImpl;
import com.fenrevio.touchversoes.service.searchclass.ServiceSearchClassImpl;
import com.fenrevio.touchversoes.service.versaomentorcontrole.ServiceVersaoMentorControleImpl;
import com.fenrevio.touchversoes.tools.ToolPaths;

import contatocore.util.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * The caller constructs instances with the three services; apart from them, the only state is the
 * fixed source path below.
 */
public class AuxCriarArquivoAtualizacaoBD extends AuxBaseCriacao {

    private final ServiceVersaoMentorControleImpl serviceMentor;
    /**
     * Relative path, with Windows separators, from the projects root to the entity source
     * directory that is scanned for the validation file; it is used only for MENTOR_BD.
     */
    private String LOCAL_BASE_MENTOR = "web\\basementor\\src\\main\\java\\com\\touchcomp\\basementor\\model\\vo";
    private final ServiceNodoImpl serviceNodoImpl;
    private final ServiceSearchClassImpl serviceSearchClassImpl;

    public AuxCriarArquivoAtualizacaoBD(ServiceVersaoMentorControleImpl serviceMentor, ServiceNodoImpl serviceNodoImpl, ServiceSearchClassImpl serviceSearchClassImpl) {
        this.serviceMentor = serviceMentor;
        this.serviceNodoImpl = serviceNodoImpl;
        this.serviceSearchClassImpl = serviceSearchClassImpl;
    }

    /**
     * Deletes any previous zip at the target path first. It then returns null without writing a
     * zip when the version has no control record for this database type. Otherwise the zip holds
     * the script files, then the node and search files when they have commands, then the
     * validation file when one was produced.
     */
    public File criarArquivoZip(SuiteVersaoItem suiteItem, VersaoMentor versao, String projetosLocal) throws Exception {
        TipoBDVersao tipoBD = suiteItem.getTipoBDVersao();
        System.out.println("teste");
        File f = getFileUpdApp(ToolPaths.getVersionsDir(), tipoBD);
        f.delete();
        f.getParentFile().mkdirs();
        VersaoMentorControle versaoMentor = serviceMentor.getVersao(tipoBD, versao);
        if (versaoMentor == null) {
            return null;
        }
        List<File> toZip = criarArquivos(versaoMentor);
        File nodos = getFileNodos(versao);
        File pesquisa = getFileSearch(versao);
        if (nodos != null) {
            toZip.add(nodos);
        }
        if (pesquisa != null) {
            toZip.add(pesquisa);
        }
        File fValBD = criarArquivoValBD(suiteItem, projetosLocal);
        if (fValBD != null && fValBD.exists()) {
            toZip.add(fValBD);
        }
        new ZipUtils().criarZip(new FileOutputStream(f), toZip);
        return f;
    }

    /**
     * Wraps the raw zip from criarArquivoZip with UtilVersao.createZipFile and returns the file
     * that call gives back.
     */
    public File criarArquivoAtualizacao(SuiteVersaoItem suiteItem, VersaoMentor versao, String projetosLocal) throws Exception {
        File f = criarArquivoZip(suiteItem, versao, projetosLocal);
        f = new UtilVersao().createZipFile(f, null, versao, suiteItem);
        return f;
    }

    /**
     * Produces one file per script of the control record. Each file holds that script's queries in
     * the XML layout of getFile and is renamed from its temporary .val name to SCRIPT-<id>.upd in
     * the same temp directory.
     */
    private List<File> criarArquivos(VersaoMentorControle versao) throws IOException {
        List<File> files = new LinkedList<File>();
        int i = 0;
        for (ScriptsVersoesMentorCont script : versao.getScriptVersoes()) {
            List<String> data = new LinkedList<String>();
            script.getQuerys().forEach((j) -> {
                data.add(j.getQuery());
            });
            File fl = getFile(data, "val");
            // Always yields SCRIPT.
            String nome = "script".toUpperCase().replaceAll(" ", "_");
            // A script without an identifier is named by its position; for example, the third
            // script (i = 2) becomes SCRIPT-gerado_sistema2.upd.
            File aux = new File(fl.getParentFile().getAbsolutePath() + "/" + nome + "-" + (script.getIdentificador() == null ? "gerado_sistema" + i : script.getIdentificador()) + ".upd");
            // Removes any leftover file with the same name, since File.renameTo may not overwrite
            // an existing target.
            aux.delete();
            fl.renameTo(aux);
            files.add(aux);
            i++;
        }
        return files;
    }

    /**
     * Only MENTOR_BD systems get a validation file; every other system type returns null, and
     * criarArquivoZip then leaves it out of the zip.
     */
    private File criarArquivoValBD(SuiteVersaoItem suiteItem, String projetosLocal) throws FileNotFoundException, ExceptionIO, IOException {
        EnumConstTipoSistemasTouch tipo = EnumConstTipoSistemasTouch.get(suiteItem.getTipoBDVersao().getCodigoSistema());
        if (ToolMethods.isEquals(tipo, EnumConstTipoSistemasTouch.MENTOR_BD)) {
            List<String> data = getQueriesCheck(projetosLocal + File.separator + LOCAL_BASE_MENTOR);
            return getFile(data, "val");
        }
        return null;
    }

    /**
     * Scans only the files directly inside path, not its subdirectories, and adds at most one
     * query per .java file.
     */
    private List<String> getQueriesCheck(String path) throws FileNotFoundException {
        File[] data = new File(path).listFiles();
        List<String> queries = new LinkedList<String>();
        for (File f : data) {
            if (f.exists() && f.getName().toLowerCase().endsWith(".java")) {
                appendQuery(f, queries);
            }
        }
        return queries;
    }

    // Builds a "select first 1" over the mapped columns of an @Entity/@Table class to validate the database schema
    private void appendQuery(File f, List<String> data) throws FileNotFoundException {
        JavaParser parser = new JavaParser();
        ParseResult<CompilationUnit> pr = parser.parse(f);
        // Sources that do not parse are skipped without any message.
        if (!pr.isSuccessful()) {
            return;
        }
        // The class looked up must match the file name, e.g. Pessoa.java gives class Pessoa; other
        // top-level types in the file are ignored.
        String className = f.getName().substring(0, f.getName().lastIndexOf("."));
        CompilationUnit comp = pr.getResult().get();
        Optional<ClassOrInterfaceDeclaration> found = comp.getClassByName(className);
        if (!found.isPresent()) {
            return;
        }
        ClassOrInterfaceDeclaration cl = found.get();
        // The class is skipped unless it is annotated Entity, not annotated Ignore, and annotated
        // Table; annotation names are matched as written in the source.
        Optional<AnnotationExpr> auxAn = cl.getAnnotationByName("Entity");
        if (!auxAn.isPresent()) {
            return;
        }
        Optional<AnnotationExpr> auxIg = cl.getAnnotationByName("Ignore");
        if (auxIg.isPresent()) {
            return;
        }
        Optional<AnnotationExpr> auxtab = cl.getAnnotationByName("Table");
        if (!auxtab.isPresent()) {
            return;
        }
        // The table name falls back to the class name when Table has no name member or is written
        // without members.
        String tableName = className;
        if (auxtab.isPresent()) {
            String auxName = getFieldColumn(auxtab.get());
            if (TMethods.isStrWithData(auxName)) {
                tableName = auxName;
            }
        }
        StringBuilder aux = new StringBuilder();
        StringBuilder fields = new StringBuilder();
        aux.append("select first 1 ");
        // Columns from annotated fields come first, then those from annotated methods, each in
        // declaration order; a member carrying both Column and JoinColumn contributes both.
        for (FieldDeclaration field : cl.getFields()) {
            Optional<AnnotationExpr> auxC = field.getAnnotationByName("Column");
            if (auxC.isPresent()) {
                fields.append(getFieldColumn(auxC.get())).append(",");
            }
            auxC = field.getAnnotationByName("JoinColumn");
            if (auxC.isPresent()) {
                fields.append(getFieldColumn(auxC.get())).append(",");
            }
        }
        for (MethodDeclaration method : cl.getMethods()) {
            Optional<AnnotationExpr> auxC = method.getAnnotationByName("Column");
            if (auxC.isPresent()) {
                fields.append(getFieldColumn(auxC.get())).append(",");
            }
            auxC = method.getAnnotationByName("JoinColumn");
            if (auxC.isPresent()) {
                fields.append(getFieldColumn(auxC.get())).append(",");
            }
        }
        // Drops the trailing comma; e.g. Table(name = "PESSOA") with columns ID and NOME gives
        // select first 1 ID,NOME from PESSOA;. Classes with no directly mapped members are only
        // reported on the console.
        if (fields.length() > 0) {
            fields.deleteCharAt(fields.length() - 1);
            aux.append(fields).append(" from ").append(tableName).append(";");
            data.add(aux.toString());
        } else {
            System.out.println("Classe nao foi adicionada por nao ter fields diretos declarados, provavelmente heranca " + tableName);
        }
    }

    /**
     * Finds the first member whose name equals name, ignoring case. A string literal is returned
     * without its quotes, and any other expression as its source text via String.valueOf, so name
     * = TABLE_X gives TABLE_X. Returns null when the member is absent.
     */
    public String getValueAtFromAnn(NormalAnnotationExpr an, String name) {
        NodeList<MemberValuePair> anns = an.getPairs();
        Optional<MemberValuePair> found = anns.stream().filter((i -> i.getNameAsString().equalsIgnoreCase(name))).findFirst();
        if (found.isPresent()) {
            if (found.get().getValue() instanceof StringLiteralExpr) {
                return found.get().getValue().asStringLiteralExpr().asString();
            } else {
                return String.valueOf(found.get().getValue());
            }
        }
        return null;
    }

    /**
     * Only the key = value form can carry a name; marker and single-value annotations, such as
     * Column with no arguments or Table("X"), give null.
     */
    public String getFieldColumn(AnnotationExpr n) {
        if (n == null) {
            return null;
        }
        if (n instanceof NormalAnnotationExpr) {
            return getFieldColumn((NormalAnnotationExpr) n);
        } else {
            return null;
        }
    }

    public String getFieldColumn(NormalAnnotationExpr n) {
        if (n != null) {
            return getValueAtFromAnn(n, "name");
        }
        return null;
    }

    /**
     * Returns the name of the first declared variable, so int a, b gives a; it returns an empty
     * string if there is none.
     */
    public String getFieldName(FieldDeclaration field) {
        for (Node childNode : field.getChildNodes()) {
            if (childNode instanceof VariableDeclarator) {
                return ((VariableDeclarator) childNode).getNameAsString();
            }
        }
        return "";
    }

    /**
     * Case-insensitive lookup among the field's own annotations; returns null when none matches.
     */
    public AnnotationExpr getAnnotation(FieldDeclaration decl, String ann) {
        NodeList<AnnotationExpr> anns = decl.getAnnotations();
        Optional<AnnotationExpr> found = anns.stream().filter((i -> i.getNameAsString().equalsIgnoreCase(ann))).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    // Writes the queries as CDATA entries of a <mentor> XML document into a temporary file
    private File getFile(List<String> data, String extension) throws FileNotFoundException, UnsupportedEncodingException, IOException {
        // Only the unique temp name is kept; the empty file is deleted, and the writer below
        // creates it again.
        File fl = File.createTempFile("temp", "." + extension);
        fl.delete();
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        // The beta attribute is always written as false.
        sb.append("<mentor beta=\"" + Boolean.FALSE + "\">");
        for (String ob : data) {
            sb.append("<outros><![CDATA[" + ob + "]]></outros>");
            sb.append("\n");
        }
        sb.append("</mentor>");
        fl.delete();
        // Written in ISO-8859-1 to match the declared encoding; the encoder replaces characters
        // outside that set.
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fl), "ISO-8859-1"))) {
            out.write(sb.toString());
            out.flush();
        }
        return fl;
    }

    /**
     * Writes the search-class commands into a temp .upd file, back to back with no separator
     * beyond each statement's own semicolon, in the platform default charset. Returns null when
     * there are no commands; IO failures are logged and rethrown as ExceptionIO.
     */
    private File getFileSearch(VersaoMentor versao) throws ExceptionIO {
        File temp = ToolFile.createTempFile("search_queries", "upd");
        try {
            List<String> queries = serviceSearchClassImpl.getComandosSearchClass(versao);
            if (!TMethods.isWithData(queries)) {
                return null;
            }
            try (FileOutputStream fout = new FileOutputStream(temp)) {
                for (String query : queries) {
                    fout.write(query.getBytes());
                }
            }
            return temp;
        } catch (IOException ex) {
            ex.printStackTrace();
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Works the same way as getFileSearch, but with the node commands from ServiceNodoImpl.
     */
    private File getFileNodos(VersaoMentor versao) throws ExceptionIO {
        File temp = ToolFile.createTempFile("nodo_queries", "upd");
        try {
            List<String> queries = serviceNodoImpl.getComandosNodos(versao);
            if (!TMethods.isWithData(queries)) {
                return null;
            }
            try (FileOutputStream fout = new FileOutputStream(temp)) {
                for (String query : queries) {
                    fout.write(query.getBytes());
                }
            }
            return temp;
        } catch (IOException ex) {
            ex.printStackTrace();
            TLogger.get(this.getClass()).error(ex);
            throw new ExceptionIO(ex);
        }
    }
}
