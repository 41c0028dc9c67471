/*
 * Switches an app project's src/main/resources/application.yml to the "prod" profile through
 * ToolYaml. It acts only when the system type names a version-control class path, and it quietly
 * does nothing when the YAML file does not exist.
 */
package com.fenrevio.touchversoes.gui.suiteversao;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.tools.ToolPaths;
import com.fenrevio.touchversoes.tools.ToolYaml;

import java.io.File;

public class AuxAlterProfileYAMLApp {

    public void alterarProfileApp(VersaoMentor versao, TipoBDVersao tipoSistema) throws Exception {
        String pathClass = tipoSistema.getClasseControleVersao();
        // The class path only gates the change; the YAML path is built from the project directory
        // alone.
        if (!ToolMethods.isStrWithData(pathClass)) {
            return;
        }
        String filePath = ToolPaths.getProjectAppDir(tipoSistema).getAbsolutePath()
            + File.separator + "src"
            + File.separator + "main"
            + File.separator + "resources"
            + File.separator + "application.yml";

        File fileClass = new File(filePath);
        if (!fileClass.exists()) {
            return;
        }
        new ToolYaml().alterProfileApps(fileClass, "prod");
    }

    /**
     * Returns the name of the first variable in the declaration, so "int a, b;" gives "a", or an
     * empty string when there is none.
     */
    public String getFieldName(FieldDeclaration field) {
        for (Node childNode : field.getChildNodes()) {
            if (childNode instanceof VariableDeclarator) {
                return ((VariableDeclarator) childNode).getNameAsString();
            }
        }
        return "";
    }

}
