/*
 * Reads and writes the remote patch index, an XML file named paths.touch in the server's patch
 * folder, over FTP. getPatches downloads it to a temp file, turns each child of the root into a
 * DTOPatches.Patch, and sorts the list newest first. enviarConfiguracoes rebuilds the whole
 * document from a DTOPatches and uploads it under the same name. Callers load with getPatches,
 * change the list, and write it back, so entries missing from the list sent are gone from the
 * server.
 */
package com.fenrevio.touchversoes.gui.patches;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.patches.dto.DTOPatches;
import com.fenrevio.touchversoes.model.ServidorFTP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class AuxBasePatch {

    /**
     * Read and parse failures are wrapped in ExceptionIO, but a missing or non-numeric numero
     * makes Long.valueOf throw NumberFormatException, which is not caught here.
     */
    public DTOPatches getPatches(AuxSuiteVersao auxSuiteVersao) throws ExceptionIO, ExceptionJaxb {
        ServidorFTP servidor = auxSuiteVersao.getSuiteVersao().getServidorFTP();
        File tmp = ToolFile.createTempFile("temp", ".touch");
        ToolFTP.getFileFTP(servidor.getEndereco(), servidor.getCaminhoBaseFtp(), "/mentor/patch/", "paths.touch", tmp, servidor.getUsuario(), servidor.getSenha());
        FileInputStream fio = null;
        try {
            fio = new FileInputStream(tmp);
            SAXBuilder builder = new SAXBuilder();
            // O arquivo baixado nao deve declarar DOCTYPE nem entidades externas
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document d = builder.build(fio);
            Element root = d.getRootElement();
            // Every child of the root is read, whatever its element name.
            List<Element> childs = root.getChildren();
            List<DTOPatches.Patch> aux = new ArrayList<>();
            // Walking backwards only matters for ties: Collections.sort is stable, so equal dates,
            // and missing ones among themselves, keep this reversed file order.
            for (int i = childs.size() - 1; i >= 0; i--) {
                Element el = childs.get(i);
                Long numero = Long.valueOf(el.getAttributeValue("numero"));
                String descricao = el.getAttributeValue("descricao");
                String caminho = el.getAttributeValue("caminho");
                String url = el.getAttributeValue("url");
                String responsavel = el.getAttributeValue("responsavel");
                // The attribute is named Data with a capital D, matching what enviarConfiguracoes
                // writes.
                Date data = ToolDate.strToDate(el.getAttributeValue("Data"));
                String versao = el.getAttributeValue("versaoPath");
                Long versaoPathCodigo = 0L;
                String codVersao = el.getAttributeValue("versaoPathCodigo");
                // A stored code with exactly ten digits is used as it is. Otherwise the code is
                // rebuilt from the digits of versaoPath through completaZeros with length 10. For
                // example, "12345" has five digits, so the value comes from the version text
                // instead.
                if (ToolString.onlyNumbers(codVersao).length() == 10) {
                    versaoPathCodigo = Long.valueOf(codVersao);
                } else {
                    codVersao = ToolString.onlyNumbers(versao);
                    versaoPathCodigo = Long.valueOf(ToolString.completaZeros(codVersao, 10));
                }
                DTOPatches.Patch p = new DTOPatches.Patch();
                p.setCaminho(caminho);
                p.setData(data);
                p.setDescricao(descricao);
                p.setNumero(numero);
                p.setResponsavel(responsavel);
                p.setUrl(url);
                p.setVersaoPath(versao);
                p.setVersaoPathCodigo(versaoPathCodigo);
                aux.add(p);
            }
            // The list is sorted in place, and that same list is the one handed out in the DTO.
            ordenarData(aux);
            DTOPatches dto = new DTOPatches();
            dto.setPath(aux);
            return dto;
        } catch (FileNotFoundException ex) {
            throw new ExceptionIO(ex);
        } catch (JDOMException ex) {
            throw new ExceptionIO(ex);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        } finally {
            // This runs after both success and a wrapped failure. An IOException while closing is
            // also wrapped, and it replaces any exception already being thrown.
            try {
                if (fio != null) {
                    fio.close();
                }
            } catch (IOException ex) {
                throw new ExceptionIO(ex);
            }
        }
    }

    /**
     * Sorts in place, newest first. Patches without a date go last.
     */
    private List ordenarData(List<DTOPatches.Patch> aux) {
        if (aux != null) {
            // reverseOrder puts later dates first and nullsLast puts undated entries after all
            // dated ones, e.g. day 5, null, day 9 become day 9, day 5, null.
            Collections.sort(aux, Comparator.comparing(DTOPatches.Patch::getData, Comparator.nullsLast(Comparator.reverseOrder())));
            return aux;
        }
        return null;
    }

    /**
     * Replaces the remote file with exactly the entries in dados. Dates keep only dd/MM/yyyy, so
     * the time of day is lost on the next read. numero and versaoPath must not be null; the other
     * attributes are left out when null, as they were read.
     */
    public void enviarConfiguracoes(ServidorFTP servidor, DTOPatches dados) throws Exception {
        // getPatches reads every child of the root, so these element names are not checked on the
        // next read.
        Element root = new Element("mentor");
        for (DTOPatches.Patch path : dados.getPath()) {
            Element e = new Element("path");
            e.setAttribute("numero", path.getNumero().toString());
            setAttribute(e, "descricao", path.getDescricao());
            setAttribute(e, "caminho", path.getCaminho());
            setAttribute(e, "url", path.getUrl());
            setAttribute(e, "responsavel", path.getResponsavel());
            setAttribute(e, "Data", ToolDate.dateToStr(path.getData(), "dd/MM/yyyy"));
            // The version text is uppercased on every write, so values read back later are
            // uppercase.
            e.setAttribute("versaoPath", path.getVersaoPath().toUpperCase());
            // Written as decimal text; getPatches uses it directly only when it has exactly ten
            // digits, and otherwise derives it again from versaoPath.
            e.setAttribute("versaoPathCodigo", String.valueOf(path.getVersaoPathCodigo()));
            root.addContent(e);
        }
        Document d = new Document(root);
        // try-with-resources writes and closes the temp file completely before the upload reads
        // it.
        File tmp = ToolFile.createTempFile("paths.touch");
        try (FileOutputStream outStream = new FileOutputStream(tmp);) {
            XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
            out.output(d, outStream);
            outStream.flush();
        }
        // Same folder and file name that getPatches downloads from.
        ToolFTP.useFTP(servidor.getEndereco(), servidor.getCaminhoBaseFtp(), "/mentor/patch/", "paths.touch", tmp, servidor.getUsuario(), servidor.getSenha());
    }

    /**
     * A null value leaves the attribute out, and getPatches then reads it back as null.
     */
    private void setAttribute(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }

}
