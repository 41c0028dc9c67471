/*
 * Rewrites a multi-document YAML file so that the spring.profiles.active list in each document
 * holds only the given profile. The file-based method reads every document through the
 * stream-based method. That method loads the documents into a list and edits them in place. The
 * file-based method then writes them back over the same file in block style. Any IOException is
 * wrapped in ExceptionIO.
 */
package com.fenrevio.touchversoes.tools;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class ToolYaml {

    public void alterProfileApps(File fileYaml, String profile) throws ExceptionIO {
        try {
            DumperOptions options = new DumperOptions();
            // Block style makes the dump write nested maps and lists on indented lines instead of
            // inline braces and brackets.
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setPrettyFlow(true);

            Yaml yaml = new Yaml(options);
            Iterator it;
            // The iterator walks a filled list, so the truncating FileWriter below cannot lose
            // unread documents; the input is released before rewriting the file, or when parsing
            // fails.
            try (FileInputStream inputStream = new FileInputStream(fileYaml)) {
                it = alterProfileApps(inputStream, profile);
            }
            FileWriter fw = new FileWriter(fileYaml);
            // Every collected document is written back in input order, including documents that
            // were left unchanged.
            yaml.dumpAll(it, fw);
            fw.flush();
            fw.close();
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public Iterator alterProfileApps(InputStream inputStream, String profile) throws ExceptionIO {
        Yaml yaml = new Yaml();
        // loadAll parses lazily as the iterator advances, so the stream must stay open until the
        // loop below has drained it.
        Iterable iterable = yaml.loadAll(inputStream);
        Iterator it = iterable.iterator();
        List ret = new LinkedList();
        while (it.hasNext()) {
            // The cast assumes each document's root is a mapping.
            Map<String, Object> data = (Map) it.next();
            ret.add(data);
            // replace the active spring profiles with the given one
            Map<String, Object> spring = (Map) data.get("spring");
            if (spring != null) {
                if (spring.get("profiles") instanceof Map) {
                    Map<String, Object> profiles = (Map) spring.get("profiles");
                    if (profiles != null) {
                        if (profiles.get("active") instanceof List) {
                            List<String> activesProfile = (List) profiles.get("active");
                            if (activesProfile != null) {
                                // For example, active [dev, test] with profile prod becomes
                                // [prod]; a scalar such as active: dev is left untouched because
                                // only lists pass the check above.
                                activesProfile.clear();
                                activesProfile.add(profile);
                            }
                        }
                    }
                }
            }
        }
        return ret.iterator();
    }
}
