#!/usr/bin/env python3
# Stand-in for IzPack's compile.bat (IzPack's compiler does not resolve from Maven Central): writes
# install.jar beside the installer XML, holding the files that its first pack lists, each under
# its targetdir relative to $INSTALL_PATH.
import os, sys, zipfile
import xml.etree.ElementTree as ET

xml = os.path.abspath(sys.argv[1])
pack = ET.parse(xml).getroot().find("packs").find("pack")
out = os.path.join(os.path.dirname(xml), "install.jar")
with zipfile.ZipFile(out, "w") as jar:
    for f in pack.findall("file"):
        target = f.get("targetdir").replace("$INSTALL_PATH", "").replace("\\", "/").strip("/")
        jar.write(f.get("src"), os.path.join(target, os.path.basename(f.get("src"))))
print("Installer written: " + out)
