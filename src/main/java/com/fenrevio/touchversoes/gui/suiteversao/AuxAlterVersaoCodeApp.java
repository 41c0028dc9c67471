/*
 * Rewrites the VERSAO_SISTEMA constant in a project's version-control Java source so that it holds
 * the version's code. The source file is the project directory plus the type's class path. It is
 * parsed with JavaParser, the constants interface is looked up under either spelling, the field is
 * matched through getFieldName, and the whole unit is printed back over the file. A type without a
 * class path is skipped. A missing file, a failed parse, a missing interface or a missing field
 * each throws an exception.
 */
package com.fenrevio.touchversoes.gui.suiteversao;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.io.File;
import java.util.List;
import java.util.Optional;

public class AuxAlterVersaoCodeApp {

    /**
     * The two interface spellings are tried in order, "App" first, then "APP".
     */
    private final String VERSAO_SISTEMA_FIELD = "VERSAO_SISTEMA";
    private final String CONSTANTS_VERSAO_App_CLASS = "ConstantsVersaoApp";
    private final String CONSTANTS_VERSAO_APP_CLASS = "ConstantsVersaoAPP";

    public void alterarVersaoApp(VersaoMentor versao, TipoBDVersao tipoSistema) throws Exception {
        String pathClass = tipoSistema.getClasseControleVersao();
        if (!ToolMethods.isStrWithData(pathClass)) {
            return;
        }
        String filePath = ToolPaths.getProjectAppDir(tipoSistema).getAbsolutePath() + File.separator + pathClass;
        File fileClass = new File(filePath);
        if (!fileClass.exists()) {
            throw new Exception("Classe de controle de versao nao encontrada: " + filePath);
        }
        JavaParser parser = new JavaParser();
        ParseResult<CompilationUnit> pr = parser.parse(fileClass);
        if (!pr.isSuccessful()) {
            throw new Exception("Nao foi possivel ler a classe: " + filePath + " Problemas:\n " + pr.getProblems());
        }
        CompilationUnit unit = pr.getResult().get();
        // getInterfaceByName matches only interface declarations, so a class carrying this name is
        // not found.
        Optional<ClassOrInterfaceDeclaration> opClass = unit.getInterfaceByName(CONSTANTS_VERSAO_App_CLASS);
        if (!opClass.isPresent()) {
            opClass = unit.getInterfaceByName(CONSTANTS_VERSAO_APP_CLASS);
        }
        if (!opClass.isPresent()) {
            throw new Exception("Nao foi possivel ler a classe " + CONSTANTS_VERSAO_APP_CLASS);
        }
        ClassOrInterfaceDeclaration myClassSourceFile = opClass.get();
        List<FieldDeclaration> fields = myClassSourceFile.getFields();
        // Only the first variable of each declaration is compared, so VERSAO_SISTEMA declared
        // second in a multi-variable line is missed.
        Optional<FieldDeclaration> fOp = fields.stream().filter((i) -> (getFieldName(i).equals(VERSAO_SISTEMA_FIELD))).findFirst();
        if (!fOp.isPresent()) {
            throw new Exception("Nao foi possivel encontrar o atributo" + VERSAO_SISTEMA_FIELD + " na classe " + CONSTANTS_VERSAO_APP_CLASS + " para o projeto " + tipoSistema);
        }
        FieldDeclaration field = fOp.get();
        // setInitializer(String) parses the text as an expression, so code 42 becomes the literal
        // 42; index 0 is the variable whose name matched.
        field.getVariables().get(0).setInitializer(String.valueOf(versao.getCodigo()));
        // The file is rewritten in JavaParser's printed layout, not in its original formatting.
        String code = unit.toString();
        ToolFile.writeStringInFile(fileClass, code);
    }

    public String getFieldName(FieldDeclaration field) {
        for (Node childNode : field.getChildNodes()) {
            if (childNode instanceof VariableDeclarator) {
                return ((VariableDeclarator) childNode).getNameAsString();
            }
        }
        return "";
    }

}
