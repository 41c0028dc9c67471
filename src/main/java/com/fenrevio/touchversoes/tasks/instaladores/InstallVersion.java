package com.fenrevio.touchversoes.tasks.instaladores;

import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.tools.ToolSystem;
import com.fenrevio.touchversoes.util.UtilDirs;

import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;

public class InstallVersion {

    public void alterVersion(DTOConfiguracoes vo, String codigoVersao) throws ExceptionJDom {
        File baseDir = ToolSystem.getLocalDir();
        //check erp
        alterERP(baseDir, vo, codigoVersao);
        //check NFCe
        alterNFCe(baseDir, vo, codigoVersao);
    }

    private void alterERP(File baseDir, DTOConfiguracoes vo, String codigoVersao) throws ExceptionJDom {
        File localXmlERP = new File(UtilDirs.getPathERP() + File.separator + "Mentor" + File.separator + "local.xml");
        Document doc = ToolJdom.getDocument(localXmlERP);
        Element root = doc.getRootElement();
        // The element must be a direct child of the root. JDOM's getChild returns null otherwise,
        // and setText on the next line then fails.
        Element versao = root.getChild("versao.codigo");
        versao.setText(codigoVersao);
        // The document is written back over the file it was read from.
        ToolJdom.writeXMLPretty(doc, localXmlERP);
    }

    private void alterNFCe(File baseDir, DTOConfiguracoes vo, String codigoVersao) throws ExceptionJDom {
        File localXmlNFCe = new File(UtilDirs.getPathNFCe() + File.separator + "nfce" + File.separator + "update_properties.xml");
        Document doc = ToolJdom.getDocument(localXmlNFCe);
        Element root = doc.getRootElement();
        // Here the version element is named versaoAplicativo, a different name from the ERP
        // file's, and it too must sit directly under the root.
        Element versao = root.getChild("versaoAplicativo");
        versao.setText(codigoVersao);
        ToolJdom.writeXMLPretty(doc, localXmlNFCe);
    }

}
