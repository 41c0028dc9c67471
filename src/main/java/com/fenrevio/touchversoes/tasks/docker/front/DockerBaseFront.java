/*
 * Builds the ordered list of shell commands that package the web front-end as a Docker image. The
 * list runs npm in the project's web/touchweberp folder, then stages its build folder and package
 * files into the directory returned by getBaseDir, then builds and pushes the image from there.
 * Subclasses override getBaseDir to pick a per-platform staging directory, and they run the list
 * in order. Each step relies on the earlier ones: the copies need the npm build output, and docker
 * build needs the staged files. clearOldFiles acts on the same directory and is called before the
 * commands run.
 */
package com.fenrevio.touchversoes.tasks.docker.front;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;
import com.fenrevio.touchversoes.tools.ToolSystem;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DockerBaseFront extends CommandBaseProgress {

    public DockerBaseFront(ProgressCurrentTask progress) {
        super(progress);
    }

    /**
     * The first two commands run in the source project folder, so npm finds its package.json
     * there. The copy commands get no working directory because every path in them is absolute.
     * The docker commands run in getBaseDir, so the "." build context is the staging folder. For
     * example, repo "acme", image "front" and version "1.2" give "docker build -t acme/front:1.2
     * .".
     */
    public List<DTOCommand> getCommands(DTOConfiguracoes config, String imageName, String codigoVersao) {
        LinkedList<DTOCommand> l = new LinkedList<>();

        String base = "npm install";
        String ret = ToolBaseMethodsVO.toString(base);
        l.add(new DTOCommand(ret, getBaseDirSource(config), "Instalando dependencias"));

        base = "npm run build";
        ret = ToolBaseMethodsVO.toString(base);
        l.add(new DTOCommand(ret, getBaseDirSource(config), "Construindo Projeto WEB"));

        // Windows xcopy: /E copies subfolders including empty ones, /I treats the target as a
        // folder, /K keeps attributes, /H includes hidden files, /D copies only newer files and /Y
        // overwrites without asking. The source is the npm build output and the target is
        // <baseDir>\build.
        base = "Xcopy /E /I \"{0}\" \"{1}\\build\" /K /D /H /Y";
        ret = ToolBaseMethodsVO.toString(base, getBaseDirSourceBuild(config).getAbsolutePath(), getBaseDir());
        l.add(new DTOCommand(ret, "Copiando pasta Build"));

        base = "copy \"{0}\\package.json\" \"{1}\\package.json\"";
        ret = ToolBaseMethodsVO.toString(base, getBaseDirSource(config).getAbsolutePath(), getBaseDir());
        l.add(new DTOCommand(ret, "Copiando arquivo package.json"));

        base = "copy \"{0}\\package-lock.json\" \"{1}\\package-lock.json\"";
        ret = ToolBaseMethodsVO.toString(base, getBaseDirSource(config).getAbsolutePath(), getBaseDir());
        l.add(new DTOCommand(ret, "Copiando arquivo package-lock.json"));

        // The tag is built as {0}/{1}:{2} from the configured repository, the image name and the
        // version code. The push uses the same tag, so it sends exactly the image just built.
        base = "docker build -t {0}/{1}:{2} .";
        ret = ToolBaseMethodsVO.toString(base, config.getDockerRepo(), imageName, codigoVersao);
        l.add(new DTOCommand(ret, getBaseDir(), "Construindo Docker Imagem - Front WEB"));

        base = "docker push {0}/{1}:{2}";
        ret = ToolBaseMethodsVO.toString(base, config.getDockerRepo(), imageName, codigoVersao);
        l.add(new DTOCommand(ret, getBaseDir(), "Enviando Imagem Docker Hub - Front WEB"));

        return l;
    }

    private File getBaseDirSourceBuild(DTOConfiguracoes config) {
        // Points to the folder where "npm run build" leaves its output inside the web project.
        return new File(config.getLocalProjetoBase() + File.separator + "web" + File.separator + "touchweberp" + File.separator + "build");
    }

    private File getBaseDirSource(DTOConfiguracoes config) {
        // Points to the root of the web project, which holds package.json and is the working
        // directory for the npm steps.
        return new File(config.getLocalProjetoBase() + File.separator + "web" + File.separator + "touchweberp" + File.separator);
    }

    public void clearOldFiles() {
        File dir = getBaseDir();
        ToolFile.removeFiles(dir, false, new String[]{"Dockerfile"});
    }

    private File getBaseDirDocker() {
        return new File(ToolSystem.getLocalDir() + File.separator + "front" + File.separator + "windows" + File.separator);
    }

}
