/*
 * Deletes patches from the server in two ways: limparPatchs removes every patch whose version code
 * is at most one the user picks, and removerPatchs removes a single patch by number. Both delete
 * the archives over FTP, remove the entries from the caller's DTOPatches in place, and then
 * rewrite the remote index through AuxBasePatch. Because of that rewrite, the list must be fully
 * loaded before either method is called.
 */
package com.fenrevio.touchversoes.gui.patches;

import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.patches.dto.DTOPatches;
import com.fenrevio.touchversoes.model.ServidorFTP;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public class AuxLimparPatches {

    public void limparPatchs(DTOPatches dtoPatches, AuxSuiteVersao auxSuiteVersao) throws Exception {
        if (dtoPatches == null) {
            JOptionPane.showMessageDialog(null, "Carregue o arquivo de patches.");
            return;
        }
        if (auxSuiteVersao == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma versao base para continuar.");
            return;
        }
        // The LinkedHashSet drops repeated version codes, so each code is offered once.
        Set<Long> temp = new LinkedHashSet<>();
        dtoPatches.getPath().forEach((i) -> {
            temp.add(i.getVersaoPathCodigo());
        });
        List aux = ordenar(temp);
        // Codes are offered in ascending order; the dialog returns the chosen Long, or null when
        // cancelled.
        Long sel = (Long) JOptionPane.showInputDialog(null, "Selecione uma versao. Todos os patch's anteriores a data serão excluídos.", "", JOptionPane.INFORMATION_MESSAGE, null, aux.toArray(), null);
        if (sel == null) {
            return;
        }
        //Todos menores ou iguais a versao selecionada
        List<DTOPatches.Patch> patches = dtoPatches.getPath().stream().filter((i) -> i.getVersaoPathCodigo() <= sel).collect(Collectors.toList());
        ServidorFTP serv = auxSuiteVersao.getSuiteVersao().getServidorFTP();
        // Files are deleted before the list changes, so if a delete throws, the list and the
        // remote index are left as they were.
        for (DTOPatches.Patch path : patches) {
            String name = getName(path);
            ToolFTP.deleteFileFTP(serv.getEndereco(), serv.getCaminhoBaseFtp(), "/mentor/patch/arquivos/", name, serv.getUsuario(), serv.getSenha());
        }
        dtoPatches.getPath().removeAll(patches);
        new AuxBasePatch().enviarConfiguracoes(auxSuiteVersao.getSuiteVersao().getServidorFTP(), dtoPatches);
    }

    public void removerPatchs(DTOPatches dtoPatches, DTOPatches.Patch patch, AuxSuiteVersao auxSuiteVersao) throws Exception {
        if (patch == null) {
            JOptionPane.showMessageDialog(null, "Selecione um patch.");
            return;
        }
        if (auxSuiteVersao == null) {
            JOptionPane.showMessageDialog(null, "Selecione uma versao base para continuar.");
            return;
        }
        // Matching is by number, so every entry with that number leaves the list, not only the
        // selected object. This happens before the FTP delete, so if the delete throws, the
        // caller's list has already lost the entry while the remote index still has it.
        dtoPatches.getPath().removeIf((i) -> i.getNumero().longValue() == patch.getNumero().longValue());
        String name = getName(patch);
        ServidorFTP serv = auxSuiteVersao.getSuiteVersao().getServidorFTP();
        ToolFTP.deleteFileFTP(serv.getEndereco(), serv.getCaminhoBaseFtp(), "/mentor/patch/arquivos/", name, serv.getUsuario(), serv.getSenha());
        new AuxBasePatch().enviarConfiguracoes(auxSuiteVersao.getSuiteVersao().getServidorFTP(), dtoPatches);
    }

    private List<Long> ordenar(Set<Long> versoes) {
        List<Long> aux = new LinkedList<>(versoes);
        Collections.sort(aux, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });
        return aux;
    }

    /**
     * The file name is the URL text after the last slash, e.g. a URL ending in /arquivos/4711.zip
     * gives 4711.zip, the name uparArquivo uploaded it under.
     */
    private String getName(DTOPatches.Patch patch) {
        String name = patch.getUrl();
        name = name.substring(name.lastIndexOf("/") + 1);
        return name;
    }

}
