/*
 * Assembles the three commands shared by the Docker API tasks: copy the built API jar into
 * getBaseDir() as touch-api.jar, build the image in that folder, then push it.
 */
package com.fenrevio.touchversoes.tasks.docker.api;

import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;
import com.fenrevio.touchversoes.dto.DTOCommand;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.tasks.docker.CommandBaseProgress;

import java.util.LinkedList;
import java.util.List;

public class DockerBaseAPI extends CommandBaseProgress {

    public DockerBaseAPI(ProgressCurrentTask progress) {
        super(progress);
    }

    public List<DTOCommand> getCommands(DTOConfiguracoes config, String imageName, String codigoVersao) {
        LinkedList<DTOCommand> l = new LinkedList<>();
        String base = "copy \"{0}\\web\\mentorapi\\target\\touch-api-0.0.1-SNAPSHOT-spring-boot.jar\" \"{1}\\touch-api.jar\"";
        // getBaseDir() is resolved on the running object, so a Linux or Windows subclass puts the
        // jar in its own api folder.
        String ret = ToolBaseMethodsVO.toString(base, new Object[]{config.getLocalProjetoBase(), getBaseDir()});
        l.add(new DTOCommand(ret, "Copiando touch-api.jar"));

        base = "docker build -t {0}/{1}:{2} .";
        // Slots {0}, {1} and {2} take the repository, image name and version in that order;
        // repository myrepo, image apilin and version 1.0 give "docker build -t myrepo/apilin:1.0
        // .".
        ret = ToolBaseMethodsVO.toString(base, new Object[]{config.getDockerRepo(), imageName, codigoVersao});
        l.add(new DTOCommand(ret, getBaseDir(), "Construindo imagem docker"));

        base = "docker push {0}/{1}:{2}";
        ret = ToolBaseMethodsVO.toString(base, new Object[]{config.getDockerRepo(), imageName, codigoVersao});
        l.add(new DTOCommand(ret, getBaseDir(), "Enviando imagem docker hub"));
        return l;
    }
}
