/*
 * Registers a new patch for the selected suite version. It checks the version's git branch and
 * asks for a description, then either builds the zip automatically or lets the user pick one. The
 * zip is uploaded over FTP under a random number, and the entry is put at the front of the
 * caller's patch list before the whole remote index is rewritten through AuxBasePatch. Because
 * that rewrite sends exactly the entries in the list, the DTOPatches passed in should be the full
 * list loaded from the server.
 */
package com.fenrevio.touchversoes.gui.patches;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.mavenbuild.AuxMavenBuilder;
import com.fenrevio.touchversoes.gui.patches.dto.DTOPatches;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.gui.suiteversao.util.UtilSuiteVersao;
import com.fenrevio.touchversoes.model.ServidorFTP;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.service.suiteversao.ServiceSuiteVersaoImpl;

import contato.util.contatofilechooser.ContatoFileChooserUtilities;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class AuxAddPatch {

    /**
     * Returns the new patch, or null when no list is loaded, the description is blank or no file
     * was obtained; each of these exits happens before any FTP upload.
     */
    public DTOPatches.Patch adicionarPath(DTOPatches dto, AuxSuiteVersao auxVersao, DTOConfiguracoes conf, ProgressCurrentTask progress) throws Exception {
        if (dto == null || dto.getPath() == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma versao.");
            return null;
        }
        new UtilSuiteVersao().checkGitBranch(conf, auxVersao.getSuiteVersao().getVersaoMentor());
        String descricao = JOptionPane.showInputDialog("Informe a descricao para o arquivo");
        // A description of only spaces counts as missing, e.g. "   " trims to length 0.
        if (descricao == null || descricao.trim().length() == 0) {
            JOptionPane.showMessageDialog(null, "Informe a descrição para o arquivo.");
            return null;
        }
        // showConfirmDialog returns YES_OPTION only for Yes. No and Cancel both fall back to picking
        // a zip by hand.
        int op = JOptionPane.showConfirmDialog(null, "Deseja gerar automaticamente?");
        File f = null;
        if (op == JOptionPane.YES_OPTION) {
            f = getArquivoAuto(auxVersao, conf, progress);
        } else {
            f = getArquivo();
        }
        if (f == null) {
            return null;
        }
        ServidorFTP servidor = auxVersao.getSuiteVersao().getServidorFTP();
        VersaoMentor versao = auxVersao.getSuiteVersao().getVersaoMentor();
        DTOPatches.Patch p = new DTOPatches.Patch();
        // This is the local absolute path on this machine; the remote location is kept separately
        // in url.
        p.setCaminho(f.getAbsolutePath());
        p.setData(new Date());
        p.setDescricao(descricao);
        // The number also becomes the remote file name, so it has to differ from every number
        // already in dto.
        p.setNumero(gerarNumAleatorio(dto));
        p.setResponsavel("");
        p.setVersaoPath(versao.getDescricao());
        p.setVersaoPathCodigo(versao.getCodigo());
        // The upload runs before the entry is added, so if it throws, dto and the remote index
        // stay unchanged.
        String url = uparArquivo(f, p.getNumero().toString(), servidor);
        p.setUrl(url);
        // Index 0 keeps the list newest first, the same order getPatches returns.
        dto.getPath().add(0, p);
        new AuxBasePatch().enviarConfiguracoes(servidor, dto);
        return p;
    }

    /**
     * Keeps the extension from the last dot, e.g. "build.v2.zip" with number 4711 is stored as
     * "4711.zip", and the returned URL ends in that same name.
     */
    private String uparArquivo(File f, String number, ServidorFTP servidor) throws ExceptionIO {
        String ext = f.getName().substring(f.getName().lastIndexOf("."));
        ToolFTP.useFTP(servidor.getEndereco(), servidor.getCaminhoBaseFtp(), "/mentor/patch/arquivos/", number + ext, f, servidor.getUsuario(), servidor.getSenha());
        return "https://www.patches.example/mentor/patch/arquivos/" + number + ext;
    }

    /**
     * Draws numbers in 0..99999 until one matches no existing entry's numero, compared as int
     * values; with no list the first draw is accepted.
     */
    private Long gerarNumAleatorio(DTOPatches dto) {
        Optional aux = null;
        Integer i = 0;
        while (true) {
            Random gerador = new Random();
            i = gerador.nextInt(100000);
            int iTemp = i;
            if (dto != null && dto.getPath() != null) {
                aux = dto.getPath().stream().filter((j) -> j != null && j.getNumero().intValue() == iTemp).findFirst();
                if (aux != null) {
                    if (aux.isPresent()) {
                        continue;
                    }
                }
            }
            break;
        }
        return i.longValue();
    }

    private File getArquivo() {
        return ContatoFileChooserUtilities.getFileToLoad(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Folders stay visible so the user can navigate; files match only by a .zip
                // ending, in any letter case.
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".zip");
            }

            @Override
            public String getDescription() {
                return "Arquivos zip";
            }
        });
    }

    /**
     * Uses the first suite item whose system type is MENTOR_DESKTOP, runs the Maven build, and
     * then has the suite service create the local patch file for that item.
     */
    private File getArquivoAuto(AuxSuiteVersao auxVersao, DTOConfiguracoes conf, ProgressCurrentTask progress) throws Exception {
        Optional<SuiteVersaoItem> sMentor = auxVersao.getSuiteVersao().getItens().stream()
                .filter((SuiteVersaoItem i)
                        -> TMethods.isEquals(
                                EnumConstTipoSistemasTouch.get(i.getTipoBDVersao().getCodigoSistema())
                                , EnumConstTipoSistemasTouch.MENTOR_DESKTOP
                        ))
                .findFirst();

        if (!sMentor.isPresent()) {
            JOptionPane.showMessageDialog(null, "Não foi encontraro o Orbis Gestao nos aplicativos da versao.");
            return null;
        }

        // A LinkedHashSet iterates in insertion order: web modules, then the desktop ERP.
        Set<AuxMavenBuilder.AppType> typesBuild = new LinkedHashSet<>();
        typesBuild.add(AuxMavenBuilder.AppType.WEB_MODULES);
        typesBuild.add(AuxMavenBuilder.AppType.TOUCH_ERP_DESKTOP);

        new AuxMavenBuilder(conf, auxVersao, progress).build(typesBuild);

        return Main.getBean(ServiceSuiteVersaoImpl.class).createFileLocalPatch(sMentor.get());

    }
}
